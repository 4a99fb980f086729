/*
 * Getter-only request bean; this class never sets its three ints, so they default to 0.
 */
package app.book.model;

/**
 * 订单列表请求：unread 为订单类型，total 为页码，read 为每页条数。
 */
public class Counters extends BaseBean {
    private int unread;
    private int total;
    private int read;

    public int getUnread() {
        return unread;
    }

    public int getTotal() {
        return total;
    }

    public int getRead() {
        return read;
    }
}
