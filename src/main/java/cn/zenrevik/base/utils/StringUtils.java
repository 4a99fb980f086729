/*
 * Holds identity, which returns its argument unchanged, null included.
 */
package cn.zenrevik.base.utils;

public class StringUtils {
    public static String identity(String str) {
        return str;
    }
}
