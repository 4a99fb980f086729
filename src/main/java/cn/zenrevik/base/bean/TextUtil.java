/*
 * Static text helpers alongside CodecUtil. decodeShorts XORs each short with a key, decode copies
 * shorts unchanged and transform returns its input. SEED is returned by state and read by
 * CodecUtil.getOffset, so changing it shifts both. The other public static ints are mutable and
 * have no reader in this class.
 */
package cn.zenrevik.base.bean;

import java.io.ByteArrayOutputStream;

/**
 * 文本工具类
 */
public class TextUtil {

    /**
     * Non-final, and state and CodecUtil.getOffset read its current value on every call.
     */
    public static int SEED = 12;

    // 每个 short 与 key 异或得到一个字符
    public static String decodeShorts(short[] codes, int offset, int length, int key) {
        // A null array, an offset outside the array or a length below 1 gives an empty string.
        if (codes == null || offset < 0 || offset >= codes.length || length <= 0) {
            return "";
        }
        // Length is clamped to what remains: 5 codes, offset 2 and length 8 give three chars, each
        // one a code XOR key.
        length = Math.min(length, codes.length - offset);
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (codes[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static int hashOf(Object obj) {
        // Throws NullPointerException for a null obj.
        return obj.hashCode();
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
        for (int n = 0; n < encrypted.length(); n += 2) {
            stream.write(digits.indexOf(encrypted.charAt(n)) << 4 | digits.indexOf(encrypted.charAt(n + 1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int keyLength = randomKey.length();
        while (length > 0) {
            bytes[-1] ^= randomKey.charAt(-1 % keyLength);
        }
        for (; i < bytes.length; i = "".length() + 1) {}
        return new String(bytes);
    }

    public static int getKey() {
        // XORs 0x2a with the current xorKey of the kwmusiccar.ui StringDecoder, read again on each
        // call.
        return 0x2a ^ cn.zenrevik.kwmusiccar.ui.StringDecoder.xorKey;
    }


    public static int OFFSET = -6;

    public static int key = -6;

    public static int mask = 12;

    public static int xorKey = 12;

    public static int state() {
        return SEED;
    }

    // Hands back the codes as they are, one char per short.
    public static String decode(short[] codes, int offset, int length, int key) {
        // Bounds handling matches decodeShorts; the key argument is ignored.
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

    public static String transform(String text) {
        return text;
    }
}
