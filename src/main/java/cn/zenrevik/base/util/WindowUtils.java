/*
 * Sets an activity's requested orientation from the appconfig/key_is_screen_switch flag read
 * through ConfigManager2; a missing flag counts as true.
 */
package cn.zenrevik.base.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import cn.zenrevik.base.config.ConfigManager2;

/**
 * 页面窗口设置：按 appconfig/key_is_screen_switch 决定随屏旋转或固定横屏（与 BaseActivity 相同）。
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    public static void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        boolean screenSwitch = ConfigManager2.getBoolean("appconfig", "key_is_screen_switch", true);
        // UNSPECIFIED lets the system pick, including rotating with the device, while LANDSCAPE
        // fixes the screen sideways.
        int orientation = screenSwitch ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }
}
