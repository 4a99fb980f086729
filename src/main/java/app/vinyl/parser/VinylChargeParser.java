/*
 * Turns an encrypted response into an ApiResponse holding a VinylChargeInfo. parse URL-decodes the
 * raw bytes, decrypts them with the HTTP user agent as the second argument and hands the text to
 * parseBody. parseBody reads a JSON object and sets chargeable from data.ifPay when code is 200.
 * Failures map to codes 3001 (nothing decrypted or the JSON does not parse), 1002 (no data object)
 * and 3003 (any other code).
 */
package app.vinyl.parser;

import android.text.TextUtils;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.vinylquku.VinylChargeInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.unkeep.vinyl.runnable.VinylResult;

import java.net.URLDecoder;

import org.json.JSONObject;

public class VinylChargeParser extends BaseVinylParser<VinylChargeInfo> {

    private final String tag = "VinylMusicVipInfoParser";

    @Override
    public ApiResponse<VinylChargeInfo> parse(byte[] result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1806] >> 4 & 1) > 0) {
            // When the tested switch bit is set and SwordProxy reports support, the proxied
            // response is returned and nothing is decrypted.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 14453);
            if (proxyResult.isSupported) {
                return (ApiResponse<VinylChargeInfo>) proxyResult.result;
            }
        }
        String data = null;
        try {
            // The bytes become a String in the platform default charset before URL decoding; any
            // exception leaves data null.
            data = UrlUtils.decrypt(URLDecoder.decode(new String(result)), HttpSupport.getUserAgent());
        } catch (Exception e) {
        }
        // isEmpty covers both a swallowed exception and an empty decrypted string.
        if (TextUtils.isEmpty(data)) {
            ApiResponse<VinylChargeInfo> response = new VinylResult<VinylChargeInfo>();
            response.setCode(3001);
            response.setReason("\u89e3\u6790\u9519\u8bef");
            response.setMessage("DES.decrypt fail");
            return response;

        }

        return parseBody(data);

    }

    @Override
    public ApiResponse<VinylChargeInfo> parseBody(String body) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1807] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(body, this, 14457);
            if (proxyResult.isSupported) {
                return (ApiResponse<VinylChargeInfo>) proxyResult.result;
            }
        }
        ApiResponse<VinylChargeInfo> response = new VinylResult<VinylChargeInfo>();
        JSONObject root = null;
        try {
            root = new JSONObject(body);
        } catch (Exception e) {
            KwLogManager.error(tag, "parse fail " + body);
        }
        if (root == null) {
            response.setCode(3001);
            response.setReason("\u89e3\u6790\u9519\u8bef");

            response.setMessage("data is not json array");
            return response;
        }

        VinylChargeInfo chargeInfo = new VinylChargeInfo();
        // optInt returns 0 for a missing code, which takes the 3003 branch with the message "code:
        // 0".
        int code = root.optInt("code");
        String msg = root.optString("msg");
        String reqId = root.optString("reqId");

        KwLogManager.infoPlain(tag, "code:" + code + "msg:" + msg + " reqId:" + reqId);

        if (code == 200) {
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                // A missing ifPay also reads as 0, so it counts as chargeable, while {"ifPay":1}
                // makes it not chargeable.
                if (data.optInt("ifPay") == 0) {
                    chargeInfo.setChargeable(true);
                } else {
                    chargeInfo.setChargeable(false);
                }

            } else {
                response.setCode(1002);
                response.setReason("\u670d\u52a1\u5668\u8fd4\u56de\u6570\u636e\u4e3a\u7a7a");

                response.setMessage("code: " + code);
            }
        } else {
            response.setCode(3003);
            response.setReason("\u8bf7\u6c42\u9519\u8bef");

            response.setMessage("code: " + code);
        }

        // The info object is attached on every path past the JSON check, including the 1002 and
        // 3003 errors, where it keeps its defaults.
        response.setData(chargeInfo);

        return response;

    }
}
