/*
 * An empty BaseCgiRequest subclass, usable wherever a concrete instance is needed.
 */
package app.cgi;

public class DefaultCgiRequest extends BaseCgiRequest {}
