/*
 * Mutable request bean passed to BookService.fetchChapters; four fields with plain, unchecked
 * getters and setters.
 */
package app.book.model;

/**
 * 章节列表请求：chapter 为页码，offset 为每页条数，time 带专辑 id，percent 为排序方式。
 */
public class ReadProgress extends BaseBean {
    private int chapter;
    private int offset;
    private int percent;
    /**
     * time is a long while the other three are ints; all start at 0 and accept any value,
     * including negatives.
     */
    private long time;

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
