package cn.zenrevik.base.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ViewConfiguration;

import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Method;

public class ScreenBarUtils {
    public static int getStatusBarHeight(Activity activity) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[97] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(activity, null, 781);
            if (swordProxyResult.isSupported)
                return ((Integer) swordProxyResult.result).intValue();
        }
        Resources resources = activity.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resId > 0)
            height = resources.getDimensionPixelOffset(resId);
        return height;
    }

    public static int getNavigationBarHeight(Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[99] >> 0 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(context, null, 793);
            if (swordProxyResult.isSupported)
                return ((Integer)swordProxyResult.result).intValue();
        }
        int height = 0;
        if (hasNavigationBar(context)) {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resId > 0)
                height = resources.getDimensionPixelSize(resId);
        }
        return height;
    }

    public static int getSystemBarMode() { return 2; }

    @TargetApi(14)
    public static boolean hasNavigationBar(Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[100] >> 0 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(context, null, 801);
            if (swordProxyResult.isSupported)
                return ((Boolean)swordProxyResult.result).booleanValue();
        }
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resId != 0) {
            boolean showNavigationBar = resources.getBoolean(resId);
            String mainKeys = getQemuMainKeys();
            // the qemu.hw.mainkeys property overrides the framework setting: "1" hides, "0" shows
            return "1".equals(mainKeys) ? false : ("0".equals(mainKeys) ? true : showNavigationBar);
        }
        return ViewConfiguration.get(context).hasPermanentMenuKey() ^ true;
    }

    private static String getQemuMainKeys() {
        String mainKeys = null;
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[101] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 811);
            if (swordProxyResult.isSupported)
                return (String)swordProxyResult.result;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getDeclaredMethod("get", new Class[] { String.class });
                method.setAccessible(true);
                mainKeys = (String)method.invoke(clazz, new Object[] { "qemu.hw.mainkeys" });
            } catch (Throwable throwable) {}
        return mainKeys;
    }

    public static int getVerticalDeflutNum() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[96] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 773);
            if (swordProxyResult.isSupported)
                return ((Integer)swordProxyResult.result).intValue();
        }
        if (DeviceUtils.screenLongSide > 500) {
            KwLegacyLog.errorLegacy("verticalDeflutNum", new StringBuilder("WIDTH:").append(DeviceUtils.screenLongSide).append(",HEIGHT:").append(DeviceUtils.screenShortSide).toString());
            int longSide = DeviceUtils.screenLongSide;
            int shortSide = DeviceUtils.screenShortSide;
            if (longSide > shortSide) {
                int i = longSide;
                longSide = shortSide;
                shortSide = i;
            }
            float ratio = SafeMath.divideFloat(longSide, shortSide);
            if (FeatureFlags.isFeatureOff() && ratio > 0.8D)
                return 4;
            return 3;
        }
        return 2;
    }
}
