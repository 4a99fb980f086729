/*
 * Getter-only bean holding one long that defaults to 0.
 */
package app.book.model;

/**
 * 专辑播放付费查询请求：time 带专辑 id。
 */
public class LastReadTime extends BaseBean {
    private long time;

    public long getTime() {
        return time;
    }
}
