/*
 * Mutable request bean passed to BookService.fetchChapterPage; all four fields have unchecked
 * getters and setters that store values exactly as given.
 */
package app.book.model;

/**
 * 专辑内相邻章节请求：title 为章节 rid，url 为是否续接，count 为排序，index 为条数。
 */
public class ChapterRef extends BaseBean {
    private String title;
    private String url;
    /**
     * count and index start at 0 and accept any int, including negatives.
     */
    private int count;
    private int index;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
