/*
 * A plain holder for one news column: its numeric id, its display name and its books, reached only
 * through getters and setters. news stays null until it is set.
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 资讯推荐：一个资讯栏目及其书单。
 */
public class NewsRecommendBean {
    private long id;
    private String name;
    private List<BookBean> news;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BookBean> getNews() {
        return news;
    }

    public void setNews(List<BookBean> news) {
        this.news = news;
    }
}
