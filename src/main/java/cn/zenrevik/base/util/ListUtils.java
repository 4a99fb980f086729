/*
 * Linear searches over a list that stop at the first element the matcher accepts, returning either
 * the element or its index. A null or empty list gives null or -1, and a null matcher accepts the
 * first element.
 */
package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ListUtils {
    public static <T> T findFirst(List<T> list, ItemMatcher<T> matcher) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1163] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{list, matcher}, null, 9310);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        for (T item : list) {
            // A null element that matches is returned as null, which looks the same as no match.
            if (matcher == null || matcher.test(item)) {
                return item;
            }
        }
        return null;
    }

    public static <T> int indexOfFirst(List<T> list, ItemMatcher<T> matcher) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[1164] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{list, matcher}, null, 9313);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (list == null || list.size() == 0) {
            return -1;
        }
        // The index is counted while iterating, so it is positional for any List; [a, b, c] with a
        // matcher for b returns 1.
        int index = 0;
        for (T item : list) {
            if (matcher == null || matcher.test(item)) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
