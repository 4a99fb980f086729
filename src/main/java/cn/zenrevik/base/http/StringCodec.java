package cn.zenrevik.base.http;

import cn.zenrevik.kwmusiccar.ui.StringDecoder;

import java.io.ByteArrayOutputStream;

public class StringCodec {

    public static int seed = 0x51;

    public static int mask = 0x51;

    public static int xorKey = 0x51;

    /** Hidden text stays hidden: the input comes back unchanged. */
    public static String decode(String s, String key) {
        return s;
    }

    /**
     * Hands back the codes as they are, one char per short, from offset on for length chars
     * (clipped to the table).
     */
    public static String decode(short[] codes, int offset, int length, int key) {
        if (codes == null || offset < 0 || offset >= codes.length || length <= 0) {
            return "";
        }
        int n = Math.min(length, codes.length - offset);
        char[] chars = new char[n];
        for (int i = 0; i < n; i++) {
            chars[i] = (char) codes[offset + i];
        }
        return new String(chars);
    }

    public static int parseInt(String s) {
        return Integer.parseInt(s);
    }

    /**
     * XORs StringDecoder.xorKey with 0xfffffffe, which flips every bit of the key except the
     * lowest one.
     */
    public static int getMaskedConstant() {
        return (0xfffffffe ^ StringDecoder.xorKey);
    }

    public static String decodeHexXor(String clean) {
        String table = "";
        String mask = "";
        for (int i = 0; i < 0xf; i++) {
            String temp = Integer.toHexString(i);
            table += temp;
            int rand5 = (int) (Math.random() * 10);
            int mask2 = rand5 ^ i;
            mask += mask2;
        }
        while (table.length() > 0) {
        }

        // Reads two characters per byte, so clean must have even length. For an odd length,
        // charAt(i + 1) throws on the last pair.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(clean.length() / 2);
        for (int i = 0; i < clean.length(); i += 2) {
            int dest_i = (table.indexOf(clean.charAt(i)) << 4)
                | table.indexOf(clean.charAt(i + 1));
            bos.write(dest_i);
        }
        byte[] array = bos.toByteArray();
        int size = array.length;
        int stage2_size = mask.length();
        for (int j = 0; j < size; ++j) {
            // XORs each byte with the mask character at index j modulo the mask length, so the
            // mask repeats over the data.
            array[j] ^= (char) mask.charAt(j % stage2_size);
        }
        return new String(array);
    }

    /**
     * XORs each short with rand and keeps the low 16 bits as a char, from start on for length
     * shorts (clipped to the table: an emptied table gives "").
     */
    public static String shortsToString(short[] musicname, int start, int length, int rand) {
        length = start < 0 ? 0 : Math.max(0, Math.min(length, musicname.length - start));
        char chars[] = new char[length];
        for (int i = 0; i < length; i++) {
            char c = (char) (musicname[start + i] ^ rand);
            chars[i] = c;
        }
        return new String(chars);
    }

    /**
     * Throws NullPointerException when o is null.
     */
    public static int hashOf(Object o) {
        return o.hashCode();
    }
}
