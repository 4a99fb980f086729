/*
 * Decodes Base64 text and decrypts it with Triple DES. Callers convert the text with toBytes first
 * and pass the bytes and a key to decrypt.
 */
package codec;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 资讯接口返回内容的 3DES（ECB，PKCS5 填充）解密；返回内容为 Base64 文本。
 */
public final class Des3Codec {

    private Des3Codec() {
    }

    /**
     * Base64 文本转字节。
     */
    public static byte[] toBytes(String base64) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /**
     * 用给定的密钥解密；密钥取前 24 字节，不足时补 0。
     */
    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        // Longer keys are cut to 24 bytes and shorter ones padded, so a 16-byte key gains 8 zero
        // bytes at the end.
        byte[] keyBytes = Arrays.copyOf(key, 24);
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESedeKeySpec(keyBytes)));
        // doFinal throws when the data is not a whole number of 8-byte blocks or the padding is
        // bad; the exception propagates to the caller.
        return cipher.doFinal(data);
    }
}
