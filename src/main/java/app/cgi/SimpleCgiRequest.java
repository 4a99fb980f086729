/*
 * A concrete BaseCgiRequest subclass with nothing of its own.
 */
package app.cgi;

public class SimpleCgiRequest extends BaseCgiRequest {}
