package app.parser;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;

import org.json.JSONObject;

import app.kuwo.fetch.DecodedBean;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import parser2.Parser;

public abstract class BaseParser<T> implements Parser<T> {
    private static final String TAG;

    static {
        TAG = "BaseParser";
    }


    @Override
    public ApiResponse<T> parse(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1516] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bytes, this, 12132);
            if (proxyResult.isSupported) {
                return (ApiResponse<T>) proxyResult.result;
            }
        }

        String response = StringUtils.decodeString(bytes, "UTF-8");
        JSONObject jsonResult = null;
        if (TextUtils.isEmpty(response)) {
            ApiResponse<T> fail = new ApiResponse();
            fail.setReason("\u539f\u59cb\u6570\u636e\u4e3a\u7a7a");
            fail.setCode(3007);
            KwLogManager.error(TAG,
                    "\u539f\u59cb\u6570\u636e\u8fd4\u56de\u4e3a\u7a7a");
            return fail;
        }
        try {
            jsonResult = new JSONObject(response);
        } catch (Exception e2) {
            // not plain JSON: the body is encoded and is decoded below
        }

        // a plain JSON body is treated as an error reply
        if (jsonResult != null) {
            String msg = jsonResult.optString("msg");
            String code = jsonResult.optString("code");
            String reqId = jsonResult.optString("reqId");
            ApiResponse<T> fail = new ApiResponse();
            fail.setReason(msg);
            fail.setCode(3003);
            fail.setMessage("reqId: " + reqId);
            KwLogManager.infoPlain(TAG,
                    StringUtils.format(" reqId:%s msg:%s errorCode:%s", reqId, msg, code));
            return fail;
        }
        String result = UrlUtils.decode(URLDecoder.decode(response), HttpSupport.getUserAgent());
        if (TextUtils.isEmpty(result)) {
            ApiResponse<T> fail = new DecodedBean();
            fail.setCode(3004);
            fail.setReason("\u89e3\u7801\u6570\u636e\u5931\u8d25");
            return fail;
        }
        return parseJsonString(result);
    }

    public ApiResponse<T> parseJsonString(String info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1517] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(info, this, 12140);
            if (proxyResult.isSupported) {
                return (ApiResponse<T>) proxyResult.result;
            }
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(info);
        } catch (Exception e2) {
            KwLogManager.warn(TAG, e2.getMessage());
        }
        ApiResponse<T> apiResponse = new DecodedBean();
        if (jsonObject != null) {
            int errorCode = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            String reqId = jsonObject.optString("reqId");
            KwLogManager.infoPlain(TAG,
                    StringUtils.format(" reqId:%s msg:%s code:%s", reqId, msg, errorCode));
            if (errorCode != 200) {
                apiResponse.setCode(3003);
                apiResponse.setReason(msg);
                apiResponse.setMessage(String.valueOf(errorCode));
                return apiResponse;
            }
            return parseObject(jsonObject);
        }
        apiResponse.setReason("\u89e3\u6790json\u51fa\u9519");
        apiResponse.setCode(3005);
        return apiResponse;
    }

    public abstract ApiResponse<T> parseObject(JSONObject jsonObject);
}
