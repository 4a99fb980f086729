/*
 * Reports the outcome as a Boolean that is true only when the reply's code is 200, with msg copied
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

public class CheckMusicParser extends BaseParser<Boolean> {
    private static final String TAG = CheckMusicParser.class.getSimpleName();

    @Override
    public ApiResponse<Boolean> parseObject(JSONObject object) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1665] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(object, this, 13322);
            if (result.isSupported) {
                return (ApiResponse<Boolean>) result.result;
            }
        }
        KwLogManager.infoPlain(TAG, "json:" + object.toString());
        ApiResponse<Boolean> response = new ApiResponse<>();
        // The response code is left at its default; the outcome is carried only in the Boolean
        // data.
        response.setData(object.optInt("code") == 200);
        response.setReason(object.optString("msg"));
        return response;
    }
}
