/*
 * One page of artist results. total counts matches across all pages, so it can exceed
 * artists.size().
 */
package cn.zenrevik.bean;

import java.util.List;

/**
 * 播音主持（艺人）搜索结果：总数与本页的艺人。
 */
public class SearchArtistInfo {
    private int total;
    private List<ArtistBean> artists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ArtistBean> getArtists() {
        return artists;
    }

    public void setArtists(List<ArtistBean> artists) {
        this.artists = artists;
    }
}
