/*
 * Decodes a response whose "object" field is a JSON string holding a "radio" array into a list of
 * RadioInfo, wrapped in an ApiResponse whose code is 0 on success and 3004, with a fixed reason
 * text, when decoding throws. parseData walks the array and passes each object entry to the static
 * parseRadioInfo, which can also be used directly on a single station object. Each method is
 * guarded by its own SwordSwitches bit and SwordProxy call, which may supply the result instead.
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

import app.cgi.RadioListRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZoneMusicRadioParser extends BaseParser2<List<RadioInfo>> {
    public ZoneMusicRadioParser(RadioListRequest request) {
    }

    /**
     * Builds one station from a non-null object using opt reads, so absent keys become empty text.
     * The string "id" and the numeric radio id from "radio_id" are independent, e.g. id "r7" with
     * radio_id "15" gives radio id 15.
     */
    public static RadioInfo parseRadioInfo(JSONObject json) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1532] >> 3 & 1) > 0) {
            // Static, so null is passed where the instance proxy calls pass this.
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, null, 12260);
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
        // The raw "listencnt" text is passed to RadioInfo.parseData unconverted.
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
        if (switches1 != null && (switches1[1531] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, this, 12252);
            if (proxyResult.isSupported) {
                return (ApiResponse<List<RadioInfo>>) proxyResult.result;
            }
        }
        // Logs the whole raw response at debug level before any parsing.
        Log.d("ZoneMusicRadioParser", "parse: " + json.toString());
        String dataStr = json.optString("object");
        ApiResponse<List<RadioInfo>> response = new ApiResponse<>();
        try {
            // An absent "object" gives "", which makes this constructor throw; an absent "radio"
            // gives null, and the loop's length() call throws. Either way control reaches the
            // catch.
            JSONArray radioArr = new JSONObject(dataStr).optJSONArray("radio");
            ArrayList<RadioInfo> radioInfo = new ArrayList<>();
            for (int i = 0; i < radioArr.length(); i++) {
                JSONObject obj = radioArr.optJSONObject(i);
                if (obj != null) {
                    radioInfo.add(parseRadioInfo(obj));
                }
            }
            response.setData(radioInfo);
            response.setCode(0);
        } catch (Exception e2) {
            KwLogManager.error("ZoneAudioRadioParser", "parse exception " + e2.getMessage());
            e2.printStackTrace();
            // Failure leaves data unset and reports code 3004 with a reason, so callers can tell
            // it apart from an empty success, which has code 0.
            response.setCode(3004);
            response.setReason("解码数据失败");
        }
        return response;
    }
}
