package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import pay2.PaySwitchInfo;
import util.StringDecoder;

public class PaySwitchParser extends BaseParser<PaySwitchInfo> {
    static {
        StringDecoder.decode("", "");
    }

    @Override
    public ApiResponse<PaySwitchInfo> parseObject(JSONObject jsonObject) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1524] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonObject, this, 12195);
            if (proxyResult.isSupported) {
                return (ApiResponse<PaySwitchInfo>) proxyResult.result;
            }
        }

        ApiResponse<PaySwitchInfo> apiResponse = new ApiResponse();
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        PaySwitchInfo paySwitchInfo = null;
        if (optJSONObject != null) {
            paySwitchInfo = new PaySwitchInfo();
            paySwitchInfo.setPayVipSuperSwitch(optJSONObject.optInt("payVipSuperSwitch"));
            paySwitchInfo.setPayContentDigestAlbumSwitch(optJSONObject.optInt("payContentDigestAlbumSwitch"));
            paySwitchInfo.setContentSwitch(optJSONObject.optInt("contentSwitch"));
            paySwitchInfo.setPayContent501Switch(optJSONObject.optInt("payContent501Switch"));
            paySwitchInfo.setPayContentTingShuSwitch(optJSONObject.optInt("payContentTingShuSwitch"));
            paySwitchInfo.setPayContentVinylSwitch(optJSONObject.optInt("payContentVinylSwitch"));
            paySwitchInfo.setPayVipVehicleSwitch(optJSONObject.optInt("payVipVehicleSwitch"));
            paySwitchInfo.setPayVipCustomSwitch(optJSONObject.optInt("payVipCustomSwitch"));
            paySwitchInfo.setStatus(optJSONObject.optInt("status"));
            paySwitchInfo.setVipState(optJSONObject.optString("vipState"));
            paySwitchInfo.setPayVipCatalogSwitch(optJSONObject.optInt("freeModeSwitch"));
            paySwitchInfo.setPayMusicVipSwitch(optJSONObject.optInt("bubble"));
            paySwitchInfo.setPayAlbumVipSwitch(optJSONObject.optInt("freeStart"));
            paySwitchInfo.setPayRecordSwitch(optJSONObject.optInt("freeDuration"));
            paySwitchInfo.setPayChildVipSwitch(optJSONObject.optInt("freeMax"));
        }
        apiResponse.setData(paySwitchInfo);
        return apiResponse;
    }
}
