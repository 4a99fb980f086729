package app.http.parser;

import android.text.TextUtils;

import request.FmCollectListRequest;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.util.FmConverter;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.base.http.Parser;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FmContentListParser implements Parser<List<FMContent>>{
    private static final String TAG = FmContentListParser.class.getSimpleName();
    private static final String emptyDataMessage = "返回原始数据为空";
    private static final String decryptFailedMessage = "解密数据失败";
    private static final String serverEmptyMessage = "服务器返回的数据为空";

    public FmContentListParser(FmCollectListRequest request) {

    }

    @Override
    public Parser.ParseResult<List<FMContent>> parse(byte[] bArr) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1639] >> 6 & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(bArr, this, 13119);
            if (proxyOneArg.isSupported) {
                return (Parser.ParseResult) proxyOneArg.result;
            }
        }
        Parser.ParseResult<List<FMContent>> data = new Parser.ParseResult<>();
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
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            if (code == 200) {
                if (jsonArray == null) {
                    data.setCode(-10003);
                    data.setMessage(serverEmptyMessage);
                    KwLogManager.warn(TAG, "code: " + code + " msg: " + msg + " extend: " + extend);
                } else {
                    parseArray(jsonArray, data);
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

    private void parseArray(JSONArray jsonArray, Parser.ParseResult<List<FMContent>> data) {
        if (SwordSwitches.switches1 != null
                && (SwordSwitches.switches1[1640] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{jsonArray, data}, this, 13125).isSupported) {
            return;
        }
        List<FMContent> fmContents = new ArrayList<>();
        if (jsonArray == null) {
            KwLogManager.error(TAG, "parse error" + (jsonArray == null ? " or list is empty" : ""));
            data.setData(fmContents);
            return;
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);

            if (jsonObject != null) {
                FMContent fmContent = FmConverter.parseFmContentV2(jsonObject);
                fmContents.add(fmContent);
            }
        }
        data.setData(fmContents);
    }
}
