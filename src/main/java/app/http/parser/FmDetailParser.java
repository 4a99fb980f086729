package app.http.parser;

import android.text.TextUtils;

import request.FmProgramRequest;

import cn.zenrevik.base.bean.fm.FmProgramInfo;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

class FmDetailParser implements Parser<FmProgramInfo> {
    private static final String TAG = FmDetailParser.class.getSimpleName();
    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptFailedMessage = "解密数据失败";
    private static final String serverEmptyMessage = "服务器返回的数据为空";

    public FmDetailParser(FmProgramRequest request) {
        if (request != null) {
            request.getArch();
        }
    }

    @Override
    public Parser.ParseResult<FmProgramInfo> parse(byte[] bArr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1640] >> 1 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bArr, this, 13122);
            if (proxyOneArg.isSupported) {
                return (Parser.ParseResult<FmProgramInfo>) proxyOneArg.result;
            }
        }

        Parser.ParseResult<FmProgramInfo> data = new Parser.ParseResult<>();
        String src = StringUtils.decodeString(bArr, "UTF-8");
        if (TextUtils.isEmpty(src)) {
            data.setCode(-10001);
            data.setMessage(emptyDataMessage);
            return data;
        }

        try {
            JSONObject jsonObject = new JSONObject(src);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            String extend = jsonObject.optString("extend");
            data.setMessage(msg);
            JSONObject value = jsonObject.optJSONObject("data");
            if (code == 200) {
                if (value == null) {
                    data.setCode(-10003);
                    data.setMessage(serverEmptyMessage);
                    KwLegacyLog.log(TAG, "code: " + code + " msg: " + msg);
                    KwLegacyLog.log(TAG, "extend: " + extend);
                } else {

                    parseData(value, jsonObject.optLong("curTime"), data);
                }
            } else {
                KwLogManager.warn(TAG, "code: " + code + " msg: " + msg);
                data.setCode(code);
                data.setMessage(msg);
            }
        } catch (Exception e) {
            KwLogManager.error(TAG, "e: " + e.getMessage());
            data.setCode(-10002);
            data.setMessage(decryptFailedMessage);
        }

        return data;
    }

    private void parseData(JSONObject jsonObject, Long curTime, Parser.ParseResult<FmProgramInfo> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1640] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{jsonObject, curTime, data}, this, 13127).isSupported) {
            return;
        }
        FmProgramInfo fmProgramInfo = FmConverter.parseFmChannel(jsonObject, curTime);

        data.setData(fmProgramInfo);
    }
}
