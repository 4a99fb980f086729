/*
 * A concrete BaseCgiRequest subclass that adds nothing and inherits all behaviour.
 */
package app.cgi;

public class BareCgiRequest extends BaseCgiRequest {}
