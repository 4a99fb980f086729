/*
 * Both methods return s exactly as passed; key is never read, so every key gives the same output.
 */
package util;

/**
 * Holder of the code's hidden strings. No decoder ships with it: what it is given comes back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String s, String key) {
        return s;
    }

    public static String decrypt(String s, String key) {
        return s;
    }
}
