/*
 * Wraps URLDecoder and URLEncoder with UTF-8 and returns the input instead of throwing.
 */
package cn.zenrevik.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL-encoding of the play URLs the url services hand back (percent escapes, UTF-8).
 */
public final class UrlCodec {

    private UrlCodec() {
    }

    /**
     * The plain URL for an encoded one; null stays null, and text that is not valid percent
     * encoding comes back as it was.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            // '+' decodes to a space, and a broken escape such as "%zz" throws
            // IllegalArgumentException, which returns the input as it was.
            return URLDecoder.decode(encoded, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return encoded;
        }
    }

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            // Spaces become '+', not "%20". UTF-8 is always supported, so the catch exists only
            // for the checked exception.
            return URLEncoder.encode(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return plain;
        }
    }
}
