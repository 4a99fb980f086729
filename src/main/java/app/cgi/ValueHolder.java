/*
 * Holds one settable long, also exposed as getPid; both default to 0.
 */
package app.cgi;

public class ValueHolder extends BaseCgiRequest {
    private long value;

    public long getValue() {
        return this.value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getPid() {
        return getValue();
    }
}
