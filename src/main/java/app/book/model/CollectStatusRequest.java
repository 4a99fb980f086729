/*
 * Mutable bean of two strings, both null until set; setters store values as given without trimming
 * or checks, so empty strings are kept too.
 */
package app.book.model;

/**
 * 收藏（订阅）状态请求：source 为类型码，sourceId 为专辑 id。
 */
public class CollectStatusRequest extends BaseBean {
    private String source;
    private String sourceId;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }
}
