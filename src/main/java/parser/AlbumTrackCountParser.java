/*
 * Turns the answer's JSON object into an ApiResponse whose data is a single Integer count.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import app.cgi.AlbumTrackCountRequest;

/**
 * Number of tracks of an album: data.total of the answer.
 */
public class AlbumTrackCountParser extends BaseParser<Integer> {
    public AlbumTrackCountParser(AlbumTrackCountRequest request) {
    }

    @Override
    public ApiResponse<Integer> parseObject(JSONObject json) {
        ApiResponse<Integer> response = new ApiResponse<>();
        JSONObject data = json.optJSONObject("data");
        // A missing data object gives 0, and so does a missing or non-numeric total, because
        // optInt defaults to 0. For example, {"data":{}} gives 0 and {"data":{"total":12}} gives
        // 12.
        response.setData(data != null ? data.optInt("total") : 0);
        return response;
    }
}
