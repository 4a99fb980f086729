/*
 * Encrypts and decrypts text with AesEncryptor and Base64, and turns server urls into plain ones.
 * decrypt is the core, with decode and decryptByAES as aliases. resolveUrl calls decrypt only for
 * text that is not already an http, https or file url, and resolve, buildUrl and fetchUrl are
 * aliases of resolveUrl. normalize and digest are separate helpers that share no state with the
 * rest.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;
import android.util.Base64;

import cn.zenrevik.base.log.KwLogManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import crypto.AesEncryptor;

/**
 * The wire protection of the backend: response bodies (and the urls inside them) come as Base64
 * of AesEncryptor's AES/ECB/PKCS5Padding, keyed with the MD5 of the key string the caller holds
 * (HttpSupport.getUserAgent() for bodies, HttpSupport.getCookies() for urls; both are set by
 * KwApi.reportData). encrypt is the inverse, used for signed queries. A null key counts as "".
 */
public class UrlUtils {
    private static final String TAG = "UrlUtils";

    /**
     * Gives the UTF-8 bytes of the key string, which both encrypt and decrypt hand to
     * AesEncryptor.
     */
    private static byte[] keyOf(String key) {
        return (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
    }

    /** Base64 text of the AES encryption of content; null when encryption fails. */
    public static String encrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            byte[] in = content.getBytes(StandardCharsets.UTF_8);
            byte[] out = AesEncryptor.encrypt(in, in.length, keyOf(key), keyOf(key).length);
            // NO_WRAP keeps the Base64 text on one line, so it can go into a query without stray
            // line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Throwable e) {
            KwLogManager.error(TAG, " m:encrypt " + e.getMessage());
            return null;
        }
    }

    /** Inverse of encrypt; null when the text is not valid cipher text for this key. */
    public static String decrypt(String data, String key) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            // The text is trimmed, and DEFAULT decoding accepts line breaks inside it. A bad
            // Base64 string throws and ends in the catch.
            byte[] in = Base64.decode(data.trim(), Base64.DEFAULT);
            return new String(AesEncryptor.decrypt(in, keyOf(key)), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            KwLogManager.error(TAG, " m:decrypt " + e.getMessage());
            return null;
        }
    }

    public static String decode(String data, String key) {
        return decrypt(data, key);
    }

    public static String decryptByAES(String data, String key) {
        return decrypt(data, key);
    }

    /**
     * A url from a response: plain http(s) urls (and empty ones) pass as they are, protected ones
     * are decrypted; one that fails to decrypt is handed back unchanged.
     */
    public static String resolveUrl(String url, String key) {
        if (TextUtils.isEmpty(url) || isPlainUrl(url)) {
            return url;
        }
        String plain = decrypt(url, key);
        return plain == null ? url : plain;
    }

    public static String resolve(String url, String key) {
        return resolveUrl(url, key);
    }

    public static String buildUrl(String url, String key) {
        return resolveUrl(url, key);
    }

    public static String fetchUrl(String url, String key) {
        return resolveUrl(url, key);
    }

    /** Trims the url and drops the line breaks and blanks a server may wrap into it. */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        return url.trim().replace("\r", "").replace("\n", "").replace(" ", "%20");
    }

    /** Upper-case hex MD5 of the UTF-8 text. */
    public static String digest(String text) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                // Masking with 0xff turns each byte into 0..255, so every byte adds exactly two
                // digits and the result is 32 characters long.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static boolean isPlainUrl(String url) {
        // The check ignores case and leading blanks.
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("file:");
    }
}
