/*
 * Parses a UTF-8 JSON reply into VipInfo when "result" is "ok". The top-level "timestamp" and the
 * "packs" object's "end" and "type" fill it, and the code is set to 200. Other results give code
 * 20002, and exceptions give 20003 with no data.
 */
package cn.zenrevik.changtingkit.api.parser.imp;

import app.log2.AppLogger;
import app.registry.ApiResponse;
import app.registry.ResponseParser;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.bean.VipInfo;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class VipInfoParser implements ResponseParser<VipInfo> {
    private static final String TAG = "y";

    @Override
    public ApiResponse<VipInfo> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        // With the switch array present and this bit set, SwordProxy.proxyOneArg is tried with id
        // 10030, and a supported result is returned directly.
        if (switches1 != null && (switches1[1253] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(data, this, 10030);
            if (swordProxyResult.isSupported) {
                return (ApiResponse<VipInfo>) swordProxyResult.result;
            }
        }

        ApiResponse<VipInfo> response = new ApiResponse<>();
        VipInfo vipInfo = new VipInfo();
        try {
            String sdata = StringUtils.bytesToString(data, "UTF-8");
            AppLogger.warn(TAG, "data: " + sdata);
            JSONObject jsonObject = new JSONObject(sdata);
            String result = jsonObject.optString("result");
            String msg = jsonObject.optString("msg");
            // optString yields "" rather than null for a missing "result", so this comparison
            // falls to the error branch instead of throwing.
            if (result.equals("ok")) {
                long timestamp = jsonObject.optLong("timestamp");
                JSONObject packs = jsonObject.optJSONObject("packs");
                vipInfo.setTimestamp(timestamp);
                // Without a "packs" object this throws, and the reply becomes error 20003 even
                // though result was "ok".
                vipInfo.setEndTime(packs.optLong("end"));
                vipInfo.setType(packs.optInt("type"));
                response.setCode(200);
                response.setMessage("成功");
                response.setData(vipInfo);
            } else {
                response.setCode(20002);
                // The message carries the result value itself, and msg is only written to the log.
                response.setMessage(result);
                KwLogManager.warn(TAG, "ret: " + result + " msg: " + msg);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            response.setCode(20003);
            response.setMessage("解析异常");
            response.setExtra("e：" + e);
        }
        return response;
    }
}
