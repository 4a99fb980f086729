/*
 * A single settable string; getArtistId simply returns it via getText, so both always match.
 */
package app.cgi;

public class TextValueHolder extends BaseCgiRequest {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getArtistId() {
        return getText();
    }
}
