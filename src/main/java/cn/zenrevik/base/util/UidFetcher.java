package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.http.HttpCallback;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UidFetcher {
    private static final String TAG = "UidFetcher";
    private static String uid = "";

    public static void fetchUid(String wifiMac) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1193] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(wifiMac, null, 9552).isSupported) {
            return;
        }
        // Only a valid argument is throttled to one fetch a day
        if (!TextUtils.isEmpty(wifiMac) && !wifiMac.equals("0")) {
            long lastGet = ConfigManager2.getLong("appconfig", "appuid_lastget", 0L);
            long now = System.currentTimeMillis();
            if (now - lastGet < 86400000) {
                KwLegacyLog.infoLegacy(TAG, "appUid last fetch less a day");
                return;
            }
        }
        uid = null;
        String mUrl = NativeApi.buildUidUrl(wifiMac);
        HttpSession session = new HttpSession();
        session.setTimeout(10000L);
        session.asyncGet(mUrl, new HttpCallback() {
            @Override
            public void onResponse(HttpSession httpSession, int i, HttpResult httpResult) {
            }

            @Override
            public void onFailed(HttpSession httpSession, HttpResult httpResult) {
            }

            @Override
            public void onData(HttpSession httpSession, int i, int i2, byte[] bArr, int i3) {
            }

            @Override
            public void onFinish(HttpSession httpSession, HttpResult httpResult) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1305] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{httpSession, httpResult}, this, 10443).isSupported) {
                    return;
                }
                if (httpResult.isOk()) {
                    ConfigManager2.putLong("appconfig", "appuid_lastget", System.currentTimeMillis(), false);
                    String result = httpResult.getDataString();
                    if (TextUtils.isEmpty(result)) {
                        UidFetcher.uid = "";
                        KwLogManager.info("UidFetcher", "data is null");
                        return;
                    }
                    int idx = result.toUpperCase().indexOf("ID=");
                    if (idx == 0) {
                        UidFetcher.uid = result.replaceAll("ID=", "");
                        KwLegacyLog.infoLegacy("UidFetcher", "mUid=" + UidFetcher.uid);
                        ConfigManager2.putString("appconfig", "appuid", UidFetcher.uid, false);
                        return;
                    }
                    UidFetcher.uid = "";
                    KwLegacyLog.infoLegacy("UidFetcher", "result=" + result);
                }
            }
        });
    }
}
