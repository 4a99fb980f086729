/*
 * Builds a map from every field of data to that field's value as a string, so each config key
 * gives its host. optString turns numbers and booleans into their text. A missing data object
 * gives an empty map, and the response always carries the map.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The host of each service by its config key: the fields of data.
 */
public class DomainConfigParser extends BaseParser<Map<String, String>> {
    @Override
    public ApiResponse<Map<String, String>> parseObject(JSONObject json) {
        Map<String, String> hosts = new HashMap<>();
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // keys() walks the fields in no fixed order; the keys of one JSON object are unique,
            // so no entry overwrites another.
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hosts.put(key, data.optString(key));
            }
        }
        ApiResponse<Map<String, String>> response = new ApiResponse<>();
        response.setData(hosts);
        return response;
    }
}
