/*
 * Builds the header value from its arguments alone and keeps no state. Any failure gives an empty
 * string rather than an exception.
 */
package app.net.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Authorization header of a signed HTTP-DNS query: "<pkey>:<signature>", the signature being
 * the Base64 of HMAC-SHA1 over "<method>\n<path and query>" keyed with the secret key. With no key
 * pair the query goes unsigned and the header is empty.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String buildDigestHeader(String method, String pkey, String secretKey, String request) {
        // Both key parts are required, and a null or empty value in either one sends the query
        // unsigned. The check also keeps an empty key away from SecretKeySpec, which rejects an
        // empty key array.
        if (pkey == null || pkey.isEmpty() || secretKey == null || secretKey.isEmpty()) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // A null method counts as GET and a null request as empty, so method null with request
            // "/d?dn=x" signs "GET\n/d?dn=x".
            String text = (method == null ? "GET" : method) + "\n" + (request == null ? "" : request);
            byte[] sign = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the Base64 text free of line breaks, so the header stays on one line.
            return pkey + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
