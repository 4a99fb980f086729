/*
 * Turns numbered directory ids into absolute paths by joining a cached root with the SUB_DIRS
 * entry at that index. getRoot reads the root lazily under the class lock and keeps it until
 * resetPaths clears it, so a changed KEY_KUWO_ROOT_PATH is only used after resetPaths or initDirs.
 * getDirectory only computes paths, while getDir and its aliases also create the directory. The
 * size and xlog helpers list files through getDirectory.
 */
package cn.zenrevik.base.util;

import app.AppContext;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenrevik.base.log.KwLogManager;

import app.prefs2.MultiProcessPrefs;

import java.io.File;
import java.security.SecureRandom;

/**
 * The app's directories, each known by a number. Every path ends with a separator, so callers
 * append file names directly. All of them lie under the root (id 1): the path saved under
 * KEY_KUWO_ROOT_PATH, else the app's external files directory, else its files directory. Id 0 is
 * the external storage root itself.
 */
public class PathUtils {
    private static final String TAG = "PathUtils";

    public static final int DIR_EXTERNAL = 0;
    public static final int DIR_ROOT = 1;
    public static final int DIR_MUSIC = 2;
    public static final int DIR_CACHE = 3;
    public static final int DIR_LYRICS = 4;
    public static final int DIR_ARTIST = 5;
    public static final int DIR_MV = 6;
    public static final int DIR_PLAY_CACHE = 7;
    public static final int DIR_CRASH = 8;
    public static final int DIR_DOWNLOAD_TEMP = 9;
    public static final int DIR_DATA = 10;
    public static final int DIR_SKIN_TEMP = 11;
    public static final int DIR_LOG = 12;
    public static final int DIR_SKIN = 13;
    public static final int DIR_TEMP = 14;
    public static final int DIR_LIB = 15;
    public static final int DIR_UPDATE = 16;
    public static final int DIR_PICTURE = 17;
    public static final int DIR_SPLASH = 18;
    public static final int DIR_BACKUP = 19;
    public static final int DIR_CONFIG = 20;
    public static final int DIR_VIDEO = 21;
    public static final int DIR_SUPERSOUND = 22;
    public static final int DIR_SUPERSOUND_RES = 23;
    public static final int DIR_AD = 24;
    public static final int DIR_AD_LOG = 25;
    public static final int DIR_SOUND_SCENE = 26;
    public static final int DIR_ONLINE_CACHE = 27;
    public static final int DIR_PATCH = 28;
    public static final int DIR_XLOG = 29;
    public static final int DIR_XLOG_CACHE = 30;
    public static final int DIR_APP_CACHE = 31;
    public static final int DIR_LIMIT_FREE = 32;
    public static final int DIR_CRASH_MONITOR = 33;
    public static final int DIR_STRONG_LOGIN = 34;

    /** Sub-directory of the root for each id above 1 (index = id). */
    private static final String[] SUB_DIRS = {
            null, "", "music", "cache", "lyrics", "artist", "mv", "playcache", "crash", "downtemp",
            "data", "skintemp", "log", "skin", "temp", "lib", "update", "picture", "splash", "backup",
            "config", "video", "supersound", "supersound/res", "ad", "adlog", "soundscene", "onlinecache",
            "patch", "xlog", "xlog/cache", "appcache", "limitfree", "crashmonitor", "stronglogin"};

    private static String rootPath;
    private static String processName;

    /**
     * Called once per process at start: fixes the root and creates the directories.
     */
    public static synchronized void initDirs(String process) {
        processName = process;
        // The cached root is cleared first so the saved value is read again. The loop starts at
        // DIR_ROOT because id 0 is the external storage root, and it creates every directory up to
        // DIR_STRONG_LOGIN.
        resetPaths();
        for (int id = DIR_ROOT; id < SUB_DIRS.length; id++) {
            ensureDir(id);
        }
    }

    /**
     * Forgets the root so the next call reads it again (after the saved root changed).
     */
    public static synchronized void resetPaths() {
        rootPath = null;
    }

