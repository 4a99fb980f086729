/*
 * A settable long array holder; setIds stores the reference, and getIds returns it unchanged.
 */
package app.cgi;

public class MutableIdListHolder extends BaseCgiRequest {
    private long[] ids;

    public long[] getIds() {
        return this.ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
