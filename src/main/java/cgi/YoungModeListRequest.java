package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (YoungModeListRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class YoungModeListRequest extends BaseCgiRequest {
}
