/*
 * Carries one page of a book's chapters; chapterBeans holds only the chapters of this page, while
 * total counts the whole book, so the list size can be below total.
 */
package cn.zenrevik.bean.online;

import java.util.List;

import cn.zenrevik.bean.ChapterBean;

/**
 * 一页章节列表：本页的章节和整本书的章节总数。
 */
public class ChapterListInfo {
    /** 整本书的章节总数 */
    private int total;
    private List<ChapterBean> chapterBeans;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ChapterBean> getChapterBeans() {
        return chapterBeans;
    }

    public void setChapterBeans(List<ChapterBean> chapterBeans) {
        this.chapterBeans = chapterBeans;
    }
}
