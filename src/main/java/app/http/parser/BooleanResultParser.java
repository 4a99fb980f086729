package app.http.parser;

import android.text.TextUtils;

import request.CheckCollectRequest;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class BooleanResultParser implements Parser<Boolean> {

    private static final String TAG = BooleanResultParser.class.getSimpleName();

    private final String key;

    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptErrorMessage = "解密数据失败";
    private static final String serverEmptyMessage = "服务器返回的数据为空";

    public BooleanResultParser(CheckCollectRequest req) {
        if (req != null) {
            key = req.getKey();
        } else {
            key = "";
        }
    }

    private void parseResult(JSONObject data, ParseResult<Boolean> parseResult) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1640] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{data, parseResult}, this, 13123).isSupported) {
            return;
        }
        parseResult.setData(data.optInt(key) == 1);
    }

    @Override
    public ParseResult<Boolean> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1639] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13118);
            if (result.isSupported) {
                return (ParseResult) result.result;
            }
        }
        ParseResult<Boolean> parseResult = new ParseResult<>();
        String text = StringUtils.decodeString(data, "UTF-8");
        if (TextUtils.isEmpty(text)) {
            parseResult.setCode(-10001);
            parseResult.setMessage(emptyDataMessage);
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("msg");
            String extend = jsonObject.optString("extend");
            parseResult.setMessage(message);
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (code == 200) {
                if (dataObject == null) {
                    parseResult.setCode(-10003);
                    parseResult.setMessage(serverEmptyMessage);
                    KwLogManager.warn(TAG, "code: " + code + " msg: " + message + " extend: " + extend);
                } else {
                    parseResult(dataObject, parseResult);
                }
            } else {
                KwLogManager.warn(TAG, "code: " + code + " msg: " + message + " extend: " + extend);
                parseResult.setCode(code);
                parseResult.setMessage(message);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            parseResult.setCode(-10002);
            parseResult.setMessage(decryptErrorMessage);
        }
        return parseResult;
    }
}
