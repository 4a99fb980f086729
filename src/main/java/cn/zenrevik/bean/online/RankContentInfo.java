/*
 * Holds one page of a ranking's books; total counts the whole ranking, while bookBeans holds only
 * this page, so its size can be below total.
 */
package cn.zenrevik.bean.online;

import cn.zenrevik.bean.BookBean;

import java.util.List;

/**
 * 排行榜内容：总数与本页的书。
 */
public class RankContentInfo {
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
