/*
 * Stores a long start time, which getMusicId also returns; it is 0 until setStartTime is called.
 */
package app.cgi;

public class StartTimeRequest extends BaseCgiRequest {
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getMusicId() {
        return getStartTime();
    }
}
