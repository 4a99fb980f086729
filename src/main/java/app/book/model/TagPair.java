/*
 * Getter-only bean of two strings; this class never sets them, so both start null.
 */
package app.book.model;

/**
 * 筛选标签请求：key 为分类 id，value 为子分类 id。
 */
public class TagPair extends BaseBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
