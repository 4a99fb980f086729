/*
 * A plain holder of a count and a timestamp, each with a getter and a setter. All request
 * behaviour is inherited, and both values default to 0.
 */
package app.cgi;

public class CountTimestampHolder extends BaseCgiRequest {
    private int count;
    private long timestamp;

    public long getTimestamp() {
        return this.timestamp;
    }

    public int getCount() {
        return this.count;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
