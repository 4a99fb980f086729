/*
 * Static helpers store ints in the app's default SharedPreferences and longs in named preference
 * files, all through a context captured when the class initializes. Each method first tests one
 * bit of SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as
 * supported, the proxy's result or an early return takes the place of the local body. The default
 * preferences and their editor are cached in static fields on first use, while named files are
 * fetched on every call. Every write ends in commit, which writes synchronously on the calling
 * thread.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.AppContext;

/**
 * SharedPreferences 统一读写封装。
 */
public class PreferenceStore {

    /**
     * Filled lazily by getIntPref or putIntPref; both check for null first, so either may be
     * called first.
     */
    private static SharedPreferences prefs;
    /**
     * One editor is shared by every putIntPref call, and each put is followed by its own commit.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Evaluated once at class initialization, so AppContext must already supply a context by the
     * first use of any method here.
     */
    private static Context context = AppContext.getContext();

    public static int getIntPref(String key, int defValue) {
        byte[] switches1 = SwordSwitches.switches1;
        // Operator precedence makes this ((b >> 1) & 1), which isolates bit 1 of the byte: a byte
        // of 0b00000010 gives 1 and sends the call to the proxy.
        if (switches1 != null && (switches1[1209] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, defValue}, null, 9674);
            if (result.isSupported) {
                // The cast unboxes, so a supported proxy must return a non-null Integer or this
                // line throws NullPointerException.
                return (Integer) result.result;
            }
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs.getInt(key, defValue);
    }

    public static void putIntPref(String key, int ivalue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1209] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, ivalue}, null, 9676).isSupported) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, ivalue);
        editor.commit();
    }

    public static long getLongPref(String pref, String key, long defValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1213] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pref, key, defValue}, null, 9705);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // The named file is looked up on every call, not cached.
        SharedPreferences prefs = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static void putLongPref(String pref, String key, long lvalue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{pref, key, lvalue}, null, 9753).isSupported) {
            return;
        }
        // A fresh editor is used, not the cached one, because the target file is chosen per call
        // by pref.
        SharedPreferences.Editor editor = context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        editor.putLong(key, lvalue);
        editor.commit();
    }

    public static void clearPreferences(String pref) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1219] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(pref, null, 9757).isSupported) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit();
        // The clear and the commit together remove every key in the named file, not just the keys
        // this class wrote.
        editor.clear();
        editor.commit();
    }
}
