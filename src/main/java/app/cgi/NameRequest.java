/*
 * Holds a name that has a getter but no setter.
 */
package app.cgi;

public class NameRequest extends BaseCgiRequest {
    private String name;

    public String getName() {
        return this.name;
    }
}
