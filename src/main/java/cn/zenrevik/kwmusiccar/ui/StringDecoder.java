package cn.zenrevik.kwmusiccar.ui;

public class StringDecoder {
    public static int xorKey = 26;

    public static int hashCodeOf(Object obj) {
        return obj.hashCode();
    }

    public static String decodeChars(final short[] buf, int offset, final int length, final int key) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (buf[offset + i] ^ key);
        }
        return new String(chars);
    }

    public static String decodeString(String encoded) {
        int pos = 0;
        String charSet = "";
        String xorKeyStr = "";
        for (int i = 0; i < 15; i++) {
            charSet += Integer.toHexString(i);
            xorKeyStr += i ^ (int) (Math.random() * 10);
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream(encoded.length() / 2);
        for (int i = 0; i < encoded.length(); i += 2) {
            int byteInt = charSet.indexOf(encoded.charAt(i)) << 4 | charSet.indexOf(encoded.charAt(i + 1));
            bytes.write(byteInt);
        }
        byte[] byteArray = bytes.toByteArray();

        int remaining = byteArray.length;
        int keyLen = xorKeyStr.length();
        // 非空输入时此处抛出数组越界异常
        while (remaining > 0) {
            byteArray[-1] ^= xorKeyStr.charAt(-1 % keyLen);
        }

        for (; pos < byteArray.length; pos = "".length() + 1) {
        }
        return new String(byteArray);
    }

    public static int getDerivedKey() {
        return 0xffffffd7 ^ xorKey;
    }

    public static int key = 26;

    public static int mask = 26;

    public static int shift = 26;

    public static String decode(String text, String key) {
        return text;
    }

    public static long toLong(String text) {
        return Long.parseLong(text);
    }

}
