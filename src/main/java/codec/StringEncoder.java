/*
 * encode returns its argument as is, so a null input yields null.
 */
package codec;

/**
 * Counterpart of StringDecoder for values the code sends hidden. No encoder ships with it: what it
 * is given comes back unchanged.
 */
public final class StringEncoder {

    private StringEncoder() {
    }

    public static String encode(String s) {
        return s;
    }
}
