package app.cgi;

/**
 * Page fields are separate from the base pn and rn and have no setters.
 */
public class PageInfoRequest extends BaseCgiRequest {
    /**
     * Page num of this request
     */
    private int pageNum;

    /**
     * Page size of this request
     */
    private int pageSize;


    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTagId() {
        return getPageNum();
    }

    public int getDigest() {
        return getPageSize();
    }
}
