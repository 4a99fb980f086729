/*
 * Declares no members, so it behaves exactly as the inherited BaseCgiRequest does.
 */
package app.cgi;

public class PlainCgiProperties extends BaseCgiRequest {
}
