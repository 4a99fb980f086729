/*
 * Video search request. keyword, page index, page size and search type can be set and read back,
 * while search mode, search number and snum are only written. Integer fields are stored as text
 * and read through intParam, so an unset field reads as 0. getModule marks the log record as
 * VIDEO.
 */
package request;

/**
 * video request: MvSearchRequest; its fields become the query of the url NativeApi builds for it.
 */
public class MvSearchRequest extends BaseRequest {
    public MvSearchRequest setKeyword(String keyword) {
        put("keyword", keyword);
        return this;
    }

    /**
     * This is null when no keyword was set, or after null was set.
     */
    public String getKeyword() {
        return param("keyword");
    }

    public MvSearchRequest setPageIndex(int pageIndex) {
        put("pageIndex", pageIndex);
        return this;
    }

    /**
     * A page index that was never set reads as 0.
     */
    public int getPageIndex() {
        return intParam("pageIndex");
    }

    public MvSearchRequest setPageSize(int pageSize) {
        put("pageSize", pageSize);
        return this;
    }

    public int getPageSize() {
        return intParam("pageSize");
    }

    public MvSearchRequest setSearchType(int searchType) {
        put("searchType", searchType);
        return this;
    }

    public int getSearchType() {
        return intParam("searchType");
    }

    public MvSearchRequest setSearchMode(String searchMode) {
        put("searchMode", searchMode);
        return this;
    }

    public MvSearchRequest setSearchNo(String searchNo) {
        put("searchNo", searchNo);
        return this;
    }

    public MvSearchRequest setSnum(String snum) {
        put("snum", snum);
        return this;
    }

    @Override
    protected String getModule() {
        return "VIDEO";
    }
}
