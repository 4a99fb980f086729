/*
 * Keeps every BaseCgiRequest default and adds no members.
 */
package app.cgi;

public class PlainCgiRequest extends BaseCgiRequest {
}
