package cn.zenrevik.unkeep.vip.charge;

import android.text.TextUtils;
import cn.zenrevik.base.bean.VipUserInfo;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable holding a session and two parsers for charge/VIP responses; TAG is the log tag for
 * every message here.
 */
public class ChargeAuthTask implements Runnable {
    public static final String TAG;
    private HttpSession session;

    /**
     * Returns -1 when the response code is not 200, -2 when the text is not JSON or carries no
     * data object, otherwise an int read from the data object.
     */
    private int parseResultCode(String jsonStr) {
        // Hot-patch hook: a switch bit decides whether the proxy may replace this method
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1842] >> 1) & 1) != 0) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxyOneArg(jsonStr, this, StringDecryptor.xorKey ^ 0xffffc636);
            if (swordProxyResult.isSupported) return ((Integer) swordProxyResult.result).intValue();
        }
        // Stays null when parsing throws; the failure is only logged, then the method falls
        // through to -2.
        JSONObject jSONObject = null;
        try {
            jSONObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            KwLogManager.warn(TAG,
                    CodecUtil.decodeShorts(stringTable, 470, CodecUtil.xorKey ^ 0xffffffe7, 1221) + e.getMessage());
        }
        if (jSONObject != null) {
            int code = jSONObject.optInt(StringDecryptor.decodeShorts(stringTable, 499, TextUtil.xorKey ^ 8, 1716));
            String message = jSONObject.optString(CodecUtil.decodeShorts(stringTable, 503, StringDecryptor.xorKey ^ 0xffffffa7, 915));
            String operateTime = jSONObject.optString(CodecUtil.decodeShorts(stringTable, 506, ~CodecUtil.xorKey, 1991));
            KwLogManager.infoPlain(TAG, StringUtils.format(TextUtil.decodeShorts(stringTable, 511, StringCodec.xorKey ^ 0x49, 500), operateTime,
                    message, Integer.valueOf(code)));
            // Any code other than 200, including a missing one read as 0 by optInt, yields -1
            // before the data object is examined.
            if (code != 200) return -1;
            JSONObject data = jSONObject.optJSONObject(StringDecryptor.decodeShorts(stringTable, 535, StringCodec.xorKey ^ 0x55, 817));
            // A present data object without the field gives 0, since optInt defaults to 0.
            if (data != null) return data.optInt(TextUtil.decodeShorts(stringTable, 539, TextUtil.xorKey ^ 9, 1728));
        }
        return -2;
    }

    /**
     * Returns null when the code check fails or anything throws, and an empty list when the code
     * matches but the array is absent.
     */
    private List<VipUserInfo> parseUserInfoList(String jsonStr, String userId) {
        // Hot-patch hook: a switch bit decides whether the proxy may replace this method
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1841] >> (TextUtil.xorKey ^ 0xa)) & 1) != 0) {
            SwordProxyResult swordProxyResult =
                    SwordProxy.proxyMoreArgs(new Object[]{jsonStr, userId}, this, CodecUtil.xorKey ^ 0xffffc675);
            if (swordProxyResult.isSupported) return (List) swordProxyResult.result;
        }
        List<VipUserInfo> vipUserInfos = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String code = getString(jsonObject, TextUtil.decodeShorts(stringTable, 544, StringCodec.xorKey ^ 0x57, 950));
            boolean isValid = CodecUtil.decodeShorts(stringTable, 550, CodecUtil.xorKey ^ 0xfffffff8, 337).equalsIgnoreCase(code);
            // The code string is compared ignoring case, so the list is only created after this
            // check passes.
            if (isValid) {
                vipUserInfos = new ArrayList();
                JSONArray data = getJsonArray(jsonObject, TextUtil.decodeShorts(stringTable, 572, StringDecryptor.xorKey ^ 0xffffffa0, 3245));
                if (data != null) {
                    int length = data.length();
                    // The loop step is computed at run time rather than a literal 1; a step of
                    // zero would never end the loop.
                    for (int i = 0; i < length; i += StringDecoder.xorKey ^ 0x1b) {
                        // optJSONObject gives null for a non-object element; the reads below then
                        // run against null, and any exception raised aborts the whole parse and
                        // the partially built list is dropped.
                        JSONObject userInfo = data.optJSONObject(i);
                        VipUserInfo vipUserInfo = new VipUserInfo();
                        String userIdStr = getString(userInfo, StringDecryptor.decodeShorts(stringTable, 576, TextUtil.xorKey ^ 0xf, 1316));
                        vipUserInfo.userName = getString(userInfo, StringCodec.shortsToString(stringTable, 579, StringDecoder.xorKey ^ 0x1e, 333));
                        getInt(userInfo, StringCodec.shortsToString(stringTable, 583, TextUtil.xorKey ^ 0xe, 2381));
                        vipUserInfo.nickName = getString(userInfo, CodecUtil.decodeShorts(stringTable, 585, StringDecryptor.xorKey ^ 0xffffffac, 2140));
                        String gmtEndTime = getString(userInfo, StringDecryptor.decodeShorts(stringTable, 593, StringDecoder.xorKey ^ 0x1f, 2953));
                        if (!TextUtils.isEmpty(gmtEndTime)) {
                            // String.replace returns a new string that is discarded here, so
                            // gmtEndTime itself stays unchanged.
                            gmtEndTime.replace(CodecUtil.decodeShorts(stringTable, 598, 1, 1187), "").replace(TextUtil.decodeShorts(stringTable, 599, 1, 830), "");
                        }
                        getLong(userInfo, TextUtil.decodeShorts(stringTable, 600, TextUtil.xorKey ^ 9, 2273));
                        // The long read from the response is multiplied by 1000 before being
                        // stored, e.g. 1700 becomes 1700000.
                        vipUserInfo.userId = getLong(userInfo, TextUtil.decodeShorts(stringTable, 605, StringDecryptor.xorKey ^ 0xffffffa7, 1407)) * 1000L;
                        getInt(userInfo, StringCodec.shortsToString(stringTable, 608, CodecUtil.xorKey ^ 0xfffffffd, 350));
                        getInt(userInfo, StringCodec.shortsToString(stringTable, 615, TextUtil.xorKey ^ 5, 3135));
                        vipUserInfo.vipLevel = getInt(userInfo, StringDecryptor.decodeShorts(stringTable, 624, StringCodec.xorKey ^ 0x56, 1148));
                        vipUserInfo.vipType = getInt(userInfo, StringDecryptor.decodeShorts(stringTable, 631, CodecUtil.xorKey ^ 0xfffffff3, 1879));
                        // Unlike the neighbouring fields this uses optInt with an explicit
                        // fallback, applied when the key is missing or not numeric.
                        vipUserInfo.vipStatus = userInfo.optInt(TextUtil.decodeShorts(stringTable, 640, StringDecryptor.xorKey ^ 0xffffffa1, 2844),
                                CodecUtil.xorKey ^ 5);
                        vipUserInfos.add(vipUserInfo);
                    }
                }
            } else {
                KwLogManager.error(TAG, TextUtil.decodeShorts(stringTable, 552, StringCodec.xorKey ^ 0x45, 3262));
            }
        } catch (Throwable th) {
            KwLogManager.error(TAG, CodecUtil.decodeShorts(stringTable, 645, CodecUtil.xorKey ^ 0xffffffea, 2660) + th.getMessage());
        }
        return vipUserInfos;
    }
}
