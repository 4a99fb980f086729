/*
 * Holds one long array behind a getter only, so it is null after construction.
 */
package app.cgi;

public class IdListHolder extends BaseCgiRequest {
    private long[] ids;

    public long[] getIds() {
        return this.ids;
    }
}
