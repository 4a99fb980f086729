/*
 * Base for parsers that receive the raw response bytes. parse decodes them as UTF-8, decrypts the
 * text with Des3Codec, parses it as JSON and checks the server "code" before passing the object to
 * the subclass's parseObject. Each failing stage returns an ApiResponse with its own code instead
 * of throwing: 3007 for empty input, 3004 when decryption or JSON parsing fails, and 3003 when the
 * server reports an error.
 */
package app.parser;

import android.text.TextUtils;

import app.kuwo.fetch.DecodedBean;
import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import codec.Des3Codec;

import org.json.JSONObject;

/**
 * 主要负责原始数据的解析，以及原始数据的合法性校验
 */
public abstract class ListParser<T> extends BaseParser<T> {
    /**
     * Tag for every log line written by parse.
     */
    private static final String TAG = "BaseParser";


    @Override
    public ApiResponse<T> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1515] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 12127);
            if (result.isSupported) {
                return (ApiResponse<T>) result.result;
            }
        }
        String originString = StringUtils.decodeString(data, "UTF-8");
        // An empty decoded string stops here with code 3007, before any decryption is tried.
        if (TextUtils.isEmpty(originString)) {
            ApiResponse<T> response = new ApiResponse<>();
            response.setReason("原始数据为空");
            response.setCode(3007);
            KwLogManager.error(TAG, "原始数据返回为空");
            return response;
        }
        //第一步进行des3解码
        JSONObject jsonObject = null;
        // jsonObject is assigned only after both decryption and JSON parsing succeed, so a failure
        // in either leaves it null for the check below.
        try {
          originString = new String(Des3Codec.decrypt(Des3Codec.toBytes(originString), "DES3_KEY_PLACEHOLDER".getBytes()));
          jsonObject=new JSONObject(originString);
          KwLogManager.infoPlain(TAG, "des3:" + originString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            // This failure path builds a DecodedBean rather than a plain ApiResponse, unlike the
            // other two error paths.
            ApiResponse<T> response = new DecodedBean<>();
            response.setCode(3004);
            response.setReason("解码数据失败");
            KwLogManager.error(TAG, "解析数据异常");
            return response;
        }
        // optInt gives 0 when "code" is missing or not a number, so such a response is also
        // treated as a server error.
        int code = jsonObject.optInt("code");
        if (code != 200) {
            String msg = jsonObject.optString("msg");
            String reqCode = jsonObject.optString("code");
            String reqId = jsonObject.optString("reqId");

            // For {"code":404,"msg":"busy","reqId":"r1"} this gives reason "busy", code 3003 and
            // message "reqId: r1"; the server's own code appears only in the log.
            ApiResponse<T> response = new ApiResponse<>();
            response.setReason(msg);
            response.setCode(3003);
            response.setMessage("reqId: " + reqId);
            KwLogManager.error(TAG, StringUtils.format(" reqId:%s msg:%s errorCode:%s", reqId, msg, reqCode));
            return response;
        }
        return parseObject(jsonObject);
    }


}
