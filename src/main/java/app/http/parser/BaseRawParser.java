package app.http.parser;

import android.text.TextUtils;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

/**
 * 基础的返回原始数据的parser
 */
public abstract class BaseRawParser<T> implements Parser<T> {
    private static final String emptyDataMessage = "返回原始数据为空";

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public abstract void parseBody(String json, ParseResult<T> parseResult);

    @Override
    public ParseResult<T> parse(byte[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1637] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, this, 13104);
            if (result.isSupported) {
                return (ParseResult) result.result;
            }
        }
        ParseResult<T> parseResult = new ParseResult<>();
        String decodeString = StringUtils.decodeString(data, "UTF-8");
        if (TextUtils.isEmpty(decodeString)) {
            parseResult.setCode(-10001);
            parseResult.setMessage(emptyDataMessage);
        } else {
            parseBody(decodeString, parseResult);
        }
        return parseResult;
    }
}
