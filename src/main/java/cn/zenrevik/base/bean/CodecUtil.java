/*
 * Static helpers that turn short arrays into strings, plus mutable constants and small values
 * derived from them. decodeShorts XORs each short with a key, while decode copies the shorts
 * unchanged. decodeText, decodeString and transform return their input as is. The public static
 * fields are not final, so any caller can change them, and getOffset and getConstant then follow
 * the new values.
 */
package cn.zenrevik.base.bean;

import java.io.ByteArrayOutputStream;

public class CodecUtil {

    public static int hashOf(Object obj) {
        // A null obj throws NullPointerException.
        return obj.hashCode();
    }

    public static int OFFSET = -6;

    /**
     * With TextUtil.SEED at its initial 12, 5 ^ 12 gives 9; the result follows any later change to
     * SEED.
     */
    public static int getOffset() {
        return 5 ^ TextUtil.SEED;
    }

    // 每个 short 与 key 异或得到一个字符
    public static String decodeShorts(short[] codes, int offset, int length, int key) {
        // A null array, an offset outside the array or a length below 1 yields an empty string
        // instead of throwing.
        if (codes == null || offset < 0 || offset >= codes.length || length <= 0) {
            return "";
        }
        // Clamps to the shorts left after offset: 4 codes, offset 3 and length 10 give one char.
        length = Math.min(length, codes.length - offset);
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (codes[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decryptString(String encrypted) {
        int i = 0;
        String digits = "";
        String randomKey = "";
        for (int n = 0; n < 15; n++) {
            digits = new StringBuffer().append(digits).append(Integer.toHexString(n)).toString();
            randomKey = new StringBuffer().append(randomKey).append((int) (Math.random() * 10) ^ n).toString();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(encrypted.length() / 2);
        while (encrypted.length() > 0) {
            stream.write(digits.indexOf(encrypted.charAt(-2)) << 4 | digits.indexOf(encrypted.charAt(-1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = randomKey.length();
        for (; i < length; i++) {
            bytes[i] ^= randomKey.charAt(i % keyLength);
        }
        return new String(bytes);
    }

    public static int KEY = 2;

    public static int key = 12;

    public static int mask = -6;

    public static int xorKey = -6;

    public static int getConstant() {
        // Bitwise NOT of OFFSET: with its initial -6 this returns 5.
        return ~OFFSET;
    }

    // Hands back the codes as they are, one char per short.
    public static String decode(short[] codes, int offset, int length, int key) {
        // Same bounds rules as decodeShorts, but key is never applied.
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

    public static String decodeText(String text) {
        return text;
    }

    public static String decodeString(String text) {
        return text;
    }

    public static String transform(String text) {
        return text;
    }
}
