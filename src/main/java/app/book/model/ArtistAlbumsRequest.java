/*
 * Getter-only request bean: this class has no setters, so its three values are read but never
 * changed here.
 */
package app.book.model;

/**
 * 播音主持（艺人）专辑列表请求：艺人 id 与分页。
 */
public class ArtistAlbumsRequest extends BaseBean {
    private long artistId;
    private int page;
    private int pageSize;

    public long getArtistId() {
        return artistId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
