/*
 * Same flow as the other video parsers: VideoUrlReader extracts the url; an empty result logs a
 * warning, sets the error code and leaves the data unset.
 */
package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.base.http.Parser;


/**
 * The play url of an MV (data.url). A missing url leaves the result code -10003.
 */
public class MvUrlParser extends BaseJsonParser<String> {
    private static final String TAG = "MvUrlParser";


    @Override
    public void parseBody(String body, Parser.ParseResult<String> data) {
        String url = VideoUrlReader.read(body);
        if (TextUtils.isEmpty(url)) {
            KwLogManager.warn(TAG, "no url");
            data.setCode(-10003);
            // Returning here keeps setData from running with an empty url.
            return;
        }
        data.setData(url);
    }
}
