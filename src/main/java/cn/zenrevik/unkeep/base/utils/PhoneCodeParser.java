/*
 * Decrypts a phone-verification response with the default key, reads its msg, status and tm fields
 * into a PhoneCodeResult and wraps that in an ApiResponse. A SwordSwitches bit can hand the whole
 * call to SwordProxy instead.
 */
package cn.zenrevik.unkeep.base.utils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringDecryptor;
import cn.zenrevik.open.base.PhoneCodeResult;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * 获取验证码
 */

public class PhoneCodeParser {

    private static final String TAG = "PhoneCodeParser";

    public static ApiResponse<PhoneCodeResult> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1647] >> 1 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(data, null, 13178);
            if (swordResult.isSupported) {
                return (ApiResponse) swordResult.result;
            }
        }
        ApiResponse<PhoneCodeResult> apiResponse = new ApiResponse<>();
        // The bytes become a String with the platform default charset before decryption.
        String rawJson = StringDecryptor.decryptWithDefaultKey(new String(data));
        PhoneCodeResult phoneCodeResult = new PhoneCodeResult();
        try {
            JSONObject jsonObj = new JSONObject(rawJson);
            // Missing keys do not throw: optString gives an empty string and optInt gives 0.
            phoneCodeResult.setMessage(jsonObj.optString("msg"));
            phoneCodeResult.setStatus(jsonObj.optInt("status"));
            phoneCodeResult.setTm(jsonObj.optString("tm"));
            apiResponse.setData(phoneCodeResult);
        } catch (Exception e) {
            KwLogManager.warn(TAG, "e:" + e.getMessage());
            // Invalid JSON lands here and fills the result with a fixed message and status 300.
            phoneCodeResult.setMessage("未知错误");
            phoneCodeResult.setStatus(300);
        }
        return apiResponse;
    }
}
