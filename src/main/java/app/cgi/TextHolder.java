/*
 * A single settable string, also returned as the keyword; getKeyword reads through getText.
 */
package app.cgi;

public class TextHolder extends BaseCgiRequest {
    private String text;

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKeyword() {
        return getText();
    }
}
