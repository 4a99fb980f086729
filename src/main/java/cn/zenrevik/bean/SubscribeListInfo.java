/*
 * A plain holder for one page of the list. total may exceed books.size(), and books keeps the list
 * reference it is given.
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 订阅（书架）列表：总数与本页的书。
 */
public class SubscribeListInfo {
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
