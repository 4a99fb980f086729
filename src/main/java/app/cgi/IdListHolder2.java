/*
 * setIds stores the caller's array itself, so editing it afterwards changes the request.
 */
package app.cgi;

/**
 * Request carrying a list of music ids (music info and qualities by ids).
 */
public class IdListHolder2 extends BaseCgiRequest {
    private long[] ids;

    public long[] getIds() {
        return ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
