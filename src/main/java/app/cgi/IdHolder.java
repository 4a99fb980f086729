/*
 * Wraps one long, readable through both getValue and getId; with no setter, it stays 0 here.
 */
package app.cgi;

public class IdHolder extends BaseCgiRequest {
    private long value;

    public long getValue() {
        return this.value;
    }

    public long getId() {
        return getValue();
    }
}
