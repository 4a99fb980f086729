/*
 * Adds nothing to BaseCgiRequest, so getCgiProperties stays null.
 */
package app.cgi;

public class BareRequest extends BaseCgiRequest {
}
