package cn.zenrevik.service.effect.supersound;

import android.content.Context;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SuperSoundResourceExtractor {
    private static final String TAG = "ResourceExtractor";

    /**
     * Adds a separator between parts unless the part already ends with one, so "a/" and "b" give
     * "a/b", not "a//b". Nothing is added after the last part.
     */
    private static String joinPaths(String... paths) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1592] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(paths, null, 12740);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder p = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            p.append(paths[i]);
            if (i != paths.length - 1 &&
                    !paths[i].endsWith(File.separator)) {
                p.append(File.separator);
            }
        }
        return p.toString();
    }

    /**
     * Overwrites outFilePath. Failures while opening or copying are printed and swallowed, so the
     * caller is not told; a partial file may remain.
     */
    public static void copyAssetToFile(Context context, String assetPath, String outFilePath)
            throws IOException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1590] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, assetPath, outFilePath}, null, 12725).isSupported) {
            return;
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetPath);
            os = new FileOutputStream(outFilePath, false);
            copyStream(is, os);
        } catch (Exception  e) {
            e.printStackTrace();
        }finally {
            closeQuietly(is, os);
        }
    }

    private static void createDirectory(String path, String filename) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1591] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{path, filename}, null, 12736).isSupported) {
            return;
        }
        File file = new File(path, filename);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Copies until read returns zero or -1; the streams are left open for the caller.
     */
    private static void copyStream(InputStream is, OutputStream os)
            throws IOException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1591] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{is, os}, null, 12733).isSupported) {
            return;
        }
        final byte[] buf = new byte[8192];
        int c = 0;
        while ((c = is.read(buf, 0, buf.length)) > 0) {
            os.write(buf, 0, c);
        }
    }

    /**
     * Skips null entries and ignores any failure from close, so one failing stream does not stop
     * the rest closing.
     */
    private static void closeQuietly(Closeable... closeables) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1592] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(closeables, null, 12738).isSupported) {
            return;
        }
        for (Closeable c : closeables) {
            try {
                if (c != null) {
                    c.close();
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Errors are logged and swallowed, so a corrupt archive can leave a partial tree with no
     * exception reaching the caller.
     */
    public static void unzip(String filePath, String unzipTo)
            throws IOException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1589] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{filePath, unzipTo}, null, 12716).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "音效资源：SuperSoundUtils unzip filePath" + filePath + " to:" + unzipTo);
        ZipInputStream zipInputStream = null;
        OutputStream os = null;
        try {
            zipInputStream = new ZipInputStream(new FileInputStream(filePath));
            ZipEntry zipEntry = null;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.getName() == null) {
                    continue;
                }
                String filePathName = zipEntry.getName();
                // Entries whose path contains "../" are skipped so they cannot be written outside
                // unzipTo.
                if (filePathName.contains("../")) {
                    continue;
                }
                // Metadata folders that macOS adds to archives are skipped.
                if (filePathName.contains("__MACOSX/")) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    createDirectory(unzipTo, zipEntry.getName());
                } else {
                    // The parent directory must already exist; a file entry listed before its
                    // directory entry fails and stops extraction.
                    os = new FileOutputStream(joinPaths(unzipTo, zipEntry.getName()), false);
                    copyStream(zipInputStream, os);
                    zipInputStream.closeEntry();
                    // Each entry's stream is closed right away; the finally block only covers one
                    // left open by an exception.
                    closeQuietly(os);
                }
            }
        } catch (Exception  e) {
            e.printStackTrace();
            KwLogManager.error("unzip" ,e.getMessage());
        }finally {
            closeQuietly(zipInputStream, os);
        }
    }

    /**
     * Copies the asset archive to a temporary file inside the output directory, extracts it there,
     * then deletes the temporary file.
     */
    public static void unzipFromAssets(Context context, String assetsFilePath, String outDirectoryPath)
            throws IOException {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1588] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{context, assetsFilePath, outDirectoryPath}, null, 12709).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "音效资源：SuperSoundUtils unzipAssetspathInAssets:" + assetsFilePath + " to" + outDirectoryPath);
        File outDirectory = new File(outDirectoryPath);
        outDirectory.mkdirs();
        // Time plus a random int keeps concurrent or repeated calls from sharing one temporary
        // name.
        String tempZipFilePath = joinPaths(outDirectoryPath, "tmp" + System.currentTimeMillis() + new Random().nextInt());
        copyAssetToFile(context, assetsFilePath, tempZipFilePath);
        unzip(tempZipFilePath, outDirectoryPath);
        // Runs even if extraction failed, since unzip swallows its errors.
        new File(tempZipFilePath).delete();
    }
}
