/*
 * Hashes text with MD5 over its UTF-8 bytes and renders the 16-byte digest as hex through
 * MD5.convertByteArrayToHexString.
 */
package digest;

import com.tencent.qqmusic.sword.MD5;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text (its UTF-8 bytes), as lower-case hex; used for the sign and key strings.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    /** A null text is hashed as "". */
    public static String digest(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Mapping null to "" means null and the empty string give the same digest.
            byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
            return MD5.convertByteArrayToHexString(md.digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
