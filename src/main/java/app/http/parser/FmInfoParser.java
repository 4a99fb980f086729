package app.http.parser;

import android.text.TextUtils;

import request.FmInfoRequest;

import cn.zenrevik.base.bean.fm.FmInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class FmInfoParser implements Parser<FmInfo> {
    private static final String TAG = FmInfoParser.class.getSimpleName();
    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptFailedMessage = "解密数据失败";
    private static final String serverEmptyMessage = "服务器返回的数据为空";

    public FmInfoParser(final FmInfoRequest request) {
        if (request != null) {
            request.getArch();
        }
    }

    @Override
    public Parser.ParseResult<FmInfo> parse(byte[] bArr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1640] >> 0 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bArr, this, 13121);
            if (proxyOneArg.isSupported) {
                return (Parser.ParseResult<FmInfo>) proxyOneArg.result;
            }
        }
        Parser.ParseResult<FmInfo> result = new Parser.ParseResult<FmInfo>();
        final String decodeString = StringUtils.decodeString(bArr, "UTF-8");
        if (TextUtils.isEmpty(decodeString)) {
            result.setCode(-10001);
            result.setMessage(FmInfoParser.emptyDataMessage);
            return result;
        }
        try {
            final JSONObject jsonObject = new JSONObject(decodeString);
            final int code = jsonObject.optInt("code");
            final String message = jsonObject.optString("msg");
            final String extend = jsonObject.optString("extend");
            result.setMessage(message);
            final JSONObject data = jsonObject.optJSONObject("data");
            if (code == 200) {
                if (data == null) {
                    result.setCode(-10003);
                    result.setMessage(FmInfoParser.serverEmptyMessage);
                    KwLogManager.warn(FmInfoParser.TAG, "code: " + code + " msg: " + message + "extend: " + extend);
                }
                else {
                    this.parseData(data, jsonObject.optLong("curTime"), result);
                }
            }
            else {
                KwLogManager.warn(FmInfoParser.TAG, "code: " + code + " msg: " + message);
                result.setCode(code);
                result.setMessage(message);
            }
        }
        catch (Exception ex) {
            result.setCode(-10002);
            result.setMessage(FmInfoParser.decryptFailedMessage);
            KwLogManager.warn(FmInfoParser.TAG, "parse: " + ex.getMessage());
        }
        return result;
    }

    private void parseData(JSONObject jsonObject, Long curTime, Parser.ParseResult<FmInfo> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1640] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{jsonObject, curTime, data}, this, 13126).isSupported) {
            return;
        }
        FmInfo fmInfo = FmConverter.parseFmInfo(jsonObject, curTime);

        data.setData(fmInfo);
    }
}
