/*
 * Null-tolerant list helpers. findFirst and indexOf walk the list in iteration order and test each
 * item with an ItemMatcher; a null matcher matches every item, so for a non-empty list they return
 * the first element and 0.
 */
package cn.zenrevik.kwmusiccar.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ListUtils {
    public ListUtils() {
    }

    /**
     * Treats null the same as a list with no elements.
     */
    public static <T> boolean isEmpty(List<T> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[662] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 5301);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return list == null || list.size() <= 0;
    }

    public static <T> T findFirst(List<T> datas, ItemMatcher<T> matcher) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[660] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{datas, matcher}, null, 5283);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        if (datas != null && datas.size() != 0) {
            for (T t : datas) {
                // The first match wins; null means a null or empty list or no match, which cannot
                // be told apart from a matching null element.
                if (matcher == null || matcher.matches(t))
                    return t;
            }
        }
        return null;
    }

    public static <T> int indexOf(List<T> datas, ItemMatcher<T> matcher) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[661] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{datas, matcher}, null, 5289);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (datas != null && datas.size() != 0) {
            int i = 0;
            for (T t : datas) {
                // The index counts items in iteration order; -1 means a null or empty list or no
                // match.
                if (matcher == null || matcher.matches(t))
                    return i;
                i++;
            }
        }
        return -1;
    }

    /**
     * Returning true stops findFirst or indexOf at that item.
     */
    public interface ItemMatcher<T> {
        boolean matches(T t);
    }
}
