/*
 * Static helper that cannot be instantiated; getStoragePath hands the id to PathUtils.getPath
 * unchanged.
 */
package cn.zenrevik.kwmusiccar.util;

import cn.zenrevik.base.util.PathUtils;

/**
 * Storage paths of the app by the ids of PathUtils: 0 the external storage root, 1 the app's root
 * directory (where downloads are saved), and so on.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static String getStoragePath(int id) {
        return PathUtils.getPath(id);
    }
}
