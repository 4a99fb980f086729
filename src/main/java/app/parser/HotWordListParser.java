package app.parser;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.UserCallback;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.BaseCgiRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索关键词列表
 */
public class HotWordListParser extends BaseParser<List<UserCallback>> {

    public HotWordListParser(BaseCgiRequest baseCgiRequest) {
    }

    @Override
    public ApiResponse<List<UserCallback>> parseObject(JSONObject data) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1526] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 12216);
            if (proxy.isSupported)
                return (ApiResponse<List<UserCallback>>) proxy.result;
        }
        List<UserCallback> userCallbacks = new ArrayList<>();
        try {
            JSONArray array = data.optJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                UserCallback userCallback = new UserCallback();
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    userCallback.onMessage(obj.optString("RELWORD"));
                    userCallback.onCode(obj.optInt("RNUM"));
                    userCallback.onProgress(obj.optInt("SNUM"));
                    userCallbacks.add(userCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiResponse<List<UserCallback>> response = new ApiResponse<>();
        response.setData(userCallbacks);
        return response;
    }
}
