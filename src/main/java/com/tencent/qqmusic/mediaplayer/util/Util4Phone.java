/*
 * Checks the platform's build fields for one device quirk: a given maker at API level 26 or later.
 */
package com.tencent.qqmusic.mediaplayer.util;

import android.os.Build;

/**
 * Device quirks.
 */
public class Util4Phone {

    /**
     * Huawei devices on Android 8.0 or later (their audio track volume is set asynchronously).
     */
    public static boolean isMatchHuaweiAboveAndroidO() {
        String maker = Build.MANUFACTURER;
        // The compare is trimmed and ignores case; a null maker never matches.
        return maker != null && maker.trim().equalsIgnoreCase("huawei")
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }
}
