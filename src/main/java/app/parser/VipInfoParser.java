/*
 * Reads three VIP strings from the response's "data" string and hands them to a new Callback,
 * which is returned as the response data.
 */
package app.parser;

import callback.Callback;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class VipInfoParser extends BaseParser<Callback> {

    @Override
    public ApiResponse<Callback> parseObject(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 4 of switches1[1528] lets SwordProxy with id 12229 answer instead.
        if (switches1 != null && (switches1[1528] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(json, this, 12229);
            if (result.isSupported) {
                return (ApiResponse<Callback>) result.result;
            }
        }
        Callback myRecommendCallback = new Callback();
        try {
            String jsonStr=json.optString("data");
            // data is a JSON string parsed a second time; if it is absent this throws, and the
            // Callback is returned without any values.
            JSONObject vipCgiC=new JSONObject(jsonStr);
            // The values go to onSuccess, onProgress and onFailure in this order: vipIcon,
            // vipSlogon, vipName.
            myRecommendCallback.onSuccess(vipCgiC.optString("vipIcon"));
            myRecommendCallback.onProgress(vipCgiC.optString("vipSlogon"));
            myRecommendCallback.onFailure(vipCgiC.optString("vipName"));
        } catch (Exception e) {
            e.printStackTrace();
            KwLogManager.error("YoungmodeIndexParser","json error");
        }
        ApiResponse<Callback> response = new ApiResponse<>();
        response.setData(myRecommendCallback);
        return response;
    }
}
