/*
 * Holds one page of an artist's book list; total counts all books, while bookBeans holds only this
 * page, so its size can be below total.
 */
package cn.zenrevik.bean.online;

import cn.zenrevik.bean.BookBean;

import java.util.List;

/**
 * 艺人专辑列表：总数与本页的书。
 */
public class ArtistBookInfo {
    private int total;
    private List<BookBean> bookBeans;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BookBean> getBookBeans() {
        return bookBeans;
    }

    public void setBookBeans(List<BookBean> bookBeans) {
        this.bookBeans = bookBeans;
    }
}
