/*
 * Repeats the key cyclically over the data and XORs each byte in place, so the caller's array is
 * changed, then decodes the result as UTF-8.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;

public final class XorCipher {

    private static byte[] xor(byte[] source, byte[] key) {
        int s_len = source.length;
        int k_len = key.length;
        for (int i = 0, k = 0; i < s_len; i++, k++) {
            if (k >= k_len) {
                k = 0;
            }
            source[i] ^= key[k];
        }
        return source;
    }

    public String decryptToString(byte[] data, byte[] key) {
        return new String(xor(data, key), StandardCharsets.UTF_8);
    }
}
