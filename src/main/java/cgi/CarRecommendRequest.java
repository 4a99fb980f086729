package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (CarRecommendRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class CarRecommendRequest extends BaseCgiRequest {
}
