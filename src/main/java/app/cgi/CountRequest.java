/*
 * Request type whose only stored value is a count. getCount returns the value last passed to
 * setCount, or 0 before any call.
 */
package app.cgi;

public class CountRequest extends BaseCgiRequest {

    private int count;

    public int getCount() {
        return count;
    }

    public void setEndTime(long endTime) {
    }

    public void setQuery(String query) {
    }

    public void setSortType(int sortType) {
    }

    public void setTag(String tag) {
    }

    public void setStart(long start) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setBitrate(long bitrate) {
    }

    public void setSize(long size) {
    }

}
