/*
 * Copies data.qualities into a list of strings, in array order, reading each entry with optString
 * so numbers become text. If data or the array is absent, the list is empty and never null.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;


/**
 * The play qualities the server offers: data.qualities, an array of names.
 */
public class QualityConfigParser extends BaseParser<List<String>> {
    @Override
    public ApiResponse<List<String>> parseObject(JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONObject data = json.optJSONObject("data");
        JSONArray array = data != null ? data.optJSONArray("qualities") : null;
        // The array null check lives in the loop condition, so both missing cases end with zero
        // iterations.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        ApiResponse<List<String>> response = new ApiResponse<>();
        response.setData(list);
        return response;
    }
}
