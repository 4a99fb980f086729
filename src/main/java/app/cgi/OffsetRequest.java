/*
 * Stores a long offset that getMusicId returns unchanged, or 0 before setOffset is called.
 */
package app.cgi;

public class OffsetRequest extends BaseCgiRequest {
    private long offset;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getMusicId() {
        return getOffset();
    }
}
