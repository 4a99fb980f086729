/*
 * Decides whether a toast may appear; ToastUtil's default toastCondition delegates here.
 */
package cn.zenrevik.kwmusiccar.util;

import app.settings.SettingStore;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class ToastShowChecker {
    public static boolean shouldShow(ToastUtil.ToastCondition condition, boolean force) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[658] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(force, condition, 5269);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The global toast setting comes from config, defaulting to the SettingStore flag
        // isShowToast; when it is off, nothing shows, even with force.
        if (!ConfigManager2.getBoolean("", "key_pref_toast_show", SettingStore.getInstance().getInvertedFlag("isShowToast", true))) {
            return false;
        } else if (KwApp.isCarMode()) {
            return true;
        } else if (!force) {
            return false;
        } else {
            return true;
        }
    }
}
