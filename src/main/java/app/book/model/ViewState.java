/*
 * Getter-only request bean; visible defaults to false and both ints to 0, since this class never
 * assigns them.
 */
package app.book.model;

/**
 * 车机推荐页请求：visible 表示 vip，width 为页码，height 为每页条数。
 */
public class ViewState extends BaseBean {
    private boolean visible;
    private int width;
    private int height;

    public boolean isVisible() {
        return visible;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
