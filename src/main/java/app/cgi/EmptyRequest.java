/*
 * Adds no members, so it keeps every BaseCgiRequest default.
 */
package app.cgi;

public class EmptyRequest extends BaseCgiRequest {
}
