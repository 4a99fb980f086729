package cgi;

import app.cgi.BaseCgiRequest;

/**
 * Request bean of the open API (UpgradeConfigRequest): paging from BaseCgiRequest; NativeApi and ParserFactory pick
 * its url and parser by its class.
 */
public class UpgradeConfigRequest extends BaseCgiRequest {
}
