/*
 * Turns the JSON answer of a cloud list operation into an ApiResponse whose data is a success flag
 * and whose reason is the server message.
 */
package cloudparser;

import org.json.JSONObject;

import app.parser.BaseParser;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

/**
 * Answer of a cloud song-list operation (delete): true when the server reports code 200.
 */
public class ListOperationParser extends BaseParser<Boolean> {
    private static final String TAG = "ListOperationParser";

    @Override
    public ApiResponse<Boolean> parseObject(JSONObject object) {
        // Logs the whole JSON body before it is read.
        KwLogManager.infoPlain(TAG, "json:" + object.toString());
        ApiResponse<Boolean> response = new ApiResponse<>();
        // optInt yields 0 when "code" is missing or not a number, so that case counts as failure.
        response.setData(object.optInt("code") == 200);
        // optString yields an empty string, not null, when "msg" is absent.
        response.setReason(object.optString("msg"));
        return response;
    }
}
