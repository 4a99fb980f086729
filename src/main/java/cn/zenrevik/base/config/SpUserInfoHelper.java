/*
 * Copies the logged-in user's fields from ConfigManager2 into SharedPrefs once, recording
 * completion as version 1 under a marker key. After that it offers thin SharedPrefs accessors
 * bound to the application context that init stores. isUserInfoKey reports login keys only once
 * init has finished or found nothing to copy. setVersion is what sets the initialized flag on
 * those paths.
 */
package cn.zenrevik.base.config;

import android.content.Context;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtils;

import app.prefs2.SharedPrefs;

public class SpUserInfoHelper {
    private static final String TAG = "SPStrategy";
    /**
     * Marker key in SharedPrefs: 1 means the copy is done, and 0 (the read default) means it has
     * not run.
     */
    private static final String USER_INFO_KEY = "key_user_info_to_sp";
    /**
     * Set by init and passed to SharedPrefs by every accessor below, so they rely on init having
     * run with a non-null context.
     */
    static Context context = null;
    /**
     * Volatile so a flag set on the thread running init is visible to threads calling
     * isUserInfoKey.
     */
    private static volatile boolean initialized = false;

    public static void init(Context ctx) {
        // A null ctx returns without setting context or the flag.
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext();

        int version = getVersion();
        // Already copied, so it only marks this process as initialized.
        if (version == 1) {
            KwLogManager.warn(TAG, "copyUserInfoToSP version : " + version);
            initialized = true;
            return;
        }

        String sid = ConfigManager2.getString("", "login_sid", "");
        // A null or empty sid means nobody is logged in and nothing is copied. Version is still
        // set to 1, so the check is not repeated on later launches.
        if (sid == null || sid.isEmpty()) {
            KwLogManager.warn(TAG, "copyUserInfoToSP : not login");
            setVersion(1);
            return;
        }

        String username = ConfigManager2.getString("", "login_username", "");
        String password = ConfigManager2.getString("", "login_password", "");
        // Read defaults: uid "0", level 0, and "" for the other fields.
        String uid = ConfigManager2.getString("", "login_uid", "0");
        String nickname = ConfigManager2.getString("", "login_nickname", "");
        String headpic = ConfigManager2.getString("", "login_headpic", "");
        int level = ConfigManager2.getInt("", "login_level", 0);

        // Builds a query-style string in a fixed field order, with a fresh short random id in sx.
        // Values are concatenated as read.
        String LOGIN_AUTO_URL = "uid=" + uid + "&sid=" + sid + "&username=" + username + "&password=" + password + "&sx="
                + DeviceUtils.getShortRandomId() + "&headpic=" + headpic + "&nickname=" + nickname + "&level=" + level;
        // sid and password stay out of the log
        KwLogManager.infoPlain(TAG, "LOGIN_AUTO_URL : uid=" + uid);

        // Each field keeps the key name it had in ConfigManager2. setVersion(1) comes last, so an
        // interrupted run is retried on the next init.
        SharedPrefs.putString(context, "old-info", LOGIN_AUTO_URL);
        SharedPrefs.putString(context, "login_username", username);
        SharedPrefs.putString(context, "login_password", password);
        SharedPrefs.putString(context, "login_uid", uid);
        SharedPrefs.putString(context, "login_nickname", nickname);
        SharedPrefs.putString(context, "login_headpic", headpic);
        SharedPrefs.putString(context, "login_sid", sid);
        SharedPrefs.putInt(context, "login_level", level);
        setVersion(1);
        KwLogManager.warn(TAG, "copyUserInfoToSP : success");
    }

    static boolean isInitialized() {
        return initialized;
    }

    public static int getInt(String key, int defaultValue) {
        return SharedPrefs.getInt(context, key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return SharedPrefs.getString(context, key, defaultValue);
    }

    public static int getVersion() {
        return SharedPrefs.getInt(context, USER_INFO_KEY, 0);
    }

    public static boolean isUserInfoKey(String key) {
        // Returns true only after init has completed and only for the seven login keys that init
        // copies. A null or empty key returns false.
        if (!SpUserInfoHelper.isInitialized()) {
            return false;
        }
        if (key == null || key.isEmpty()) {
            return false;
        }
        switch (key) {
            case "login_username":
            case "login_password":
            case "login_uid":
            case "login_nickname":
            case "login_headpic":
            case "login_sid":
            case "login_level":
                return true;
        }

        return false;
    }

    public static void setVersion(int version) {
        // Also sets initialized, which enables isUserInfoKey for the rest of the process.
        SharedPrefs.putInt(context, USER_INFO_KEY, version);
        initialized = true;
    }

    public static void putInt(String key, int value) {
        SharedPrefs.putInt(context, key, value);
    }

    public static void putString(String key, String value) {
        SharedPrefs.putString(context, key, value);
    }


}
