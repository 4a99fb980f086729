package cn.zenrevik.base.preference;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import moduleconfig.ModuleConfig;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import v2.StringDecoder;

public class PreferenceContentProvider extends ContentProvider {

    public static final String TYPE_INT_PATH = "URL_INT";
    public static final String TYPE_LONG_PATH = "URL_LONG";
    public static final String TYPE_BOOL_PATH = "URL_BOOL";
    public static final String TYPE_STRING_PATH = "URL_STRING";
    public static final String TYPE_FLOAT_PATH = "URL_FLOAT";

    public static final String SECTION_COLUMN = "key_section";

    public static final String KEY_COLUMN = "key_key";

    public static final String VALUE_COLUMN = "key_value";

    static {
        StringDecoder.decode("", "");
    }

    private static final String TAG = PreferenceContentProvider.class.getSimpleName();

    private UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static String authority = null;
    private static Uri baseUri = null;

    public static Uri getContentUri() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1091] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 8732);
            if (result.isSupported) {
                return (Uri) result.result;
            }
        }
        if (baseUri == null) {
            baseUri = Uri.parse("content://" + getAuthority(ModuleConfig.getAppContext()));
        }

        return baseUri;
    }

    private static String getAuthority(Context context) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1090] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, null, 8726);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (authority == null) {
            authority = context.getPackageName() + ".PreferenceContentProvider";
        }
        return authority;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1096] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uri, selection, selectionArgs}, this, 8771);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        Log.w(TAG, "delete NOT SUPPORTED");
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1095] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uri, values}, this, 8767);
            if (proxyResult.isSupported) {
                return (Uri) proxyResult.result;
            }
        }
        String stringValue;
        Boolean boolValue;
        Integer intValue;

        String section = values.getAsString(SECTION_COLUMN);
        String key = values.getAsString(KEY_COLUMN);

        switch (uriMatcher.match(uri)) {
            case 1:
                //int
                intValue = values.getAsInteger(VALUE_COLUMN);
                ConfigManager2.putInt(section, key, intValue, false);
                break;
            case 2:
                Long longValue = values.getAsLong(VALUE_COLUMN);
                ConfigManager2.putLong(section, key, longValue, false);
                break;
            case 3:
                boolValue = values.getAsBoolean(VALUE_COLUMN);
                ConfigManager2.putBoolean(section, key, boolValue, false);
                break;
            case 4:
                Float floatValue = values.getAsFloat(VALUE_COLUMN);
                ConfigManager2.putFloat(section, key, floatValue, false);
                break;
            case 5:
                stringValue = values.getAsString(VALUE_COLUMN);
                ConfigManager2.putString(section, key, stringValue, false);
                break;
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1092] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 8738);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Context context = getContext();
        Log.i(TAG, " onCreate context:" + context);
        baseUri = Uri.parse("content://" + getAuthority(context));
        uriMatcher.addURI(getAuthority(context), TYPE_INT_PATH, 1);
        uriMatcher.addURI(getAuthority(context), TYPE_LONG_PATH, 2);
        uriMatcher.addURI(getAuthority(context), TYPE_BOOL_PATH, 3);
        uriMatcher.addURI(getAuthority(context), TYPE_FLOAT_PATH, 4);
        uriMatcher.addURI(getAuthority(context), TYPE_STRING_PATH, 5);

        if (context != null) {
            ModuleConfig.init(context.getApplicationContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1093] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, 8745);
            if (proxyResult.isSupported) {
                return (Cursor) proxyResult.result;
            }
        }
        MatrixCursor cursor = null;
        if (projection != null && projection.length > 0 && selectionArgs != null && selectionArgs.length >= 2) {
            cursor = new MatrixCursor(projection);
            String section = projection[0];
            String key = selectionArgs[0];
            String defaultVal = selectionArgs[1];
            int value;
            switch (uriMatcher.match(uri)) {
                case 1:
                    value = StringUtils.parseIntOrDefault(defaultVal, -1);
                    cursor.addRow(new Object[]{Integer.valueOf(ConfigManager2.getInt(section, key, value))});
                    break;
                case 2:
                    long longDefault = 0;
                    if (!TextUtils.isEmpty(defaultVal)) {
                        try {
                            longDefault = StringUtils.toLong(defaultVal);
                        } catch (Exception e) {
                            e.fillInStackTrace();
                        }
                    }
                    cursor.addRow(new Object[]{Long.valueOf(ConfigManager2.getLong(section, key, longDefault))});
                    break;
                case 3:
                    boolean booleanDefault = false;
                    if (!TextUtils.isEmpty(defaultVal)) {
                        try {
                            booleanDefault = Boolean.parseBoolean(defaultVal);
                        } catch (Exception e2) {
                            e2.fillInStackTrace();
                        }
                    }

                    if (ConfigManager2.getBoolean(section, key, booleanDefault)) {
                        cursor.addRow(new Object[]{Integer.valueOf(1)});
                    } else {
                        cursor.addRow(new Object[]{Integer.valueOf(0)});
                    }
                    break;
                case 4:
                    float floatDefault = 0.0f;
                    if (!TextUtils.isEmpty(defaultVal)) {
                        try {
                            floatDefault = StringUtils.toFloat(defaultVal);
                        } catch (Exception e3) {
                            e3.fillInStackTrace();
                        }
                    }

                    float floatValue = ConfigManager2.getFloat(section, key, floatDefault);
                    cursor.addRow(new Object[]{Float.valueOf(floatValue)});
                    break;
                case 5:
                    cursor.addRow(new Object[]{ConfigManager2.getString(section, key, defaultVal)});
                    break;
                default:
                    // unknown uri
                    return null;
            }
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1096] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uri, values, selection, selectionArgs}, this, 8775);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        Log.w(TAG, "update NOT SUPPORTED");
        return 0;
    }
}
