/*
 * Pulls a url from a video body and passes it with the current cookies to UrlUtils.buildUrl; empty
 * or malformed input yields null.
 */
package app.http.parser;

import android.text.TextUtils;

import org.json.JSONObject;

import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;

/**
 * Reads the play url out of a video answer's data: either a JSON object with "url" or the url
 * itself; a protected url is opened with the session key (HttpSupport.getCookies()).
 */
final class VideoUrlReader {

    private VideoUrlReader() {
    }

    static String read(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        String text = body.trim();
        String url = text;
        // A body starting with { is read as JSON; an object without url gives "" and so null
        // below.
        if (text.startsWith("{")) {
            try {
                url = new JSONObject(text).optString("url");
            } catch (Exception e) {
                return null;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return UrlUtils.buildUrl(url, HttpSupport.getCookies());
    }
}
