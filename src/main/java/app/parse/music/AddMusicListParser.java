/*
 * Turns a JSON reply into an ApiResponse carrying a long id read from data.pid, with code 0 when
 * the id is positive and 3003 otherwise; any non-200 reply also gives 3003.
 */
package app.parse.music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.parser.BaseParser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

import org.json.JSONObject;

public class AddMusicListParser extends BaseParser<Long> {
    private static final String TAG = AddMusicListParser.class.getSimpleName();

    @Override
    public ApiResponse<Long> parseObject(JSONObject object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1665] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 13324);
            if (result.isSupported) {
                return (ApiResponse<Long>) result.result;
            }
        }
        KwLogManager.infoPlain(TAG, "json:" + object.toString());
        ApiResponse<Long> response = new ApiResponse<>();
        // The message records reqId on every path, success or failure.
        response.setMessage("reqId" + object.optString("reqId"));
        int code = object.optInt("code");
        // A 200 reply without a data object sets neither code nor data, leaving ApiResponse's
        // defaults.
        if (code == 200) {
            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj != null) {
                long pid = dataObj.optLong("pid");
                response.setData(pid);
                String reason = dataObj.optString("reason");
                // A missing pid reads as 0 through optLong, so it counts as a failed add: code
                // 3003, with 0 still stored as the data.
                if (pid <= 0) {
                    response.setCode(3003);
                } else {
                    response.setCode(0);
                }
                response.setReason(reason);
            }
        } else {
            response.setReason("操作失败: " + code);
            response.setCode(3003);
        }
        return response;
    }
}
