/*
 * Streams a file through an MD5 digest in fixed-size chunks and returns the digest as hex via
 * MD5.convertByteArrayToHexString.
 */
package digest;

import com.tencent.qqmusic.sword.MD5;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file, as lower-case hex.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /**
     * Reads the file in 8 KB chunks, so memory use does not grow with its size.
     */
    public static String getFileMd5(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the bytes actually read are hashed, since the last chunk is usually short.
                // An empty file yields the MD5 of no bytes.
                md.update(buffer, 0, read);
            }
        }
        return MD5.convertByteArrayToHexString(md.digest());
    }
}
