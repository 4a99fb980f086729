/*
 * Parses a recommendation response into a List of RecommendInfo. The server's "code" is checked
 * first. Any value other than 200 returns early with code 20002, an empty message and the server
 * code in extra. For 200, the array at data.data is decoded by a default Gson through a TypeToken.
 * Exceptions become code 20003 with the exception in extra.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.RecommendInfo;

import com.google.gson.Gson;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import typetoken.TypeToken;

public class CarRecommendParser implements ResponseParser<List<RecommendInfo>> {

    private static final String TAG = "CarRecommendParser";

    @Override
    public ApiResponse<List<RecommendInfo>> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of byte 1247 gates the proxy.
        if (switches1 != null && (switches1[1247] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 9977);
            if (result.isSupported) {
                return (ApiResponse) result.result;
            }
        }

        ApiResponse<List<RecommendInfo>> response = new ApiResponse<>();

        try {
            String dataString = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data:" + dataString);
            JSONObject jsonObject = new JSONObject(dataString);
            // A missing "code" reads as 0, so such a body is treated as a failure. For example,
            // {"code":500} ends as 20002 with extra ending in 500.
            int code = jsonObject.optInt("code");
            if (code != 200) {
                response.setCode(20002);
                response.setMessage("");
                response.setExtra("服务器返回失败错误码: " + code);
                KwLogManager.warn(TAG, "服务器返回失败错误码: " + code);
                return response;
            }

            JSONObject dataObject = jsonObject.optJSONObject("data");
            // If the outer "data" object is missing, dataObject is null and this line throws. A
            // missing inner array makes toString throw instead. Either way the catch sets 20003.
            JSONArray jsonArray = dataObject.optJSONArray("data");
            Type type = new TypeToken<ArrayList<RecommendInfo>>() {}.getType();
            Gson gson = new Gson();
            List<RecommendInfo> recommendInfoList = gson.fromJson(jsonArray.toString(), type);
            response.setCode(200);
            response.setMessage("成功");
            response.setData(recommendInfoList);

        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }

        return response;
    }

}
