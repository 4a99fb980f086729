/*
 * Reads and writes typed preference values, each addressed by a section and a key, through
 * ContentResolver calls to the URI of PreferenceContentProvider. The value type is chosen only by
 * the path suffix that buildUri appends, such as URL_INT or URL_STRING. Each getter passes its
 * default along with the query and returns that default when the resolver is missing, the cursor
 * is empty or the query throws. Each setter inserts a ContentValues row and may then call
 * notifyChange. Every method first tests a bit in SwordSwitches.switches1; when it is set and
 * SwordProxy reports the call supported, the proxy's result is returned and the body below is
 * skipped.
 */
package app.prefs2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import cn.zenrevik.base.log.LogManager;
import cn.zenrevik.base.preference.PreferenceContentProvider;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import moduleconfig.ModuleConfig;

/**
 * Holds no state, so every call fetches the resolver again; calls made before ModuleConfig has an
 * app context return defaults or false.
 */
public class MultiProcessPrefs
{
    private static final String TAG = "MultiProcessSp";
    /**
     * Closes only a non-null cursor that is still open. It logs and swallows any close error, so
     * the finally blocks that call it never replace the value a getter already read with an
     * exception.
     */
    private static void closeQuietly(Cursor cursor) {
        byte[] switches1 = SwordSwitches.switches1;
        // With this bit set and the proxy supporting the call, the proxy does the closing and this
        // method returns at once.
        if (switches1 != null && (switches1[1107] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(cursor, null, 8863).isSupported) {
            return;
        }
        try {
            if (cursor != null && cursor.isClosed() == false) {
                cursor.close();
            }
        } catch (Exception e) {
            LogManager.error(TAG, " m:closeCursor e:" + e.getMessage());
        }
    }

    /**
     * str is the section, str2 the key and z the default value.
     */
    public static boolean getBoolean(String str, String str2, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1092] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, z}, null, 8743);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null resolver means no app context, so the default comes back without any query.
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return z;
        }
        Cursor cursor = null;
        try {
            // The section travels as the single projection column, and the key plus the default,
            // as text, travel as selection arguments; for example ("a", "b", true) gives the
            // projection ["a"] and the arguments ["b", "true"].
            cursor = resolver.query(buildUri("URL_BOOL"), new String[]{str}, null, new String[]{str2, String.valueOf(z)}, null);
            // moveToFirst is false for an empty cursor, which leaves z at the caller's default.
            if (cursor != null && cursor.moveToFirst()) {
                // Only the int 1 maps to true; 0 or any other number gives false, even when the
                // default was true.
                z = cursor.getInt(0) == 1;
            }
        } catch (Exception e) {
            // z is only reassigned once the read succeeds, so after an exception the caller's
            // default is returned.
            LogManager.error(TAG, " getBoolValue error ex:" + e);
        } finally {
            closeQuietly(cursor);
        }
        return z;
    }

    /**
     * Returns null instead of throwing when ModuleConfig has no app context, and every public
     * method treats that null as a fallback case.
     */
    private static ContentResolver getResolver() {
        ContentResolver contentResolver;
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1107] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 8861);
            if (result.isSupported) {
                return (ContentResolver) result.result;
            }
        }
        Context appContext = ModuleConfig.getAppContext();
        if (appContext == null) {
            Log.e(TAG, "ModuleConfig init\u672a\u6267\u884c,ModuleConfig.getContext() is null");
            contentResolver = null;
        } else {
            contentResolver = appContext.getContentResolver();
        }
        return contentResolver;
    }

    /**
     * Works like getBoolean on the URL_FLOAT path; the default is sent as String.valueOf(f), so
     * 1.5f travels as "1.5".
     */
    public static float getFloat(String str, String str2, float f) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1106] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, f}, null, 8852);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return f;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(buildUri("URL_FLOAT"), new String[]{str}, null, new String[]{str2, String.valueOf(f)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 of the first row is read as a float and replaces the default.
                f = cursor.getFloat(0);
            }
        } catch (Exception e) {
            LogManager.error(TAG, " getFloatValue error ex:" + e);
        } finally {
            closeQuietly(cursor);
        }
        return f;
    }

    /**
     * Works like getBoolean on the URL_INT path, with the int default sent as decimal text.
     */
    public static int getInt(String str, String str2, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1102] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, i}, null, 8817);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return i;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(buildUri("URL_INT"), new String[]{str}, null, new String[]{str2, String.valueOf(i)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Any int in column 0 is returned as is; no range check is applied.
                i = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogManager.error(TAG, " getIntValue error ex:" + e);
        } finally {
            closeQuietly(cursor);
        }
        return i;
    }

    /**
     * Works like getBoolean on the URL_LONG path; String.valueOf(j) keeps all 64 bits in the text
     * argument.
     */
    public static long getLong(String str, String str2, long j) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1104] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, j}, null, 8834);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return j;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(buildUri("URL_LONG"), new String[]{str}, null, new String[]{str2, String.valueOf(j)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                j = cursor.getLong(0);
            }
        } catch (Exception e) {
            LogManager.error(TAG, " getLongValue error ex:" + e);
        } finally {
            closeQuietly(cursor);
        }
        return j;
    }

    /**
     * Works like the other getters on the URL_STRING path, except that str3 goes into the
     * selection arguments as given, without converting it.
     */
    public static String getString(String str, String str2, String str3) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1100] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, str3}, null, 8802);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return str3;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(buildUri("URL_STRING"), new String[]{str}, null, new String[]{str2, str3}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Whatever getString returns for column 0 replaces the default as is.
                str3 = cursor.getString(0);
            }
        } catch (Exception e) {
            LogManager.error(TAG, " getStringValue error ex:" + e);
        } finally {
            closeQuietly(cursor);
        }
        return str3;
    }
    
    /**
     * Joins the provider's content URI and the given suffix into one URI. Reads and writes of the
     * same type go to the same URI, so the suffix must match between a getter and its setter.
     */
    private static Uri buildUri(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1092] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, null, 8739);
            if (result.isSupported) {
                return (Uri) result.result;
            }
        }
        return Uri.withAppendedPath(PreferenceContentProvider.getContentUri(), key);
    }
    
    /**
     * Signals a change for one key under the URL_SETTING path.
     */
    private static void notifyChange(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1108] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(key, null, 8867).isSupported) {
            return;
        }
        // Only the key goes into this URI, not the section, so writes to the same key in different
        // sections signal the same URI.
        String uri = "URL_SETTING/" + key;
        Uri buildUri = buildUri(uri);
        ContentResolver resolver = getResolver();
        // Without a resolver there is nothing to notify, and the call returns silently.
        if (resolver == null) {
            return;
        }
        // A null observer means no registered observer is left out of the notification.
        resolver.notifyChange(buildUri, null);
    }

    /**
     * str is the section, str2 the key, z the value, and z2 asks for a change notification after
     * the write.
     */
    public static boolean putBoolean(String str, String str2, boolean z, boolean z2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1098] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, z, z2}, null, 8791);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns false without writing when no resolver is available.
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return false;
        }
        try {
            Uri buildUri = buildUri("URL_BOOL");
            // The provider receives the three fixed column names key_section, key_key and
            // key_value.
            ContentValues contentValues = new ContentValues();
            contentValues.put("key_section", str);
            contentValues.put("key_key", str2);
            contentValues.put("key_value", Boolean.valueOf(z));
            // The Uri returned by insert is not checked, so any insert that completes without
            // throwing counts as success.
            resolver.insert(buildUri, contentValues);
            // Notification happens only after a successful insert; if the insert throws, the catch
            // returns false and nothing is signalled.
            if (z2) {
                notifyChange(str2);
            }
            return true;
        } catch (Exception e) {
            LogManager.error(TAG, "setBoolValue e:" + e.getMessage());
            return false;
        }
    }

    /**
     * Same write sequence as putBoolean on the URL_FLOAT path, with z as the notify flag.
     */
    public static boolean putFloat(String str, String str2, float f, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1107] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, f, z}, null, 8857);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return false;
        }
        try {
            Uri buildUri = buildUri("URL_FLOAT");
            ContentValues contentValues = new ContentValues();
            contentValues.put("key_section", str);
            contentValues.put("key_key", str2);
            // The float is boxed so that ContentValues keeps it typed as a Float rather than as
            // text.
            contentValues.put("key_value", Float.valueOf(f));
            resolver.insert(buildUri, contentValues);
            if (z) {
                notifyChange(str2);
            }
            return true;
        } catch (Exception e) {
            LogManager.error(TAG, "setFloatValue e:" + e.getMessage());
            return false;
        }
    }

    /**
     * Same write sequence as putBoolean on the URL_INT path, with z as the notify flag.
     */
    public static boolean putInt(String str, String str2, int i, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1103] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, i, z}, null, 8825);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return false;
        }
        try {
            Uri buildUri = buildUri("URL_INT");
            ContentValues contentValues = new ContentValues();
            contentValues.put("key_section", str);
            contentValues.put("key_key", str2);
            contentValues.put("key_value", Integer.valueOf(i));
            resolver.insert(buildUri, contentValues);
            if (z) {
                notifyChange(str2);
            }
            return true;
        } catch (Exception e) {
            LogManager.error(TAG, "setIntValue e:" + e.getMessage());
            return false;
        }
    }

    /**
     * Same write sequence as putBoolean on the URL_LONG path, with z as the notify flag.
     */
    public static boolean putLong(String str, String str2, long j, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1105] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, j, z}, null, 8843);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return false;
        }
        try {
            Uri buildUri = buildUri("URL_LONG");
            ContentValues contentValues = new ContentValues();
            contentValues.put("key_section", str);
            contentValues.put("key_key", str2);
            contentValues.put("key_value", Long.valueOf(j));
            resolver.insert(buildUri, contentValues);
            if (z) {
                notifyChange(str2);
            }
            return true;
        } catch (Exception e) {
            LogManager.error(TAG, "setLongValue e:" + e.getMessage());
            return false;
        }
    }

    /**
     * Same write sequence as putBoolean on the URL_STRING path; str3 is stored as given.
     */
    public static boolean putString(String str, String str2, String str3, boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1101] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, str2, str3, z}, null, 8811);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return false;
        }
        try {
            Uri buildUri = buildUri("URL_STRING");
            ContentValues contentValues = new ContentValues();
            contentValues.put("key_section", str);
            contentValues.put("key_key", str2);
            contentValues.put("key_value", str3);
            resolver.insert(buildUri, contentValues);
            if (z) {
                notifyChange(str2);
            }
            return true;
        } catch (Exception e) {
            LogManager.error(TAG, " setStringValue error ex:" + e.getMessage());
            return false;
        }
    }
}
