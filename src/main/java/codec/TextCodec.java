/*
 * decode returns s as passed and never reads key.
 */
package codec;

/**
 * Holder of hidden strings. No decoder ships with it: what it is given comes back unchanged.
 */
public final class TextCodec {

    private TextCodec() {
    }

    public static String decode(String s, String key) {
        return s;
    }
}
