/*
 * Wraps AesEncryptor's byte-level encrypt and decrypt with Android Base64 and charset conversion.
 * Encrypting runs AesEncryptor.encrypt and then Base64, and decrypting reverses the order. A key
 * given as a string becomes its UTF-8 bytes, and a null key means AesEncryptor.KEY. The String
 * methods return null for null input, and an unknown charset name makes Charset.forName throw.
 */
package crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The text form of AesEncryptor's cipher: Base64 of the cipher bytes. Without a key of their own,
 * the helpers use AesEncryptor.KEY. Text that is not valid Base64 or cipher text of the key gives
 * IllegalArgumentException.
 */
public final class AesDecryptor {

    private AesDecryptor() {
    }

    /** Base64 (no line breaks) of the first length bytes of data, as ASCII bytes. */
    public static byte[] encode(byte[] data, int length) {
        // Only the first length bytes are encoded, so length may be smaller than data.length.
        return Base64.encode(data, 0, length, Base64.NO_WRAP);
    }

    /** The bytes of Base64 text. */
    public static byte[] decode(String text) {
        // Decodes the standard alphabet only, so the url-safe output of encodeWithKey is not
        // readable here.
        return Base64.decode(text, Base64.DEFAULT);
    }

    /** Encrypts with AesEncryptor.KEY; the result is the Base64 text as bytes. */
    public static byte[] encrypt(byte[] data, int length) {
        byte[] cipher = AesEncryptor.encrypt(data, length, AesEncryptor.KEY, AesEncryptor.KEY.length);
        return encode(cipher, cipher.length);
    }

    /**
     * Encrypts with the given key; the Base64 is the url-safe form, since the result goes into a
     * url path.
     */
    public static byte[] encodeWithKey(byte[] data, int length, String key) {
        // Uses the UTF-8 bytes of the string as the key, unlike encrypt(data, length), which
        // always uses AesEncryptor.KEY.
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] cipher = AesEncryptor.encrypt(data, length, keyBytes, keyBytes.length);
        return Base64.encode(cipher, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The text in the charset, encrypted with key (AesEncryptor.KEY when null), as Base64 text. */
    public static String encrypt(String content, String charset, String key) {
        if (content == null) {
            return null;
        }
        byte[] data = content.getBytes(Charset.forName(charset));
        byte[] keyBytes = key == null ? AesEncryptor.KEY : key.getBytes(StandardCharsets.UTF_8);
        byte[] cipher = AesEncryptor.encrypt(data, data.length, keyBytes, keyBytes.length);
        // Base64 output is pure ASCII, so US_ASCII converts it without loss.
        return new String(encode(cipher, cipher.length), StandardCharsets.US_ASCII);
    }

    /**
     * Encrypts exactly as encrypt(content, charset, key) does.
     */
    public static String encode(String content, String charset, String key) {
        return encrypt(content, charset, key);
    }

    /** The plain bytes of Base64 text encrypted with AesEncryptor.KEY. */
    public static byte[] decrypt(String data) {
        return AesEncryptor.decrypt(decode(data), AesEncryptor.KEY);
    }

    /** The plain text, in the charset, of Base64 text encrypted with AesEncryptor.KEY. */
    public static String decrypt(String data, String charset) {
        if (data == null) {
            return null;
        }
        // The charset must match the one used when encrypting, or the text comes out garbled.
        return new String(decrypt(data), Charset.forName(charset));
    }

    /** The plain text, in the charset, of Base64 text encrypted with key (the inverse of encrypt). */
    public static String decrypt(String data, String charset, String key) {
        if (data == null) {
            return null;
        }
        // Same key rule as encrypt: null selects AesEncryptor.KEY, and anything else is its UTF-8
        // bytes.
        byte[] keyBytes = key == null ? AesEncryptor.KEY : key.getBytes(StandardCharsets.UTF_8);
        return new String(AesEncryptor.decrypt(decode(data), keyBytes), Charset.forName(charset));
    }
}
