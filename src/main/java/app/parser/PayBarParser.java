package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import pay2.PaySwitchPayBarInfo;

public class PayBarParser extends BaseParser<List<PaySwitchPayBarInfo>> {
    private static final String TAG;

    static {
        TAG = "PaySwitchPayBarParser";
    }

    @Override
    public ApiResponse<List<PaySwitchPayBarInfo>> parseObject(JSONObject jsonObject) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1524] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonObject, this, 12197);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<PaySwitchPayBarInfo>>) proxyResult.result;
            }
        }


        ApiResponse<List<PaySwitchPayBarInfo>> apiResponse = new ApiResponse();
        try {
            JSONArray optJSONArray = jsonObject.optJSONArray("data");
            PaySwitchPayBarInfo paySwitchPayBarInfo;
            JSONObject optJSONObject;
            List<PaySwitchPayBarInfo> arrayList = new ArrayList();
            if (optJSONArray != null) {
                for (int i = 0; i < optJSONArray.length(); i++) {
                    optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        paySwitchPayBarInfo = new PaySwitchPayBarInfo();
                        paySwitchPayBarInfo.setBackendText(optJSONObject.optString("backendText"));
                        paySwitchPayBarInfo.setFrontText(optJSONObject.optString("frontText"));
                        paySwitchPayBarInfo.setIcon(optJSONObject.optString("icon"));
                        paySwitchPayBarInfo.setDuration(optJSONObject.optLong("id"));
                        paySwitchPayBarInfo.setName(optJSONObject.optString("name"));
                        paySwitchPayBarInfo.setTip(optJSONObject.optString("position"));
                        paySwitchPayBarInfo.setLevel(optJSONObject.optInt("status"));
                        paySwitchPayBarInfo.setHint(optJSONObject.optString("url"));
                        paySwitchPayBarInfo.setNote(optJSONObject.optString("version"));
                        paySwitchPayBarInfo.setRank(optJSONObject.optInt("weight"));
                        arrayList.add(paySwitchPayBarInfo);
                    }
                }
            }
            apiResponse.setData(arrayList);
        } catch (Exception e) {
            KwLogManager.logException(TAG, e);
        }
        return apiResponse;
    }
}
