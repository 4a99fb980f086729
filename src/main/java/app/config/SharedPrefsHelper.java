/*
 * Static helpers over the app's default SharedPreferences. The preferences object is cached from
 * the Context of the first call, and later contexts are ignored. Each getter reads the requested
 * type first. If the stored value has another type, getting it throws ClassCastException, and the
 * getter then probes the other types in a fixed order and converts the first hit. Each setter
 * writes through one shared Editor and saves immediately. Each method may instead return a
 * SwordProxy result when its switch bit is set.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressLint("UseValueOf")
public class SharedPrefsHelper {

    private static SharedPreferences prefs;
    /**
     * Shared by all setters; each put is saved at once, so nothing waits to be batched.
     */
    private static SharedPreferences.Editor editor;


    /**
     * A missing key does not throw, so getInt returns defaultValue directly.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1266] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 10129);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        int value = defaultValue;
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        try {
            value = prefs.getInt(key, defaultValue);
        } catch (ClassCastException e1) {
            // Probes in the order string, long, boolean, float; the first read that does not throw
            // decides the conversion.
            boolean hasValue = false;
            boolean isBool = false;
            boolean isString = false;
            boolean isFloat = false;
            boolean isLong = false;
            long longValue = 0L;
            float floatValue = 0.0f;
            boolean boolValue = false;
            String stringValue = "";
            try {
                stringValue = prefs.getString(key, "");
                isString = true;
                hasValue = true;
            } catch (ClassCastException e2) {
                try {
                    longValue = prefs.getLong(key, 0L);
                    isLong = true;
                    hasValue = true;
                } catch (ClassCastException e3) {
                    try {
                        boolValue = prefs.getBoolean(key, false);
                        isBool = true;
                        hasValue = true;
                    } catch (ClassCastException e4) {
                        try {
                            floatValue = prefs.getFloat(key, 0.0f);
                            isFloat = true;
                            hasValue = true;
                        } catch (ClassCastException ignored) {
                        }
                    }
                }
            }

            if (hasValue) {
                if (isString) {
                    // A stored string is parsed by StringUtils.parseIntOrDefault, with
                    // defaultValue as the fallback.
                    value = StringUtils.parseIntOrDefault(stringValue, defaultValue);
                } else if (isLong) {
                    // The cast keeps only the low 32 bits, so 4294967297L becomes 1.
                    value = (int) longValue;
                } else if (isBool) {
                    value = boolValue ? 1 : 0;
                } else if (isFloat) {
                    // The cast truncates toward zero, so 2.9f becomes 2.
                    value = (int) floatValue;
                }
            }
        }
        return value;
    }

    /**
     * A missing key returns defaultValue straight from getString.
     */
    public static String getString(Context context, String key, String defaultValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1263] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 10110);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String value = defaultValue;
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        try {
            value = prefs.getString(key, defaultValue);
        } catch (ClassCastException e1) {
            boolean hasValue = false;
            boolean isBool = false;
            boolean isString = false;
            boolean isFloat = false;
            boolean isLong = false;
            long longValue = 0L;
            float floatValue = 0.0f;
            boolean boolValue = false;
            int intValue = 0;
            // Probes in the order long, int, boolean, float; an int hit is flagged through
            // isString and converted below.
            try {
                longValue = prefs.getLong(key, 0L);
                isLong = true;
                hasValue = true;
            } catch (ClassCastException e2) {
                try {
                    intValue = prefs.getInt(key, 0);
                    isString = true;
                    hasValue = true;
                } catch (ClassCastException e3) {
                    try {
                        boolValue = prefs.getBoolean(key, false);
                        isBool = true;
                        hasValue = true;
                    } catch (ClassCastException e4) {
                        try {
                            floatValue = prefs.getFloat(key, 0.0f);
                            isFloat = true;
                            hasValue = true;
                        } catch (ClassCastException e) {
                        }
                    }
                }
            }

            if (hasValue) {
                if (isLong) {
                    // String concatenation gives decimal text, so 7L becomes "7".
                    value = "" + longValue;
                } else if (isString) {
                    value = "" + intValue;
                } else if (isBool) {
                    // Booleans become "1" or "0", not "true" or "false", matching the 1/0 that
                    // getInt gives.
                    value = boolValue ? "1" : "0";
                } else if (isFloat) {
                    // Text comes from Java's float formatting, so 1.5f becomes "1.5".
                    value = "" + floatValue;
                }
            }
        }
        return value;
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1271] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, key, defaultValue}, null, 10169);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        float value = defaultValue;
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        try {
            value = prefs.getFloat(key, defaultValue);
        } catch (ClassCastException e1) {
            boolean hasValue = false;
            boolean isBool = false;
            boolean isString = false;
            boolean isFloat = false;
            boolean isLong = false;
            long longValue = 0L;
            boolean boolValue = false;
            int intValue = 0;
            String stringValue = "";
            // Probes in the order string, long, int, boolean; an int hit is flagged through
            // isFloat.
            try {
                stringValue = prefs.getString(key, "");
                isString = true;
                hasValue = true;
            } catch (ClassCastException e2) {
                try {
                    longValue = prefs.getLong(key, 0L);
                    isLong = true;
                    hasValue = true;
                } catch (ClassCastException e3) {
                    try {
                        intValue = prefs.getInt(key, 0);
                        isFloat = true;
                        hasValue = true;
                    } catch (ClassCastException e4) {
                        try {
                            boolValue = prefs.getBoolean(key, false);
                            isBool = true;
                            hasValue = true;
                        } catch (ClassCastException ignored) {
                        }
                    }
                }
            }
            if (hasValue) {
                if (isString) {
                    // A stored string is parsed by StringUtils.toFloatOr, with defaultValue as the
                    // fallback.
                    value = StringUtils.toFloatOr(stringValue, defaultValue);
                } else if (isLong) {
                    // Widening to float can round large longs, for example those beyond 2^24.
                    value = longValue;
                } else if (isFloat) {
                    value = intValue;
                } else if (isBool) {
                    value = boolValue ? 1.0f : 0.0f;
                }
            }
        }
        return value;
    }

    /**
     * Overwrites whatever type was stored under the key, which is the case the getters' probing
     * handles.
     */
    @SuppressLint("NewApi")
    public static void putInt(Context context, String key, int value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1267] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 10144).isSupported) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putInt(key, value);
        // apply queues the disk write asynchronously and exists from API 9 on; older releases fall
        // back to the synchronous commit.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public static void putString(Context context, String key, String value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1265] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 10125).isSupported) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putString(key, value);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    @SuppressLint("NewApi")
    public static void putFloat(Context context, String key, float value) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1272] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, key, value}, null, 10178).isSupported) {
            return;
        }
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        if (editor == null) {
            editor = prefs.edit();
        }
        editor.putFloat(key, value);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

}
