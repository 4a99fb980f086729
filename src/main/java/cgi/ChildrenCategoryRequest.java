package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (ChildrenCategoryRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class ChildrenCategoryRequest extends BaseCgiRequest {
}
