/*
 * Encrypts and decrypts byte arrays with AES in ECB mode and PKCS5 padding. Both directions go
 * through run, which hashes the key bytes with MD5 into a 16-byte AES key. So a key of any length
 * works, and both sides must hash the same bytes.
 */
package crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The block cipher of the app's protected payloads (play ekeys, request parameters, the backend's
 * wire protection in UrlUtils): AES/ECB/PKCS5Padding, keyed with the MD5 of the key bytes.
 * Failures come back as IllegalArgumentException.
 */
public final class AesEncryptor {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /** The key of the play ekeys the backend hands out (placeholder of this build). */
    public static final byte[] KEY = "PLACEHOLDER_EKEY".getBytes(StandardCharsets.US_ASCII);

    private AesEncryptor() {
    }

    /** Encrypts the first length bytes of data with the first keyLength bytes of key. */
    public static byte[] encrypt(byte[] data, int length, byte[] key, int keyLength) {
        // copyOf cuts the key to keyLength or pads it with zero bytes. Padding rounds the output
        // up to the next multiple of 16 above length, so 20 bytes give 32 and 16 bytes also give
        // 32.
        return run(Cipher.ENCRYPT_MODE, data, length, Arrays.copyOf(key, keyLength));
    }

    /** Inverse of encrypt, with the whole key. */
    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, data.length, key);
    }

    private static byte[] run(int mode, byte[] data, int length, byte[] key) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(md5, "AES"));
            return cipher.doFinal(data, 0, length);
        } catch (GeneralSecurityException e) {
            // A decrypt input whose length is not a multiple of 16, or whose padding is bad, also
            // lands here and leaves as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
