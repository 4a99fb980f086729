package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (LyricRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class LyricRequest extends BaseCgiRequest {
}
