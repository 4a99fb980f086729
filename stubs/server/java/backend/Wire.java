/*
 * Stand-in backend (test support): the wire protection the app's parsers undo, done the other way
 * round. AES: Base64 of AES/ECB/PKCS5Padding keyed with MD5 of the key text, then URL-encoded
 * (app.parser.BaseParser, app.http.parser.BaseJsonParser, cn.zenrevik.base.util.UrlUtils).
 * DES3: Base64 of DESede/ECB/PKCS5Padding with the key padded to 24 bytes (app.parser.ListParser,
 * OnlineResultParser). Plain: the JSON text as it is (CodedJsonParser, BaseParser2,
 * PlainJsonParser). JDK only.
 */
package backend;

import java.net.URLEncoder;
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

    private Wire() {
    }

    public static void setAesKey(String key) {
        aesKey = key == null ? "" : key;
    }

    public static String getAesKey() {
        return aesKey;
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
        byte[] md5 = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String des3(String plain) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, factory.generateSecret(new DESedeKeySpec(Arrays.copyOf(DES3_KEY, 24))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }
}
