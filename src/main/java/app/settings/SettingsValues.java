package app.settings;

import cn.zenrevik.base.util.ScreenBarUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SettingsValues {

    public static boolean isAlwaysEnabled() {
        return true;
    }

    public static int getVerticalNumber() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[760] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 6085);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int value = SettingStore.getInstance().getInt("isVerticalNumber", 3);
        return value == 0 ? ScreenBarUtils.getVerticalDeflutNum() : value;
    }

    public static int getExitDialogMode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[762] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 6097);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return SettingStore.getInstance().getInt("showExitDialog", 0);
    }

    public static int getDownloadMode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[759] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 6075);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int value = SettingStore.getInstance().getInt("setting_download", 0);
        int mode = value >= 10 ? value % 10 : value;
        return (mode < 0 || mode > 4) ? 0 : mode;
    }
}
