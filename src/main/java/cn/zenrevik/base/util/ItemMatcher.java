package cn.zenrevik.base.util;

public interface ItemMatcher<T> {

    /**
     * 判断 item 是否合法
     */
    boolean test(T item);

}
