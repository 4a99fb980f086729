package app.http.parser;

import android.text.TextUtils;

import request.FmCollectRequest;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import util.StringDecoder;

class FmFavParser implements Parser<Boolean> {
    private static final String TAG = FmFavParser.class.getSimpleName();
    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptFailedMessage = "解密数据失败";

    static {
        StringDecoder.decode("", "");
    }

    public FmFavParser(FmCollectRequest request) {

    }

    @Override
    public ParseResult<Boolean> parse(byte[] sourceData) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1639] >> 3 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(sourceData, this, 13116);
            if (proxyOneArg.isSupported) {
                return (ParseResult) proxyOneArg.result;
            }
        }
        ParseResult<Boolean> data = new ParseResult<>();
        String src = StringUtils.decodeString(sourceData, "UTF-8");
        if (TextUtils.isEmpty(src)) {
            data.setCode(-10001);
            data.setMessage(emptyDataMessage);
            return data;
        }

        try {
            JSONObject jsonObject = new JSONObject(src);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            data.setMessage(msg);

            if (code == 200 || code == -2) {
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
