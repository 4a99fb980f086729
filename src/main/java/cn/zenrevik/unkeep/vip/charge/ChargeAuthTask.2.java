package cn.zenrevik.unkeep.vip.charge;

import android.text.TextUtils;

import cn.zenrevik.base.bean.BeanStringCipher;
import cn.zenrevik.base.bean.BeanStringCodec;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.HttpStringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.AppInfo;
import cn.zenrevik.changtingkit.verify.VerifyStringCodec;
import cn.zenrevik.kwmusiccar.ui.UiStringCodec;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import java.util.List;
import org.json.JSONObject;

/**
 * Runnable that builds a charge-auth request URL and reads numeric fields from the JSON reply; the
 * shown members keep no state besides the session, callback and enabled flag.
 */
public class ChargeAuthTask implements Runnable {
    public static final String TAG;
    private HttpSession session;

    private boolean enabled = false;
    private ChargeListener callback;

    /**
     * Builds the request URL from the vip type, the open id and the musics of the request.
     * A remote patch may supply the result instead.
     */
    private String buildUrl(int vipType, String openId,
                            ChargeRequest chargeRequest) {
        byte[] switches = SwordSwitches.switches1;
        // When the remote switch bit is set and the proxy supports this call, its result replaces
        // the locally built URL.
        if (switches != null && ((switches[1849] >> (BeanStringCodec.seed ^ 9)) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(vipType), openId, chargeRequest}, this, BeanStringCodec.seed ^ 0x39c2);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuilder stringBuilder = new StringBuilder();
        // A vip type of -1 selects a different fixed segment instead of appending the type number.
        if (vipType != -1) {
            stringBuilder.append(HttpStringCodec.decode(stringTable, 45, VerifyStringCodec.seed ^ 0xffffffa0, 1781)).append(vipType);
        } else {
            stringBuilder.append(BeanStringCodec.decode(stringTable, 49, UiStringCodec.seed ^ 0x1e, 2518));
        }
        // An open id that is null or empty gets a fixed segment instead, so the URL never carries
        // a blank id value.
        if (!TextUtils.isEmpty(openId)) {
            stringBuilder.append(VerifyStringCodec.decode(stringTable, 53, BeanStringCodec.seed ^ 9, 1066)).append(openId);
        } else {
            stringBuilder.append(BeanStringCipher.decode(stringTable, 58, VerifyStringCodec.seed ^ 0xffffffa1, 895));
        }
        stringBuilder.append(BeanStringCodec.decode(stringTable, 63, VerifyStringCodec.seed ^ 0xffffffa1, 1957)).append(AppInfo.source).append(
                BeanStringCodec.decode(stringTable, 68, ~BeanStringCipher.mask, 581)).append(AppInfo.version).append(
                BeanStringCodec.decode(stringTable, 73, BeanStringCipher.mask ^ 0xffffffeb, 524)).append(
                chargeRequest.getAction()).append(BeanStringCipher.decode(stringTable, 90, BeanStringCipher.mask ^ 0xfffffff6, 1569));
        stringBuilder.append(HttpStringCodec.decode(stringTable, 102, HttpStringCodec.seed ^ 0x5b, 1405));
        // The extra segment appears only while enabled is true, so the same request yields a
        // different URL depending on this flag.
        if (this.enabled) {
            stringBuilder.append(VerifyStringCodec.decode(stringTable, 112, BeanStringCodec.seed ^ 7, 2129));
        }
        stringBuilder.append(BeanStringCodec.decode(stringTable, 123, UiStringCodec.seed ^ 0x11, 995)).append(
                AppInfo.version).append(BeanStringCipher.decode(stringTable, 134, ~BeanStringCipher.mask, 2862));
        // A null or empty music list leaves the id part of the URL empty rather than failing.
        List<Music> musics = chargeRequest.getMusics();
        if (musics != null && musics.size() > 0) {
            // The step is computed from a mask, not a literal; any value other than 1 would skip
            // musics.
            for (int i = 0; i < musics.size(); i += BeanStringCipher.mask ^ 0xfffffffb) {
                stringBuilder.append(musics.get(i).rid);
                // separator between entries, none after the last one
                if (i != musics.size() - 1) {
                    stringBuilder.append(HttpStringCodec.decode(stringTable, 139, 1, 889));
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns 0.0 when the key is absent, so a missing field and a real zero look the same to
     * callers.
     */
    private double getDouble(JSONObject json, String key) {
        double d = 0.0d;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1851] >> (BeanStringCipher.mask ^ 0xfffffffd)) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, key}, this, BeanStringCodec.seed ^ 0x39ec);
            if (proxyResult.isSupported) {
                return ((Double) proxyResult.result).doubleValue();
            }
        }
        // has() is checked first so an absent key yields the 0.0 default rather than optDouble's
        // own fallback.
        if (json.has(key)) {
            try {
                d = json.optDouble(key);
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, HttpStringCodec.decode(stringTable, 140, HttpStringCodec.seed ^ 0x5c, 1329), e);
            }
        }
        return d;
    }

    /**
     * Returns 0 when the key is absent or unreadable; callers cannot tell that apart from a real
     * 0.
     */
    private int getInt(JSONObject json, String key) {
        int i = 0;
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1851] >> (UiStringCodec.seed ^ 0x1e)) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, key}, this, UiStringCodec.seed ^ 0x39c7);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (json.has(key)) {
            try {
                i = json.optInt(key);
            } catch (Exception e) {
                KwLogManager.errorWithCause(TAG, BeanStringCipher.decode(stringTable, 153, HttpStringCodec.seed ^ 0x5b, 1531), e);
            }
        }
        return i;
    }
}
