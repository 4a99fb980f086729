/*
 * Reads the splash image url from data.imgUrl. The response always holds a string, and it is empty
 * when data or the field is missing.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;


/**
 * The splash picture url: data.imgUrl.
 */
public class SplashConfigParser extends BaseParser<String> {
    @Override
    public ApiResponse<String> parseObject(JSONObject json) {
        ApiResponse<String> response = new ApiResponse<>();
        JSONObject data = json.optJSONObject("data");
        // The lookup is case-sensitive, so only the exact key imgUrl is read.
        response.setData(data != null ? data.optString("imgUrl") : "");
        return response;
    }
}
