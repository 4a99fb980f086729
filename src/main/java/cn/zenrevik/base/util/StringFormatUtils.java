/*
 * Locale.US keeps digits and decimal points the same on every device. A null format makes
 * String.format throw, so null comes back.
 */
package cn.zenrevik.base.util;

import java.util.Locale;

/**
 * 格式化日志文字；格式串与参数不匹配时返回格式串本身。
 */
public final class StringFormatUtils {

    private StringFormatUtils() {
    }

    public static String format(String format, Object... args) {
        try {
            return String.format(Locale.US, format, args);
        } catch (Exception e) {
            return format;
        }
    }
}
