/*
 * Holds a category string that has a getter but no setter.
 */
package app.cgi;

public class CategoryRequest extends BaseCgiRequest {
    private String category;

    public String getCategory() {
        return category;
    }
}
