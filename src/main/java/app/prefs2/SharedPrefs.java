/*
 * Static helpers that read and write typed values in one SharedPreferences file per process. The
 * file is named after the running process, with colons replaced by underscores and "_preferences"
 * appended. Every public method first calls initPrefs, which lazily opens the file and a single
 * Editor and caches both in static fields. Getters fall back to the caller's default when the
 * stored value has another type. Setters and removeKeysFor write through the shared Editor and
 * commit synchronously. Each method can instead be answered by SwordProxy when its SwordSwitches
 * bit is set.
 */
package app.prefs2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class SharedPrefs {
    private static final String logTag = "b";
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    /**
     * Used as the getSharedPreferences mode only when the file is first opened, so changes made
     * after the first call have no effect; 0 is Context.MODE_PRIVATE.
     */
    public static int prefsMode = 0;


    /**
     * Deletes every key of the form a@b@c whose first segment equals clazz lowercased, then
     * commits once. The segment itself is not lowercased: with clazz "Player", "player@vol@1" is
     * removed but "Player@vol@1" is kept. Keys with any other number of segments are skipped.
     */
    public static void removeKeysFor(Context context, String clazz) {
        // When this SwordSwitches bit is set and SwordProxy reports the call as supported, the
        // proxy handles it and the body is skipped; every method here has this gate.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1104] >> 6 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, clazz}, null, 8839).isSupported) {
                return;
            }
        }
        initPrefs(context);
        Map<String, ?> list = prefs.getAll();
        for (String item : list.keySet()) {
            // split drops trailing empty strings, so "player@vol@" yields only two parts and is
            // not matched.
            String[] parts = item.split("@");
            if (parts != null && parts.length == 3) {
                String lowerCase = parts[0];
                if (lowerCase.equals(clazz.toLowerCase())) {
                    editor.remove(item);
                }
            }
        }
        // A single commit covers all the removals and writes synchronously.
        editor.commit();
    }

    /**
     * /** 初始化变量
     * /**/
    private static void initPrefs(Context context) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1093] >> 2 & 1) > 0) {
            if (SwordProxy.proxyOneArg(context, null, 8747).isSupported) {
                return;
            }
        }
        // Both objects are created once and then reused, so the first call's process and prefsMode
        // fix the file for the rest of the process.
        if (prefs == null) {
            int pid = android.os.Process.myPid();
            String process = getProcessName(context, pid);
            String prefsFileName = process;
            // If no running process matches, string concatenation turns the null name into the
            // file "null_preferences".
            if (process != null) {
                prefsFileName = process.replace(":", "_");
            }
            prefs = context.getSharedPreferences(prefsFileName
                    + "_preferences", prefsMode);
        }

        if (editor == null) {
            editor = prefs.edit();
        }
    }

    /**
     * Scans the running app processes for a matching pid and returns its name. Returns null when
     * the list is unavailable or contains no match.
     */
    private static String getProcessName(Context context, int pid) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1091] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, pid}, null, 8731);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am
                .getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1103] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 8829);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        initPrefs(context);
        // A ClassCastException means the key holds a different type, such as a getBoolean on a key
        // stored with putString. It is logged and the default is returned; the other getters
        // follow the same pattern.
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            KwLogManager.warn(logTag, "loadPrefBoolean: " + e.getMessage());
        }
        return defaultValue;
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1102] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 8821);
            if (ret.isSupported) {
                return (float) ret.result;
            }
        }
        initPrefs(context);
        try {
            return prefs.getFloat(key, defaultValue);
        } catch (ClassCastException e) {
            KwLogManager.warn(logTag, "loadPrefFloat: " + e.getMessage());
        }
        return defaultValue;
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1100] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 8803);
            if (ret.isSupported) {
                return (int) ret.result;
            }
        }
        initPrefs(context);
        try {
            return prefs.getInt(key, defaultValue);
        } catch (ClassCastException e) {
            KwLogManager.warn(logTag, "loadPrefInt: " + e.getMessage());
        }
        return defaultValue;
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1101] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 8812);
            if (ret.isSupported) {
                return (long) ret.result;
            }
        }
        initPrefs(context);
        try {
            return prefs.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            KwLogManager.warn(logTag, "loadPrefLong: " + e.getMessage());
        }
        return defaultValue;
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1098] >> 5 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 8790);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        initPrefs(context);
        try {
            // A missing key also returns defaultValue, which may be null here.
            return prefs.getString(key, defaultValue);
        } catch (ClassCastException e) {
            KwLogManager.warn(logTag, "loadPrefString: " + e.getMessage());
        }
        return defaultValue;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1104] >> 2 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 8835).isSupported) {
                return;
            }
        }
        initPrefs(context);
        // Each setter commits at once, so every call is its own synchronous write to disk, and
        // edits never accumulate in the shared editor between calls.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putFloat(Context context, String key, float value) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1103] >> 1 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 8826).isSupported) {
                return;
            }
        }
        initPrefs(context);
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1100] >> 7 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 8808).isSupported) {
                return;
            }
        }
        initPrefs(context);
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1102] >> 2 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 8819).isSupported) {
                return;
            }
        }
        initPrefs(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[1100] >> 0 & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 8801).isSupported) {
                return;
            }
        }
        initPrefs(context);
        editor.putString(key, value);
        editor.commit();
    }
}
