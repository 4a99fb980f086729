/*
 * Mutable request bean passed to BookService.fetchBookList; four ints with plain getters and
 * setters, all 0 until set.
 */
package app.book.model;

/**
 * 排行榜书单请求：width 为页码，height 为每页条数，left 为 tab id，top 为标签 id。
 */
public class PageInfo extends BaseBean {
    /**
     * The fields take any int; nothing here keeps page numbers positive or sizes within a range.
     */
    private int width;
    private int height;
    private int left;
    private int top;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
