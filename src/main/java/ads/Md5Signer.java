/*
 * Static helper; the 16 digest bytes always yield a 32-character string.
 */
package ads;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Request signing for the device-identity service: the MD5 digest of the text, in lower-case hex.
 */
public final class Md5Signer {

    private Md5Signer() {
    }

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            // Each byte becomes two hex digits; the 0xF masks undo sign extension, so byte -85
            // (0xAB) gives a then b.
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be present on every Java platform, so this is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
