package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

/**
 * Description : 关注歌手解析
 */
public class SubscribeArtistParser extends BaseParser<Boolean> {
    private static final String TAG = "SubscribeArtistParser";

    @Override
    public ApiResponse<Boolean> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1527] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12223);
            if (proxyResult.isSupported) {
                return (ApiResponse<Boolean>) proxyResult.result;
            }
        }
        KwLogManager.infoPlain(TAG,"json:"+json.toString());
        ApiResponse<Boolean> apiResponse=new ApiResponse<>();
        int code=json.optInt("code");
        apiResponse.setData(code==200);
        apiResponse.setReason(json.optString("msg"));
        return apiResponse;
    }
}
