/*
 * Mutable request bean passed to BookService.searchBook; every field has a plain getter and setter
 * with no checks or conversion.
 */
package app.book.model;

/**
 * 听书搜索请求：cover 为关键词，title 为搜索类型，pages 为页码，wordCount 为每页条数；summary、author、category 带搜索日志的编号与模式。
 */
public class BookDetail extends BaseBean {
    /**
     * Strings start null; nothing here replaces a missing value with an empty one.
     */
    private String title;
    private String summary;
    private String author;
    private String category;
    private String cover;
    /**
     * Both ints start at 0, so a page number or page size never set reads as 0.
     */
    private int pages;
    private int wordCount;

    public String getTitle() {
        return title;
    }

    /**
     * Setters store the value as given, including null or an empty string.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
