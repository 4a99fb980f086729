/*
 * A plain holder filled through setters. total can be larger than books.size() when results span
 * several pages, and books may be null until set.
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 一页书籍搜索结果：本页的书和匹配的总数。
 */
public class SearchBookInfo {
    /** 匹配的书籍总数 */
    private int total;
    private List<BookBean> books;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BookBean> getBooks() {
        return books;
    }

    public void setBooks(List<BookBean> books) {
        this.books = books;
    }
}
