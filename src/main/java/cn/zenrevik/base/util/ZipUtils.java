/*
 * Extracts a zip archive from disk into a directory, and inflates zlib byte arrays in memory.
 * unzip walks the entries with ZipInputStream and places each one under a folder named after the
 * archive unless it is already there. It calls checkInsideDirectory before creating any directory
 * or file, so no entry can be written outside the destination. Both public methods first defer to
 * SwordProxy when their switch bit is set.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Entries under this prefix keep their path instead of being nested under the archive's
     * folder.
     */
    private static final String MACOSX_PREFIX = "__MACOSX/";
    private static String TAG = "ZipUtils";

    /**
     * Any IOException, including a rejected entry, stops extraction partway, and files written for
     * earlier entries stay on disk.
     */
    public static void unzip(String str, String str2) throws IOException {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && (bArr[1205] >> 4 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 9645);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // The trailing slash lets entry names be appended by plain concatenation.
        if (!str2.endsWith("/")) {
            str2 = str2 + "/";
        }
        File destDir = new File(str2);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File zipFile = new File(str);
        String fileNameWithoutExtension = FileUtils.getFileNameWithoutExtension(str);
        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile));
        while (true) {
            ZipEntry nextEntry = zipInputStream.getNextEntry();
            if (nextEntry == null) {
                zipInputStream.close();
                return;
            }
            String name = nextEntry.getName();
            // Example: if fileNameWithoutExtension is skin, entry a/b.png is written to str2 +
            // skin/a/b.png, while entry skin/a.png is kept as it is.
            if (!name.startsWith(MACOSX_PREFIX) && !name.startsWith(fileNameWithoutExtension + "/")) {
                name = fileNameWithoutExtension + "/" + name;
            }
            if (nextEntry.isDirectory()) {
                File dir = new File(str2 + name + "/");
                checkInsideDirectory(destDir, dir, name);
                dir.mkdirs();
            } else {
                File outFile = new File(str2 + name);
                checkInsideDirectory(destDir, outFile, name);
                // Parent directories are created here because a file entry can come before its
                // directory entry, or without one.
                if (!outFile.getParentFile().exists()) {
                    outFile.getParentFile().mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so this loop copies exactly one entry.
                    int read = zipInputStream.read(buffer, 0, 1024);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.close();
            }
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links before comparing. Requiring basePath plus the
     * separator also rejects siblings, such as /data/out2 when the base is /data/out.
     */
    private static void checkInsideDirectory(File baseDir, File target, String entryName) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("zip entry is outside of the target directory: " + entryName);
        }
    }

    /**
     * Decompresses zlib data from offset i to the end of the array. The parameter i2 is not used.
     * Truncated input, or input that needs a preset dictionary, throws DataFormatException.
     */
    public static byte[] inflate(byte[] bArr, int i, int i2) throws DataFormatException {
        byte[] bArr2 = SwordSwitches.switches1;
        if (bArr2 != null && (bArr2[1208] >> 0 & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{bArr, Integer.valueOf(i), Integer.valueOf(i2)}, null, 9665);
            if (proxyMoreArgs.isSupported) {
                return (byte[]) proxyMoreArgs.result;
            }
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(bArr.length);
        Inflater inflater = new Inflater();
        inflater.setInput(bArr, i, bArr.length - i);
        KwLogManager.info(TAG, "length : " + bArr.length + " start : " + i);
        try {
            byte[] buffer = new byte[1024];
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // A pass that produces no bytes while the inflater wants more input or a
                // dictionary would loop forever, so it is raised as an error instead.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("incomplete zlib data");
                }
                byteArrayOutputStream.write(buffer, 0, count);
            }
            return byteArrayOutputStream.toByteArray();
        } finally {
            // end frees the inflater's native memory on both success and failure.
            inflater.end();
        }
    }
}
