/*
 * Parses radio stations from a response whose "object" field holds a JSON string with a "radio"
 * array. The result carries a code: 0 with the list on success, or 3004 with a fixed failure
 * message when decoding throws. parseData calls the static parseRadioInfo for each object entry,
 * and parseRadioInfo can also be called on its own. Each method tests its own SwordSwitches bit
 * first and may return a SwordProxy result instead.
 */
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

import app.cgi.ZoneMusicRadioRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneMusicRadioMoreParser extends BaseParser2<List<RadioInfo>> {
    public ZoneMusicRadioMoreParser(ZoneMusicRadioRequest request) {
    }

    /**
     * Expects a non-null object; every field is read with opt calls, so missing keys give empty
     * strings rather than exceptions. The string "id" and the numeric radio id taken from the
     * "radio_id" text are independent fields.
     */
    public static RadioInfo parseRadioInfo(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1533] >> 4 & 1) > 0) {
            // Static, so null is passed where the instance proxy calls pass this.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, null, 12269);
            if (proxyResult.isSupported) {
                return (RadioInfo) proxyResult.result;
            }
        }
        RadioInfo radioInfo = new RadioInfo();
        radioInfo.setId(json.optString("id"));
        radioInfo.setRadioId(StringUtils.toIntOrZero(json.optString("radio_id")));
        radioInfo.setName(json.optString("name"));
        radioInfo.setDescription(json.optString("desc"));
        radioInfo.setImageUrl(json.optString("img"));
        radioInfo.setSmallImageUrl(json.optString("small_img"));
        radioInfo.setDigest(json.optString("digest"));
        // The raw "listencnt" text is handed to RadioInfo.parseData without conversion here.
        radioInfo.parseData(json.optString("listencnt"));
        // fall back to the intro when there is no description
        if (TextUtils.isEmpty(radioInfo.getDescription())) {
            radioInfo.setDescription(json.optString("intro"));
        }
        radioInfo.setExtend(json.optString("extend"));
        radioInfo.setIsNew(json.optString("isnew"));
        return radioInfo;
    }

    @Override
    public ApiResponse<List<RadioInfo>> parseData(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1532] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12259);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<RadioInfo>>) proxyResult.result;
            }
        }
        Log.d("ZoneMusicRadioParser", "parse: " + json.toString());
        String dataStr = json.optString("object");
        ApiResponse<List<RadioInfo>> response = new ApiResponse<>();
        try {
            // If "object" is absent, optString yields "" and this constructor throws; if "radio"
            // is absent, radioArr is null and length() throws. Both cases end in the catch with
            // code 3004.
            JSONArray radioArr = new JSONObject(dataStr).optJSONArray("radio");
            ArrayList<RadioInfo> radioInfo = new ArrayList<>();
            for (int i = 0; i < radioArr.length(); i++) {
                JSONObject obj = radioArr.optJSONObject(i);
                if (obj != null) {
                    radioInfo.add(parseRadioInfo(obj));
                }
            }
            // Data and code are set only on success; on failure no data is set, so the code is
            // what marks the failure.
            response.setData(radioInfo);
            response.setCode(0);
        } catch (Exception e2) {
            KwLogManager.error("ZoneMusicRadioMoreParser", "parse exception " + e2.getMessage());
            response.setCode(3004);
            response.setReason("解码数据失败");
        }
        return response;
    }
}
