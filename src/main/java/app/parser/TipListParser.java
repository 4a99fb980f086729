package app.parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenrevik.base.bean.ApiResponse;
import pay2.TryTypes;
import util.StringDecoder;

public class TipListParser extends BaseParser<List<TryTypes>> {
    static {
        StringDecoder.decode("", "");
    }

    @Override
    public ApiResponse<List<TryTypes>> parseObject(JSONObject jsonObject) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1529] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonObject, this, 12234);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<TryTypes>>) proxyResult.result;
            }
        }

        ApiResponse<List<TryTypes>> ar = new ApiResponse<>();
        List<TryTypes> result = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        TryTypes tryTip;
        JSONObject json;
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                tryTip = new TryTypes();
                json = jsonArray.optJSONObject(i);
                tryTip.setTryLevel(json.optInt("duration"));
                tryTip.setTryRank(json.optInt("id"));
                tryTip.setTryId(json.optInt("maxTip"));
                tryTip.setTryNote(json.optString("name"));
                tryTip.setTryTitle(json.optString("scene"));
                tryTip.setTryDuration(json.optInt("status"));
                tryTip.setTryShowDuration(json.optInt("threshold"));
                tryTip.setTryText(json.optString("url"));
                result.add(tryTip);
            }
        }
        ar.setData(result);
        return ar;
    }
}