    /**
     * The saved preference is tried first, then the external files directory, then the internal
     * files directory. When none is available it returns "" without caching, so the next call
     * tries again. A non-empty result is cached with a trailing separator.
     */
    private static synchronized String getRoot() {
        if (rootPath == null) {
            String saved = null;
            try {
                // A failing preference read is only logged and treated as no saved value.
                saved = MultiProcessPrefs.getString("", "KEY_KUWO_ROOT_PATH", null);
            } catch (Exception e) {
                KwLogManager.error(TAG, "read root: " + e.getMessage());
            }
            if (TextUtils.isEmpty(saved)) {
                Context context = AppContext.getContext();
                if (context != null) {
                    File dir = context.getExternalFilesDir(null);
                    // getExternalFilesDir returns null when shared storage is unavailable, so
                    // internal storage is used instead.
                    if (dir == null) {
                        dir = context.getFilesDir();
                    }
                    if (dir != null) {
                        saved = dir.getAbsolutePath();
                    }
                }
            }
            if (TextUtils.isEmpty(saved)) {
                return "";
            }
            rootPath = withSeparator(saved);
        }
        return rootPath;
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /**
     * Path of the directory with this id, ending with a separator; "" for an unknown id or when
     * there is no root yet.
     */
    public static String getDirectory(int id) {
        // Id 0 bypasses both the root and the table.
        if (id == DIR_EXTERNAL) {
            File external = Environment.getExternalStorageDirectory();
            return external == null ? "" : withSeparator(external.getAbsolutePath());
        }
        // Negative ids and ids of 35 or more (SUB_DIRS.length) are logged and give "".
        if (id < DIR_ROOT || id >= SUB_DIRS.length) {
            KwLogManager.error(TAG, "unknown dir id: " + id);
            return "";
        }
        String root = getRoot();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        String sub = SUB_DIRS[id];
        // With root "/data/files/", DIR_XLOG_CACHE (30) maps to "/data/files/xlog/cache/", and
        // DIR_ROOT returns the root unchanged.
        return sub.isEmpty() ? root : root + sub + File.separator;
    }

    /**
     * Same as getDirectory, and creates the directory if it is missing.
     */
    public static String getDir(int id) {
        String path = getDirectory(id);
        // An empty path is returned without touching the file system. A failed mkdirs is only
        // logged, so callers still get the path.
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                KwLogManager.error(TAG, "mkdirs failed: " + path);
            }
        }
        return path;
    }

    public static String getDirPath(int id) {
        return getDir(id);
    }

    public static String getPath(int id) {
        return getDir(id);
    }

    public static String getPathByType(int id) {
        return getDir(id);
    }

    public static String getPathById(int id) {
        return getDir(id);
    }

    public static String getRootPath(int id) {
        return getDirectory(id);
    }

    public static boolean ensureDir(int id) {
        String path = getDir(id);
        // Returns true only when the directory exists after getDir. False covers an unknown id, a
        // missing root and a failed mkdirs.
        return !TextUtils.isEmpty(path) && new File(path).isDirectory();
    }

    /**
     * Total size in bytes of the files in directory id (not recursive) whose names end with
     * suffix.
     */
    public static long getSizeById(int id, String suffix) {
        // getDirectory does not create the directory, so a missing one makes listFiles return null
        // and the size 0. A null suffix counts every file.
        File[] files = new File(getDirectory(id)).listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (suffix == null || file.getName().endsWith(suffix))) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    /**
     * Deletes the .xlog files of the log directories.
     */
    public static void deleteXlog() {
        int[] ids = {DIR_XLOG, DIR_XLOG_CACHE};
        for (int id : ids) {
            // A directory that is missing or cannot be listed is skipped. Failed deletes are
            // logged, and the loop goes on.
            File[] files = new File(getDirectory(id)).listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".xlog") && !file.delete()) {
                    KwLogManager.error(TAG, "delete failed: " + file.getPath());
                }
            }
        }
    }

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * A random string of the given length made of lowercase letters and digits.
     */
    public static String randomString(int length) {
        // Each character is drawn independently with nextInt over the 36-character alphabet, so
        // every character is equally likely. Length 0 gives "", and a negative length makes the
        // StringBuilder constructor throw.
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }
}
