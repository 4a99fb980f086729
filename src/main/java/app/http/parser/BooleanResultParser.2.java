package app.http.parser;

import android.text.TextUtils;

import app.http.request.CheckCollectRequest;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import org.json.JSONObject;

public class BooleanResultParser implements Parser<Boolean> {
    private static final String TAG = BooleanResultParser.class.getSimpleName();
    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptFailedMessage = "解密数据失败";
    public BooleanResultParser(CheckCollectRequest request) {
        if (request != null) {
            request.getArch();
        }
    }

    @Override
    public ParseResult<Boolean> parse(byte[] sourceData) {

        ParseResult<Boolean> data = new ParseResult<Boolean>();
        String src = StringUtils.decodeString(sourceData, "UTF-8");
        if (TextUtils.isEmpty(src)) {
            data.setCode(-10001);
            data.setMessage(emptyDataMessage);
        }

        try {
            JSONObject jsonObject = new JSONObject(src);
            int  code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            data.setMessage(msg);

            if (code != 200 || jsonObject.has("data")) {
                data.setData(true);
            } else {
                data.setData(false);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            data.setCode(-10002);
            data.setMessage(decryptFailedMessage);
        }

        return data;
    }
}
