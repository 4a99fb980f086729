/*
 * Wraps a url string that getKeyword also returns; with no setter, it reads null here.
 */
package app.cgi;

public class UrlHolder extends BaseCgiRequest {
    private String url;

    public String getUrl() {
        return this.url;
    }

    public String getKeyword() {
        return getUrl();
    }
}
