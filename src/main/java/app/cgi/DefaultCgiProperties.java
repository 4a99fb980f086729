/*
 * Uses BaseCgiRequest as it is, adding no fields and overriding no methods.
 */
package app.cgi;

public class DefaultCgiProperties extends BaseCgiRequest {
}
