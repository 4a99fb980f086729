/*
 * Maps its own small set of ids to tingshu sub-directories under a root, and creates them on
 * demand. These ids are numbered apart from PathUtils: 16 here is the play cache, while in
 * PathUtils it is DIR_UPDATE. When no root was set, each call borrows the PathUtils root without
 * storing it, so a later setRootPath still takes effect.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;

import java.io.File;

/**
 * Directories of the audiobook part, each known by a number, under a root that the app sets at
 * start (setRootPath). Every path ends with a separator.
 */
public class PathUtil {
    private static final String TAG = "PathUtil";

    public static final int DIR_DATA = 10;
    public static final int DIR_TEMP = 14;
    public static final int DIR_PLAY_CACHE = 16;
    public static final int DIR_DOWNLOAD = 19;

    private static String rootPath;

    /**
     * An empty path is ignored and the previous root is kept. "/sdcard/app" is stored as
     * "/sdcard/app/".
     */
    public static synchronized void setRootPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        rootPath = path.endsWith(File.separator) ? path : path + File.separator;
    }

    private static String subDir(int id) {
        switch (id) {
            case DIR_DATA:
                return "tingshu/data";
            case DIR_TEMP:
                return "tingshu/temp";
            case DIR_PLAY_CACHE:
                return "tingshu/cache";
            case DIR_DOWNLOAD:
                return "tingshu/download";
            default:
                return null;
        }
    }

    /**
     * Path of the directory with this id, created if missing; "" before setRootPath or for an
     * unknown id. When no root was set, the root of PathUtils is used.
     */
    public static String getDirectory(int id) {
        String root;
        // Only the read of rootPath holds the class lock, so the fallback lookup and mkdirs below
        // run without it.
        synchronized (PathUtil.class) {
            root = rootPath;
        }
        if (TextUtils.isEmpty(root)) {
            root = PathUtils.getDirectory(PathUtils.DIR_ROOT);
        }
        String sub = subDir(id);
        if (TextUtils.isEmpty(root) || sub == null) {
            KwLogManager.error(TAG, "no path for id: " + id);
            return "";
        }
        // With root "/data/files/" and DIR_DOWNLOAD this gives "/data/files/tingshu/download/". A
        // failed mkdirs is only logged, and the path is still returned.
        String path = root + sub + File.separator;
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            KwLogManager.error(TAG, "mkdirs failed: " + path);
        }
        return path;
    }

    public static String getDirPath(int id) {
        return getDirectory(id);
    }

    public static String getPath(int id) {
        return getDirectory(id);
    }
}
