package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/** 聚焦分发解析json数据的解析 */
public abstract class BaseJsonParser<E> implements Parser<E> {
    /** 解析解密后原始数据的具体实现 */
    protected abstract void parseBody(String srcData, Parser.ParseResult<E> data);

    @Override
    public final Parser.ParseResult<E> parse(byte[] sourceData) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1641] >> 5 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(sourceData, this, 13132);
            if (proxyOneArg.isSupported) {
                return (ParseResult) proxyOneArg.result;
            }
        }

        ParseResult<E> data = new ParseResult<E>();
        String src = StringUtils.decodeString(sourceData, "UTF-8");
        if (TextUtils.isEmpty(src)) {
            data.setCode(-10001);
            data.setMessage("返回原始数据为空");
        }

        String reason = null;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(src);
        } catch (Exception e) {
            reason = "解密数据失败";
        }

        if (jsonObject != null) {

            reason = jsonObject.optString("reason");
            int result = jsonObject.optInt("result");
            data.setMessage(reason);

            JSONObject json = jsonObject.optJSONObject("json");

            if (result == 0) {
                if (json != null) {
                    String jsonString = null;
                    try {
                        jsonString = json.getString("json");
                    } catch (JSONException e1) {
                    }
                    parseBody(jsonString, data);
                } else {
                    KwLogManager.warn(this.getClass().getSimpleName(), "json == null");
                }
            } else {
                KwLogManager.warn(this.getClass().getSimpleName(), "result: " + result + " reason: " + reason);
                data.setCode(result);
                data.setMessage(reason);
            }
        } else {
            data.setCode(-10002);
            data.setMessage(reason);
        }

        return data;
    }
}
