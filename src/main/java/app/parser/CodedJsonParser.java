package app.parser;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import app.kuwo.fetch.DecodedBean;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

public abstract class CodedJsonParser<T> extends BaseParser<T> {
    private static final String TAG;

    static {
        TAG = "BaseParser";
    }

    @Override
    public ApiResponse<T> parse(byte[] info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1516] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(info, this, 12129);
            if (proxyResult.isSupported) {
                return (ApiResponse<T>) proxyResult.result;
            }
        }

        String decodeString = StringUtils.decodeString(info, "UTF-8");
        if (TextUtils.isEmpty(decodeString)) {
            ApiResponse<T> apiResponse = new ApiResponse();
            apiResponse.setReason("\u539f\u59cb\u6570\u636e\u4e3a\u7a7a");
            apiResponse.setCode(3007);
            KwLogManager.error(TAG, "\u539f\u59cb\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
            return apiResponse;
        }
        JSONObject jsonObject = null;
        try {
            KwLogManager.infoPlain(TAG, decodeString);
            jsonObject = new JSONObject(decodeString);
        } catch (Exception e2) {
            KwLogManager.logUncaught(e2);
        }
        if (jsonObject == null) {
            ApiResponse data = new DecodedBean();
            data.setCode(3004);
            data.setReason("\u89e3\u7801\u6570\u636e\u5931\u8d25");
            KwLogManager.error(TAG, "\u89e3\u6790\u6570\u636e\u5f02\u5e38");
            return data;
        }
        int code = jsonObject.optInt("code");
        if (code != 200) {
            String message = jsonObject.optString("msg");
            String codeText = jsonObject.optString("code");
            String reqId = jsonObject.optString("reqId");
            ApiResponse errorResponse = new ApiResponse();
            errorResponse.setReason(message);
            errorResponse.setCode(3003);
            errorResponse.setMessage("reqId: " + reqId);
            KwLogManager.error(TAG, StringUtils.format(" reqId:%s msg:%s errorCode:%s", reqId, message, codeText));
            return errorResponse;
        }
        return parseObject(jsonObject);
    }
}
