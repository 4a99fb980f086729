/*
 * Stand-in backend (test support): the wire protection the app's parsers undo, done the other way
 * round. AES: Base64 of AES/ECB/PKCS5Padding keyed with MD5 of the key text, then URL-encoded
 * (app.parser.BaseParser, app.http.parser.BaseJsonParser, cn.zenrevik.base.util.UrlUtils).
 * DES3: Base64 of DESede/ECB/PKCS5Padding with the key padded to 24 bytes (app.parser.ListParser,
 * OnlineResultParser). Plain: the JSON text as it is (CodedJsonParser, BaseParser2,
 * PlainJsonParser). The same AES with other keys: the sign-in answers (keyed with the device's
 * short random id, StringDecryptor.decryptWithDefaultKey), the remote config (crypto.AesEncryptor.KEY,
 * GBK text, AesDecryptor.decrypt) and, read the other way, the audiobook song-url parameters
 * (ChangtingUrlBuilder.encryptParams). JDK only.
 */
package backend;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class Wire {

    public enum Kind { AES, DES3, PLAIN }

    /** Key of the AES bodies: the app's HttpSupport.getUserAgent() ("" unless the app set one). */
    private static volatile String aesKey = "";
    /** Key of the DES3 bodies, as the app's ListParser/OnlineResultParser hold it. */
    private static final byte[] DES3_KEY = "DES3_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
    /** Key of the remote config answer, as crypto.AesEncryptor.KEY holds it (StandInHosts syncs it). */
    private static volatile String configKey = "PLACEHOLDER_EKEY";
    /** Key of the audiobook song-url parameters, as ChangtingUrlBuilder holds it. */
    public static final String PARAMS_KEY = "PLACEHOLDER_KEY";
    /** Key of the sign-in answers: the device's short random id (DeviceUtils.getShortRandomId()). */
    private static volatile String loginKey = "";

    private Wire() {
    }

    public static void setAesKey(String key) {
        aesKey = key == null ? "" : key;
    }

    public static String getAesKey() {
        return aesKey;
    }

    public static void setConfigKey(String key) {
        configKey = key == null ? "" : key;
    }

    public static String getConfigKey() {
        return configKey;
    }

    public static void setLoginKey(String key) {
        loginKey = key == null ? "" : key;
    }

    public static String getLoginKey() {
        return loginKey;
    }

    public static String wrap(Kind kind, String json) {
        try {
            switch (kind) {
                case AES:
                    return URLEncoder.encode(aesText(json, aesKey), "UTF-8");
                case DES3:
                    return des3(json);
                default:
                    return json;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 AES text of plain (also how the app protects urls inside answers, keyed by its cookie key). */
    public static String aesText(String plain, String key) throws Exception {
        return aesText(plain, key, StandardCharsets.UTF_8);
    }

    /** Base64 AES text of plain written in the given charset (the remote config is GBK text). */
    public static String aesText(String plain, String key, Charset charset) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(charset)));
    }

    /** Inverse of aesText (UTF-8); null when text is not cipher text of this key. */
    public static String aesPlain(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(key), "AES"));
            // a '+' of the Base64 that came through a url query reads as a blank
            byte[] data = Base64.getMimeDecoder().decode(text.trim().replace(' ', '+'));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] md5(String key) throws Exception {
        return MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
    }

    private static String des3(String plain) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(Arrays.copyOf(DES3_KEY, 24))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
