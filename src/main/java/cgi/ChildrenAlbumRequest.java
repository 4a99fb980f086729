package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (ChildrenAlbumRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class ChildrenAlbumRequest extends BaseCgiRequest {
}
