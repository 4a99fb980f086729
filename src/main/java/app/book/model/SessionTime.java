/*
 * Mutable one-long bean passed to BookService.fetchCharge; starts at 0.
 */
package app.book.model;

/**
 * 专辑付费策略请求：time 带专辑 id。
 */
public class SessionTime extends BaseBean {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
