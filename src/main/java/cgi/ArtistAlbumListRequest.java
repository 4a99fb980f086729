package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (ArtistAlbumListRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class ArtistAlbumListRequest extends BaseCgiRequest {
}
