/*
 * Reads a UTF-8 JSON reply whose "result" field decides success, and returns its payload as a
 * plain string. On "ok" the payload is "like_num" when that key exists, and otherwise the JSON
 * text of the "data" array. Any other result gives code 1004 with the reply's msg, and exceptions
 * give 20003.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubscribeInfoParser implements ResponseParser<String> {
    private static final String TAG = "SubscribeInfoParser";

    @Override
    public ApiResponse<String> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // With the switch array present and this bit set, SwordProxy.proxyOneArg is tried with id
        // 10020, and its result is returned if marked supported.
        if (switches1 != null && (switches1[1252] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10020);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<String>) swordProxyResult.result;
            }
        }
        ApiResponse<String> response = new ApiResponse<>();
        try {
            String sdata = StringUtils.bytesToString(data, "UTF-8");
            KwLogManager.infoPlain(TAG, "data: " + sdata);
            JSONObject jsonObject = new JSONObject(sdata);
            String msg = jsonObject.optString("msg");
            String ret = jsonObject.optString("result");
            if ("ok".equals(ret)) {// 成功
                // like_num wins even when a data array is also present. optString renders a
                // numeric 5 as "5".
                if (jsonObject.has("like_num")) {
                    String likeNum = jsonObject.optString("like_num");
                    response.setData(likeNum);
                    response.setCode(200);
                    response.setMessage("成功");
                    return response;
                }
                // Without a "data" array this is null and toString throws, so the reply becomes
                // error 20003.
                JSONArray dataArray = jsonObject.optJSONArray("data");
                response.setData(dataArray.toString());
                response.setCode(200);
                response.setMessage("成功");
                return response;
            } else {// 失败
                response.setCode(1004);
                response.setMessage(msg);
                KwLogManager.infoPlain(TAG, "resultCode: " + ret + " msg: " + msg);
                return response;
            }
        } catch (Exception e) {
            KwLogManager.infoPlain(TAG, "e: " + e);
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }
        return response;
    }
}
