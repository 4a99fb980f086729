/*
 * Getter-only bean; this class never sets start or end, so both default to 0.
 */
package app.book.model;

/**
 * 已购听书列表请求：start 为起始位置，end 为条数。
 */
public class PageRange extends BaseBean {
    private int start;
    private int end;

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
