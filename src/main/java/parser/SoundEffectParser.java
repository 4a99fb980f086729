/*
 * Collects the name of each object in data.list into a list of strings, in array order. Entries
 * that are not objects are skipped, and absent data or list yields an empty list.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import cgi.SoundEffectRequest;

/**
 * The names of the sound effects the server offers: data.list of {name}.
 */
public class SoundEffectParser extends BaseParser<List<String>> {
    /**
     * The request is not kept, so the result depends only on the JSON.
     */
    public SoundEffectParser(SoundEffectRequest request) {
    }

    @Override
    public ApiResponse<List<String>> parseObject(JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        JSONArray array = data != null ? data.optJSONArray("list") : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                // An object with no name adds an empty string, so the list size counts every
                // object entry.
                list.add(item.optString("name"));
            }
        }
        ApiResponse<List<String>> response = new ApiResponse<>();
        response.setData(list);
        return response;
    }
}
