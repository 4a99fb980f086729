package app.parser;

import android.text.TextUtils;
import android.util.Log;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.quku.RadioInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.cgi.RadioCgi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 电台结果
 */
public class RadioListParser extends BaseParser2<List<RadioInfo>> {
    public RadioListParser(RadioCgi cgi) {
    }

    @Override
    public ApiResponse<List<RadioInfo>> parseData(JSONObject data) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1532] >> 5 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(data, this, 12262);
            if (proxy.isSupported)
                return (ApiResponse<List<RadioInfo>>) proxy.result;
        }
        Log.d("ZoneMusicRadioParser", "parse: " + data.toString());
        String objStr = data.optString("object");
        ApiResponse<List<RadioInfo>> response = new ApiResponse<>();
        List<RadioInfo> radioList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(objStr);
            JSONArray array = jsonObject.optJSONArray("radio");
            for (int i = 0; i < array.length(); i++) {
                JSONObject optObj = array.optJSONObject(i);
                if (optObj != null) {
                    radioList.add(parseRadioInfo(optObj));
                }
            }
            response.setData(radioList);
            response.setCode(0);
        } catch (Exception e) {
            KwLogManager.error("ZoneMusicRadioParser", "parse exception " + e.getMessage());
            response.setCode(3004);
            response.setReason("\u89e3\u7801\u6570\u636e\u5931\u8d25");
        }
        return response;
    }

    public static RadioInfo parseRadioInfo(JSONObject radioJson) {
        byte[] switches1 = SwordSwitches.switches1;
        // hot-patch hook
        if (switches1 != null && (switches1[1533] >> 7 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyOneArg(radioJson, null, 12272);
            if (proxy.isSupported)
                return (RadioInfo) proxy.result;
        }
        RadioInfo radioInfo = new RadioInfo();
        radioInfo.setId(radioJson.optString("id"));
        radioInfo.setRadioId(StringUtils.toIntOrZero(radioJson.optString("radio_id")));
        radioInfo.setName(radioJson.optString("name"));
        radioInfo.setSummary(radioJson.optString("desc"));
        radioInfo.setCover(radioJson.optString("img"));
        radioInfo.setSmallImg(radioJson.optString("small_img"));
        radioInfo.setDigest(radioJson.optString("digest"));
        radioInfo.setListenCount(radioJson.optString("listencnt"));

        if (TextUtils.isEmpty(radioInfo.getSummary())) {
            radioInfo.setSummary(radioJson.optString("intro"));
        }
        radioInfo.setExtend(radioJson.optString("extend"));
        radioInfo.setIsNew(radioJson.optString("isnew"));
        return radioInfo;
    }

}
