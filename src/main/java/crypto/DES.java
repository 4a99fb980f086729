/*
 * Turns Base64 text into bytes and decrypts them with DES in ECB mode and PKCS5 padding. Callers
 * decode first, then pass the bytes to decrypt with their key.
 */
package crypto;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the vinyl answers: the body is Base64 text of the cipher bytes.
 */
public final class DES {

    private DES() {
    }

    /** The bytes of Base64 text. */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Decrypts with the first 8 bytes of the key (padded with 0). */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec reads 8 key bytes, so copyOf truncates a longer key and pads a shorter one
        // with zeros.
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(Arrays.copyOf(key, 8))));
        return cipher.doFinal(data);
    }
}
