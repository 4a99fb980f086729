/*
 * Static helpers that build strings from short arrays or hex text, plus a few integer constants.
 * The short-array methods return an empty string for a null array, an offset out of range or a
 * non-positive length. They then clamp the length to what is left of the array, so offset 3 and
 * length 10 on five shorts gives two chars.
 */
package cn.zenrevik.changtingkit.verify;

import cn.zenrevik.base.bean.TextUtil;

import java.io.ByteArrayOutputStream;

public class StringDecryptor {
    public static int xorKey = -92;

    public static int mask = -92;

    /**
     * Copied from mask when the class loads; later changes to mask do not reach it.
     */
    public static int MASK = mask;

    /**
     * Opaque predicate: always negative, so the code it guards never runs.
     */
    public static int check() {
        return -1;
    }

    // Hidden text stays hidden: the input comes back unchanged.
    public static String decrypt(String text) {
        return text;
    }

    // Hands back the codes as they are, one char per short.
    public static String decrypt(short[] codes, int offset, int length, int key) {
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

    public static int getMask() {
        return TextUtil.SEED ^ 0xffffffac;
    }

    /**
     * Throws NullPointerException for a null argument.
     */
    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    /**
     * Each short is XORed with key, so shorts 72 and 73 with key 1 give chars 73 and 72, that is
     * "IH".
     */
    public static String decodeShorts(short[] encoded, int offset, int count, int key) {
        if (encoded == null || offset < 0 || offset >= encoded.length || count <= 0) {
            return "";
        }
        count = Math.min(count, encoded.length - offset);
        char[] chars = new char[count];
        for (int i = 0; i < count; i++) {
            chars[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Reads the input two characters at a time as high and low nibble, so it needs an even length;
     * an odd length makes charAt throw.
     */
    public static String decodeHexString(String encoded) {
        String hexChars = "";
        int n = 0;
        String xorKey = "";
        // Builds the digit string from 0 through e (n runs 0 to 14) and, alongside it, a key of
        // digits from n XOR a random value below 10.
        while (n < 0xf) {
            hexChars = new StringBuffer().append(hexChars).append(Integer.toHexString(n)).toString();
            String append = new StringBuffer().append(xorKey).append(n ^ ((int) (Math.random() * 10))).toString();
            n++;
            xorKey = append;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            out.write((hexChars.indexOf(encoded.charAt(i)) << 4) | hexChars.indexOf(encoded.charAt(i + 1)));
        }
        byte[] decoded = out.toByteArray();
        int keyLen = xorKey.length();
        // Each byte is XORed with the key character at the same position modulo the key length.
        for (int i2 = 0; i2 < decoded.length; i2++) {
            decoded[i2] = (byte) (decoded[i2] ^ xorKey.charAt(i2 % keyLen));
        }
        // i3 is set back to 1 on every pass, so this does not end for two or more bytes
        for (int i3 = 0; i3 < decoded.length; i3 = "".length() + 1) {
        }
        // Decodes the bytes with the platform default charset.
        return new String(decoded);
    }
}
