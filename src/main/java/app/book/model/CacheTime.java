/*
 * Getter-only bean holding one long, which reads 0 until set.
 */
package app.book.model;

/**
 * 专辑信息请求：time 带专辑 id。
 */
public class CacheTime extends BaseBean {
    private long time;

    public long getTime() {
        return time;
    }
}
