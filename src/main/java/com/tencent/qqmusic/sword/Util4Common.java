/*
 * Static file, stream and hashing helpers: hex MD5 of a string, quiet close and flush, recursive
 * directory deletion, directory creation that replaces a plain file, the app's version code, and
 * extraction of a zip stream into a directory. md5 goes through digest and byteArrayToHex, and
 * unzip uses mkdirs for parent directories and closeDataObject to close both streams in its
 * finally block.
 */
package com.tencent.qqmusic.sword;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Flushable;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Util4Common {

    /**
     * Indexed by a 4-bit value from 0 to 15, giving its lowercase hex digit.
     */
    private static char hexTable[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Each byte becomes exactly two characters, so a 16-byte MD5 digest yields a 32-character
     * string; an empty array yields "".
     */
    private static String byteArrayToHex(byte src[]) {
        String result = "";
        int length = src.length;
        for (int i = 0; i < length; i++) {
            int d = src[i];
            // Turns a signed byte into 0..255 so the high nibble is right, e.g. -1 becomes 255,
            // giving "ff".
            if (d < 0) {
                d = 256 + d;
            }
            result += hexTable[(d >> 4) & 0x0F] + "" + hexTable[d & 0x0F];
        }
        return result;
    }

    /**
     * True only when close ran without an exception; a null object or any Exception gives false
     * and nothing is thrown.
     */
    public static boolean closeDataObject(Closeable closeableObj) {
        if (null != closeableObj) {
            try {
                closeableObj.close();
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Unlike closeDataObject this catches Throwable, so Errors raised by flush also turn into
     * false.
     */
    public static boolean flushDataObject(Flushable flushable) {
        if (null != flushable) {
            try {
                flushable.flush();
                return true;
            } catch (Throwable t) {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * The second argument is a MessageDigest algorithm name; if the platform lacks it, the input
     * string itself is returned unhashed.
     */
    private static String digest(String preString, String addString) {
        MessageDigest mDigest = null;
        String result = "";
        try {
            mDigest = MessageDigest.getInstance(addString);
        } catch (NoSuchAlgorithmException e) {
            result = preString;
        }
        if (mDigest != null) {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // that charset.
            byte[] output = preString.getBytes();
            // The count passed is the byte length of the encoded data, so every byte is hashed
            // even when the platform charset encodes some chars as several bytes.
            mDigest.update(output, 0, output.length);
            result = byteArrayToHex(mDigest.digest());
        }
        return result;
    }

    /**
     * Child deletions are not checked; the result is only whether the given file itself was
     * deleted, so a missing path gives false, while an existing path whose listing is null, as for
     * a plain file, returns true and is left in place.
     */
    public static boolean deleteDirectory(File file) {
        if (file == null) {
            return false;
        }

        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return true;
            } else {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }

        return file.delete();
    }

    public static boolean isDirectory(File file) {
        return file.exists() && file.isDirectory();
    }

    /**
     * A plain file occupying the path is removed first, since mkdirs cannot create a directory
     * over it; an existing directory returns true at once.
     */
    public static boolean mkdirs(File dir) {
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        if (dir.exists() && dir.isDirectory()) {
            return true;
        }
        return dir.mkdirs();
    }

    /**
     * The version code is returned as a decimal string, e.g. 123 becomes "123"; if the package
     * lookup fails the result is "".
     */
    public static String getVersionCode(Context context) {
        String version = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String md5(String preString) {
        return digest(preString, "MD5");
    }

    /**
     * Returns true only when every entry was read without an exception; entries written before a
     * failure stay on disk. Closing the ZipInputStream also closes abisin, so the caller's stream
     * is consumed.
     */
    public static boolean unzip(InputStream abisin, File targetDirFile) {
        final int BUFFER = 8192;
        boolean bRet = false;
        ZipInputStream in = null;
        BufferedOutputStream out = null;
        try {
            // 如果目标目录不存在，则创建
            if (!targetDirFile.exists()) {
                targetDirFile.mkdirs();
            }

            in = new ZipInputStream(abisin);
            ZipEntry entry = null;

            byte[] buffer = new byte[BUFFER];
            int nReadCount = 0;

            while ((entry = in.getNextEntry()) != null) {

                // Entries without a name or whose name contains "../" are skipped and never
                // written.
                if (entry.getName() == null || entry.getName().contains("../")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    File entryFile = new File(targetDirFile, entry.getName());
                    Log.e("Util4Common", "unzip newDir = " + entryFile);
                    entryFile.mkdirs();
                } else {
                    File entryFile = new File(targetDirFile, entry.getName());
                    // An existing file is deleted so the entry's content replaces it.
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                    Log.e(
                            "Util4Common",
                            "unzip entryFile = " + entryFile + ",exists = "
                                    + entryFile.exists());
                    // Parent directories are created here because an archive may list a file
                    // before, or without, its directory entry.
                    mkdirs(entryFile.getParentFile());
                    out = new BufferedOutputStream(new FileOutputStream(entryFile));
                    while (true) {
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so the loop copies one entry at a time through the shared
                        // 8192-byte buffer.
                        nReadCount = in.read(buffer, 0, BUFFER);
                        if (-1 == nReadCount) {
                            break;
                        }
                        out.write(buffer, 0, nReadCount);
                    }
                    out.flush();
                    out.close();
                    // Cleared so the finally block only closes a stream left open by a failure in
                    // the middle of an entry.
                    out = null;
                }
            }
            in.closeEntry();
            in.close();
            in = null;
            bRet = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDataObject(out);
            closeDataObject(in);
        }
        return bRet;
    }

}
