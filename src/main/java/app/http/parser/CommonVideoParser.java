/*
 * Parses a response body into the play url: VideoUrlReader does the extraction, and this class
 * only turns an empty answer into a warning plus the error code. On failure the data is left
 * unset, so callers should read the code before the data.
 */
package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.base.http.Parser;

import request.HttpRequestBuilder;

/**
 * The play url of a video of the MV list (data.url). A missing url leaves the result code -10003.
 */
public class CommonVideoParser extends BaseJsonParser<String> {
    private static final String TAG = "CommonVideoParser";

    public CommonVideoParser(HttpRequestBuilder request) {
        // the request's rate and id are already in the url; the answer carries just the url
    }

    @Override
    public void parseBody(String body, Parser.ParseResult<String> data) {
        String url = VideoUrlReader.read(body);
        if (TextUtils.isEmpty(url)) {
            KwLogManager.warn(TAG, "no url");
            data.setCode(-10003);
            return;
        }
        data.setData(url);
    }
}
