/*
 * Offers limit and title setters on top of BaseCgiRequest.
 */
package app.cgi;

public class TypedParamRequest extends BaseCgiRequest {
    public void setLimit(Integer limit) {
    }

    public void setTitle(String title) {
    }
}
