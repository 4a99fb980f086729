package okio;

import java.nio.charset.Charset;

final class l_2 {
    public static final Charset a = Charset.forName("UTF-8");


    public static boolean a(byte[] mBuffers, int aStart, byte[] bBuffers, int bStart, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (mBuffers[i + aStart] != bBuffers[i + bStart]) {
                return false;
            }
        }
        return true;
    }


    public static void b(long arrayLength, long offset, long count) {
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
        }
    }
}
