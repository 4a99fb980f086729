/*
 * Offers limit and keyword setters on top of BaseCgiRequest.
 */
package app.cgi;

public class SimpleParamRequest extends BaseCgiRequest {
    public void setLimit(Integer limit) {
    }

    public void setKeyword(String key) {
    }
}
