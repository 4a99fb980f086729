/*
 * Overrides the inherited page-number and row-count accessors with two int fields of its own.
 * getPn and getRn therefore return whatever setPn and setRn last stored, 0 by default.
 */
package app.cgi;

public class PagingHolder extends BaseCgiRequest {
    private int pageNum;
    private int rowNum;

    @Override // app.cgi.BaseCgiRequest
    public int getPn() {
        return this.pageNum;
    }

    @Override // app.cgi.BaseCgiRequest
    public int getRn() {
        return this.rowNum;
    }

    @Override // app.cgi.BaseCgiRequest
    public void setPn(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override // app.cgi.BaseCgiRequest
    public void setRn(int rowNum) {
        this.rowNum = rowNum;
    }
}
