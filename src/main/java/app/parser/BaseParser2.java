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
import parser2.Parser;
import util.StringDecoder;

public abstract class BaseParser2<T> implements Parser<T> {

    // Decoded values are not kept
    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    private static final String TAG = BaseParser2.class.getSimpleName();

    public abstract ApiResponse<T> parseData(JSONObject data);

    @Override
    public ApiResponse<T> parse(byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1516] >> 5 & 1) > 0) {
            SwordProxyResult py = SwordProxy.proxyOneArg(bytes, this, 12134);
            if (py.isSupported) {
                return (ApiResponse<T>) py.result;
            }
        }
        String raw = StringUtils.decodeString(bytes, "UTF-8");
        if (TextUtils.isEmpty(raw)) {
            ApiResponse<T> response1 = new ApiResponse<>();
            response1.setCode(3007);
            response1.setReason("原始数据为空");
            return response1;
        }

        try {
            JSONObject root = new JSONObject(raw);
            int errCode = root.optInt("code");
            JSONObject data = root.optJSONObject("data");
            if (data != null) {
                String msg = root.optString("msg");
                String reqId = root.optString("reqId");
                if (errCode != 200) {
                    ApiResponse<T> response1 = new ApiResponse<>();
                    response1.setCode(3003);
                    response1.setReason(msg);
                    response1.setMessage(String.valueOf(errCode));
                    KwLogManager.infoPlain(TAG, StringUtils.format(" reqId:%s msg:%s errorCode:%d", reqId, msg, 3003));
                    return response1;
                }
                return parseData(data);
            }
        } catch (Exception ex) {
            KwLogManager.error(TAG, "parse exception " + ex.getMessage());
        }

        ApiResponse<T> s = new DecodedBean<>();
        s.setCode(3004);
        s.setReason("解码数据失败");
        return s;
    }
}
