/*
 * Turns a JSON array body into a list of strings, one per element, in order.
 */
package app.http.parser;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.base.http.Parser;

/**
 * The video categories: data is an array of {name}; the result is their names in order.
 */
public class VideoCategoryParser extends BaseJsonParser<List<String>> {
    private static final String TAG = "VideoCategoryParser";

    @Override
    public void parseBody(String body, Parser.ParseResult<List<String>> data) {
        JSONArray array;
        try {
            array = new JSONArray(body);
        } catch (Exception e) {
            // Non-array bodies are only logged; this method sets neither data nor a code.
            KwLogManager.warn(TAG, "e: " + e.getMessage());
            return;
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Objects give their name ("" if absent), other elements their string form:
            // [{"name":"Live"},"Pop"] gives [Live, Pop].
            names.add(array.optJSONObject(i) != null ? array.optJSONObject(i).optString("name") : array.optString(i));
        }
        data.setData(names);
    }
}
