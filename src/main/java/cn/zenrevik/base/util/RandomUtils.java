/*
 * Builds random strings of ASCII letters and digits. SwordProxy may supply the string instead.
 */
package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class RandomUtils {

    /**
     * The 62 characters to draw from: lowercase letters, uppercase letters, then digits.
     */
    private static final char[] ALPHANUMERIC = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();


    public RandomUtils() {
    }


    /**
     * Each of the count characters is an independent uniform pick from ALPHANUMERIC, using a new
     * Random each call. A count of zero or less gives an empty string.
     */
    public static String randomAlphaNumeric(int count) {

        byte[] switchResult = SwordSwitches.switches1;

        if (switchResult != null && (switchResult[1171] >> 1 & 0x1) > 0) {
            SwordProxyResult proxyOneResult = SwordProxy.proxyOneArg(count, null, 9370);
            if (proxyOneResult.isSupported) {
                return (String) proxyOneResult.result;
            }
        }
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < count; i++) {
            buffer.append(ALPHANUMERIC[random.nextInt(ALPHANUMERIC.length)]);
        }


        return buffer.toString();

    }


    static {
        new Random(System.currentTimeMillis());
    }
}
