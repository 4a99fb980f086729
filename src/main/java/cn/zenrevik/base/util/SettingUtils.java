/*
 * Wipes the app's stored settings by deleting the config directory through FileUtils, then logs
 * the boolean FileUtils.deletePath returned.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLogManager;

/**
 * The settings files the app keeps on storage (the config directory, PathUtils.DIR_CONFIG).
 */
public final class SettingUtils {
    private static final String TAG = "SettingUtils";

    private SettingUtils() {
    }

    /**
     * Deletes the config directory; it is made again the next time a path in it is asked for.
     */
    public static void clearSettings() {
        // ret is only logged, and callers get no result.
        boolean ret = FileUtils.deletePath(PathUtils.getPath(PathUtils.DIR_CONFIG));
        KwLogManager.infoPlain(TAG, "clearSettings ret:" + ret);
    }
}
