/*
 * Reads the server clock from data.time as a long. A missing data object, or a missing or
 * non-numeric time, gives 0.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;


/**
 * The server's clock: data.time in milliseconds.
 */
public class ServerTimeParser extends BaseParser<Long> {
    @Override
    public ApiResponse<Long> parseObject(JSONObject json) {
        ApiResponse<Long> response = new ApiResponse<>();
        JSONObject data = json.optJSONObject("data");
        // The 0L literal keeps both branches long, so the result boxes to Long.
        response.setData(data != null ? data.optLong("time") : 0L);
        return response;
    }
}
