/*
 * Mutable request bean with plain getters and setters; name starts null and both ints start at 0,
 * with no range checks on either.
 */
package app.book.model;

/**
 * 书架（喜欢）列表请求：name 为类型码，size 为起始位置，index 为条数。
 */
public class ChapterInfo extends BaseBean {
    private String name;
    private int size;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
