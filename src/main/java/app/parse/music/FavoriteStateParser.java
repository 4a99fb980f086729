/*
 * Reports a favourite-state reply as a Boolean that is true only when its code is 200, copying msg
 * as the reason.
 */
package app.parse.music;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.parser.BaseParser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

import org.json.JSONObject;

public class FavoriteStateParser extends BaseParser<Boolean> {
    private static final String TAG = FavoriteStateParser.class.getSimpleName();

    @Override
    public ApiResponse<Boolean> parseObject(JSONObject object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1665] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 13323);
            if (result.isSupported) {
                return (ApiResponse<Boolean>) result.result;
            }
        }
        KwLogManager.infoPlain(TAG, "json:" + object.toString());
        ApiResponse<Boolean> response = new ApiResponse<>();
        // No response code is set, so the Boolean data alone carries the result.
        response.setData(object.optInt("code") == 200);
        response.setReason(object.optString("msg"));
        return response;
    }
}
