/*
 * clear deletes both directories through FileUtils, runs the second deletion even when the first
 * fails, and only logs the two results without returning them.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLogManager;

/**
 * Clears the app's general cache and temporary directories (PathUtils ids 3 and 14).
 */
public final class CacheCleaner {

    private static final String TAG = "CacheCleaner";

    private CacheCleaner() {
    }

    public static void clear() {
        boolean cache = FileUtils.deletePath(PathUtils.getPath(PathUtils.DIR_CACHE));
        boolean temp = FileUtils.deletePath(PathUtils.getPath(PathUtils.DIR_TEMP));
        KwLogManager.infoPlain(TAG, "clear cache:" + cache + " temp:" + temp);
    }
}
