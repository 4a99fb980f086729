/*
 * Reads the young mode switch into a Boolean that is true only when data exists and data.open is
 * exactly 1.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;


/**
 * Whether young mode is switched on: data.open == 1.
 */
public class YoungModeSwitchParser extends BaseParser<Boolean> {
    @Override
    public ApiResponse<Boolean> parseObject(JSONObject json) {
        ApiResponse<Boolean> response = new ApiResponse<>();
        JSONObject data = json.optJSONObject("data");
        // Any other value, such as 2 or a missing field read as 0, gives false; the && stops
        // before a null data is touched.
        response.setData(data != null && data.optInt("open") == 1);
        return response;
    }
}
