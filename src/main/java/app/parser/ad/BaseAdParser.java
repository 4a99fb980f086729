/*
 * Turns raw response bytes into an ApiResponse in two stages. parse decodes the bytes as UTF-8
 * JSON and checks the envelope's code; on 200 it hands the envelope's data text to the subclass's
 * parseData. Every other outcome becomes an error response with a fixed code. Subclasses set owner
 * in their constructors, and it serves only to name the request class in log lines, which show an
 * empty name when owner is null.
 */
package app.parser.ad;

import android.text.TextUtils;

import app.cgi.BaseCgiRequest;
import app.kuwo.fetch.DecodedBean;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

import parser2.Parser;

/**
 * 数据解析器基类
 *
 */
public abstract class BaseAdParser<T> implements Parser<T> {
    public final static String TAG = BaseAdParser.class.getSimpleName();

    /**
     * 请求拥有者
     */
    protected BaseCgiRequest owner;

    @Override
    public ApiResponse<T> parse(byte[] result) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the switch array holds this bit, SwordProxy can answer instead, and its result is
        // returned if it reports support.
        if (switches1 != null && (switches1[113] >> 0 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(result, this, 905);
            if (proxy.isSupported) {
                return (ApiResponse<T>)proxy.result;
            }
        }
        String decodeResult = StringUtils.decodeString(result, "UTF-8");
        // TextUtils.isEmpty treats null and empty text alike, and both return code 3007 before any
        // JSON parsing.
        if (TextUtils.isEmpty(decodeResult)) {
            ApiResponse<T> response = new ApiResponse<T>();
            response.setReason("原始数据为空");
            response.setCode(3007);
            return response;
        }

        try {
            JSONObject jsonObject = new JSONObject(decodeResult);
            // Missing keys do not throw, so a missing code counts as 0 and takes the error branch.
            // For example, {"code":404,"msg":"busy"} gives code 3003, reason busy and message
            // "404". A missing data field becomes an empty string, which parseData must reject.
            int code = jsonObject.optInt("code");
            String data = jsonObject.optString("data");
            String msg = jsonObject.optString("msg");

            if (code == 200) {
                KwLogManager.info(TAG,
                        StringUtils.format(" params:%s data:%s msg:%s",
                                owner != null ? owner.getClass().getSimpleName() : "",
                                decodeResult, msg));
                return parseData(data);
            } else {
                KwLogManager.info(TAG,
                        StringUtils.format(" params:%s data:%s ",
                                owner != null ? owner.getClass().getSimpleName() : "",
                                decodeResult));
                ApiResponse<T> response = new ApiResponse<T>();
                response.setCode(3003);
                response.setReason(msg);
                response.setMessage(String.valueOf(code));
                return response;
            }
        } catch (JSONException e) {
            // Only an envelope that is not valid JSON lands here, giving a DecodedBean with code
            // 3004. parseData declares no checked exceptions, so the subclasses handle their own
            // JSON errors.
            ApiResponse<T> response = new DecodedBean<T>();
            response.setCode(3004);
            response.setReason("解码数据失败");
            return response;
        }

    }

    /**
     * 解析具体数据
     */
    public abstract ApiResponse<T> parseData(String data);
}
