/*
 * Mutable request bean passed to BookService.fetchBookPage; albumId is a long, page and pageSize
 * are ints, all 0 until set.
 */
package app.book.model;

/**
 * 相似专辑请求：albumId 为专辑 id，pageSize 为条数。
 */
public class SimilarAlbumRequest extends BaseBean {
    /**
     * Setters accept any value, so an unset albumId reads 0.
     */
    private long albumId;
    private int page;
    private int pageSize;

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
