/*
 * Request type that exposes a page size through getPageSize. It also offers setters for timing,
 * paging, query, source, layout and retry fields. The class has no setter for the page size
 * itself.
 */
package app.cgi;

public class PagedRequest extends BaseCgiRequest {
    /**
     * This field is separate from the inherited rn, so calling setRn does not change what
     * getPageSize returns.
     */
    private int pageSize;

    public int getPageSize() {
        return pageSize;
    }

    public void setTimeout(long timeout) {
    }

    public void setBatchSize(int batchSize) {
    }

    public void setOnline(int online) {
    }

    public void setQuery(String query) {
    }

    public void setInterval(long interval) {
    }

    public void setSource(String src) {
    }

    public void setTag(String tag) {
    }

    public void setLimit(Integer limit) {
    }

    public void setType(Integer type) {
    }

    public void setTitle(String title) {
    }

    public void setDelay(long delay) {
    }

    public void setPage(Integer page) {
    }

    public void setStart(long start) {
    }

    public void setWidth(Integer width) {
    }

    public void setEnd(long end) {
    }

    public void setRetries(Integer retries) {
    }

    public void setAuthor(String author) {
    }

    public void setSort(String sort) {
    }

    public void setThreads(Integer threads) {
    }
}
