/*
 * Reads the server's answer to a report post. The data is true only when the top-level code is
 * 200, and msg is passed on as the reason.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;


/**
 * Whether the report was taken: true when the server answers code 200.
 */
public class ReportParser extends BaseParser<Boolean> {
    @Override
    public ApiResponse<Boolean> parseObject(JSONObject json) {
        ApiResponse<Boolean> response = new ApiResponse<>();
        // A missing or non-numeric code reads as 0 and so gives false.
        response.setData(json.optInt("code") == 200);
        response.setReason(json.optString("msg"));
        return response;
    }
}
