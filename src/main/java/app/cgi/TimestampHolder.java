/*
 * Holds one long timestamp with a getter and a setter; it defaults to 0.
 */
package app.cgi;

public class TimestampHolder extends BaseCgiRequest {
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
