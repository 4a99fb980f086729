/*
 * Holds one page of purchased audiobooks; total counts every bought book, while boughtBooks holds
 * only this page, so its size can be below total.
 */
package cn.zenrevik.bean.online;

import cn.zenrevik.bean.BookBean;

import java.util.List;

/**
 * 已购听书列表：总数与本页的书。
 */
public class BoughtBookInfo {
    private int total;
    private List<BookBean> boughtBooks;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BookBean> getBoughtBooks() {
        return boughtBooks;
    }

    public void setBoughtBooks(List<BookBean> boughtBooks) {
        this.boughtBooks = boughtBooks;
    }
}
