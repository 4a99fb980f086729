/*
 * Mutable one-long bean passed to BookService.fetchBookDetail; starts at 0.
 */
package app.book.model;

/**
 * 专辑详情请求：time 带专辑 id。
 */
public class ExpiryTime extends BaseBean {
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
