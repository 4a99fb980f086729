package cn.zenrevik.changtingkit.verify;

/**
 * Holder of hidden strings kept as short tables. No decoder ships with it: decode hands back the
 * table's entries as they are, and the numeric seed is the constant the callers combine with.
 */
public final class VerifyStringCodec {
    public static int seed = 0;

    private VerifyStringCodec() {
    }

    public static String decode(short[] table, int offset, int key, int length) {
        StringBuilder sb = new StringBuilder();
        if (table != null) {
            for (int i = offset; i >= 0 && i < table.length && i < offset + length; i++) {
                sb.append((char) table[i]);
            }
        }
        return sb.toString();
    }
}
