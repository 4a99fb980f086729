package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.HttpSupport;
import cn.zenrevik.unkeep.base.http.Parser;
import cn.zenrevik.base.util.UrlUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 针对电台的解析器
 */
public abstract class BaseJsonParser<T> implements Parser<T> {
    private static final String TAG = "BaseWdbParser";

    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptErrorMessage = "解密数据失败";
    private static final String serverEmptyMessage = "服务器返回的数据为空";

    public abstract void parseBody(String json, ParseResult<T> parseResult);

    @Override
    public ParseResult<T> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1639] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13114);
            if (result.isSupported) {
                return (ParseResult) result.result;
            }
        }
        ParseResult parseResult = new ParseResult();
        String charset = "UTF-8";
        String decodeString = StringUtils.decodeString(data, charset);
        parseResult.extra = decodeString;
        if (TextUtils.isEmpty(decodeString)) {
            parseResult.setCode(-10001);
            parseResult.setMessage(emptyDataMessage);
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(decodeString);
        } catch (Exception ignored) {
        }
        if (jsonObject != null) {
            // a plain JSON answer here is an error report from the server
            String msg = jsonObject.optString("msg");
            String reqId = jsonObject.optString("reqId");
            String errorCode = jsonObject.optString("code");
            parseResult.setCode(-10002);
            parseResult.setMessage("msg: " + msg + " reqId: " + reqId);
            KwLogManager.error(TAG, StringUtils.format(" reqId:%s msg:%s errorCode:%s", reqId, msg, errorCode));
        } else {
            String decrypted = null;
            try {
                decrypted = UrlUtils.decryptByAES(URLDecoder.decode(decodeString), HttpSupport.getUserAgent());
            } catch (Throwable throwable) {
                KwLogManager.warn(TAG, "decryptByAES e: " + throwable.getMessage());
            }
            KwLogManager.info(TAG, "json: " + decrypted);
            if (TextUtils.isEmpty(decrypted)) {
                parseResult.setCode(-10002);
                parseResult.setMessage(decryptErrorMessage);
            } else {
                try {
                    jsonObject = new JSONObject(decrypted);
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:parse " + e.getMessage());
                }
                if (jsonObject == null) {
                    parseResult.setCode(-10002);
                    parseResult.setMessage(decryptErrorMessage);
                } else {
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    String extend = jsonObject.optString("extend");
                    long curTime = jsonObject.optLong("curTime");
                    parseResult.setMessage(message);
                    parseResult.cacheTime = curTime;
                    String body = jsonObject.optString("data");
                    if (code == 200) {
                        if (body == null) {
                            parseResult.setCode(-10003);
                            parseResult.setMessage(serverEmptyMessage);
                            KwLogManager.warn(TAG, "code: " + code + " msg: " + message);
                            KwLogManager.warn(TAG, "extend: " + extend);
                        } else {
                            parseBody(body, parseResult);
                        }
                    } else {
                        parseResult.setCode(-10002);
                        parseResult.setMessage("错误码: " + code);
                        KwLogManager.warn(TAG, "错误码: " + code);
                    }
                }
            }
        }
        return parseResult;
    }
}
