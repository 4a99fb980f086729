/*
 * A BaseCgiRequest subtype with no members of its own; everything is inherited.
 */
package app.cgi;

public class EmptyCgiProperties extends BaseCgiRequest {
}
