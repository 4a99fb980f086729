package app.util;

import cn.zenrevik.base.util.IoUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    // Writes the archive next to the source as "<name>.zip"
    public static void zipFolder(File src) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1020] >> 7 & 1) == 0
                || !SwordProxy.proxyOneArg(src, null, 8168).isSupported) {
            FileOutputStream fileOutputStream = null;
            CheckedOutputStream checkedOutputStream = null;
            ZipOutputStream out = null;
            try {
                fileOutputStream = new FileOutputStream(src.getParent() + File.separator + src.getName() + ".zip");
                checkedOutputStream = new CheckedOutputStream(fileOutputStream, new Adler32());
                out = new ZipOutputStream(new BufferedOutputStream(
                        checkedOutputStream));
                addToZip(src, out, "");
                out.flush();
                out.close();
            } finally {
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(checkedOutputStream);
                IoUtils.closeQuietly(fileOutputStream);
            }
        }
    }

    private static void addToZip(File file, ZipOutputStream stream, String baseName) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || (switches1[1021] >> 3 & 1) == 0
                || !SwordProxy.proxyMoreArgs(new Object[]{file, stream, baseName}, null, 8172).isSupported) {
            FileInputStream in;
            String append;
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    if (baseName.length() == 0) {
                        append = "";
                    } else {
                        append = baseName + File.separator;
                    }
                    addToZip(file2, stream, append + file2.getName());
                }
                return;
            }
            in = null;
            try {
                in = new FileInputStream(file);
                ZipEntry entry = new ZipEntry(baseName);
                entry.setSize(file.length());
                entry.setTime(file.lastModified());
                stream.putNextEntry(entry);
                byte[] buf = new byte[8192];
                while (true) {
                    int numReadByte = in.read(buf, 0, 1024);
                    if (numReadByte == -1) {
                        return;
                    }
                    stream.write(buf, 0, numReadByte);
                }
            } finally {
                stream.closeEntry();
                IoUtils.closeQuietly(in);
            }
        }
    }
}
