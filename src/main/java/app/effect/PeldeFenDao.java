/*
 * Reads and writes car audio-effect rows in the car_effect table. Queries and updates go through
 * the app content provider URI with car_effect appended, while bulk inserts use the writable
 * SQLite database directly inside one transaction. Rows come in from JSON (jsonToContentValues,
 * insertList) or from a CarEffxParams (toContentValues, updateParam). They go out either as full
 * CarEffxParams (getParam via cursorToParams) or as PeldeFen items holding only car name, name and
 * id (list via cursorToEffect). Both readers return only rows whose showing column is 1, and
 * isShowing fills that column on every write path.
 */
package app.effect;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import cn.zenrevik.application.App;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.db.KuwoContentProvider;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.mod.audioeffect.PeldeFen;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeldeFenDao {

    private static List<String> showingEffects;
    private static final String TAG;

    static {
        TAG = "a";
    }

    private static ContentValues toContentValues(final CarEffxParams params) {
        // Each method starts with the same hook: shifting one switches1 element right and masking
        // with 1 tests a single bit, here bit 2 of element 1653, so a value of 4 takes the proxy
        // path and 3 does not. When the proxy reports support, its result replaces the method
        // body.
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1653] >> 2)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(params, null, 13227);
            if (result.isSupported) {
                return (ContentValues) result.result;
            }
        }
        // The column names match the ones cursorToParams reads back. The EQ columns written here
        // follow the array length, not a fixed ten.
        final ContentValues contentValues = new ContentValues();
        contentValues.put("carname", params.getCarName());
        contentValues.put("name", params.getName());
        contentValues.put("effectid", params.getId());
        contentValues.put("I360Surround", params.n360Surround);
        contentValues.put("BassGain", params.nBassGain);
        contentValues.put("Clarity", params.nClarity);
        contentValues.put("LFreqSpkCompMode", params.nLFreqSpkCompMode);
        contentValues.put("HFreqSpkCompMode", params.nHFreqSpkCompMode);
        contentValues.put("ImgEnhance", params.nImageEnhance);
        // The showing flag is worked out again from the car name on every conversion rather than
        // copied from an existing row.
        contentValues.put("showing", isShowing(params.getCarName()) ? 1 : 0);
        contentValues.put("SpeakerCount", params.nSpeakerCount);
        // Writes one EQ column per band, named from EQ0 upwards; a 10-element array fills EQ0
        // through EQ9.
        final int[] array = params.nEQBandsGain;
        int n2 = 0;
        while (true) {
            if (n2 >= array.length) {
                break;
            }
            contentValues.put("EQ" + n2, array[n2]);
            ++n2;
        }
        return contentValues;
    }

    /**
     * Reads only the car name, display name and id; no tuning or EQ columns are read here.
     */
    public static PeldeFen cursorToEffect(final Cursor cursor) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1657] >> 1)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cursor, null, 13258);
            if (result.isSupported) {
                return (PeldeFen) result.result;
            }
        }
        final PeldeFen peldeFen = new PeldeFen();
        peldeFen.setCarName(cursor.getString(cursor.getColumnIndex("carname")));
        peldeFen.setName(cursor.getString(cursor.getColumnIndex("name")));
        peldeFen.setId(cursor.getInt(cursor.getColumnIndex("effectid")));
        return peldeFen;
    }

    public static CarEffxParams cursorToParams(final Cursor cursor) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1656] >> 0)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(cursor, null, 13249);
            if (result.isSupported) {
                return (CarEffxParams) result.result;
            }
        }
        final CarEffxParams carEffxParams = new CarEffxParams();
        carEffxParams.setCarName(cursor.getString(cursor.getColumnIndex("carname")));
        carEffxParams.setName(cursor.getString(cursor.getColumnIndex("name")));
        carEffxParams.setId(cursor.getInt(cursor.getColumnIndex("effectid")));
        // Always reads exactly ten EQ columns, EQ0 to EQ9, which matches the ten that
        // jsonToContentValues writes.
        final int[] nEQBandsGain = new int[10];
        for (int i = 0; i < 10; ++i) {
            nEQBandsGain[i] = cursor.getInt(cursor.getColumnIndex("EQ" + i));
        }
        carEffxParams.nEQBandsGain = nEQBandsGain;
        carEffxParams.n360Surround = cursor.getInt(cursor.getColumnIndex("I360Surround"));
        carEffxParams.nBassGain = cursor.getInt(cursor.getColumnIndex("BassGain"));
        carEffxParams.nClarity = cursor.getInt(cursor.getColumnIndex("Clarity"));
        carEffxParams.nLFreqSpkCompMode = cursor.getInt(cursor.getColumnIndex("LFreqSpkCompMode"));
        carEffxParams.nHFreqSpkCompMode = cursor.getInt(cursor.getColumnIndex("HFreqSpkCompMode"));
        carEffxParams.nImageEnhance = cursor.getInt(cursor.getColumnIndex("ImgEnhance"));
        carEffxParams.nSpeakerCount = cursor.getInt(cursor.getColumnIndex("SpeakerCount"));
        return carEffxParams;
    }

    public static CarEffxParams getParam(final int i) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1650] >> 6)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, null, 13207);
            if (result.isSupported) {
                return (CarEffxParams) result.result;
            }
        }
        KwLegacyLog.traceLegacy("KuwoContentProvider", "PeldeFenDbMgr.getParam");
        // The id is bound as a string argument, and rows with showing other than 1 are excluded,
        // so a hidden effect reads as absent.
        Cursor cursor = App.getInstance().getContentResolver().query(Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "car_effect"), null, "effectid=? and showing = 1", new String[]{String.valueOf(i)}, null);
        KwLegacyLog.traceLegacy("KuwoContentProvider", "PeldeFenDbMgr.getParam end");
        CarEffxParams carEffxParams = null;
        if (cursor != null) {
            // Only the first matching row is used, so any later rows with the same effectid are
            // ignored; with no match the method returns null.
            if (cursor.moveToNext()) {
                carEffxParams = cursorToParams(cursor);
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return carEffxParams;
    }

    public static boolean insertList(JSONArray array) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1657] >> 4)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(array, null, 13261);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Stays true only while every item both converts and inserts.
        boolean b = true;
        final SQLiteDatabase writableDatabase = DatabaseManager.getInstance().getWritableDatabase();
        writableDatabase.beginTransaction();
        for (int i = 0; i < array.length(); ++i) {
            JSONObject optJSONObject = array.optJSONObject(i);
            ContentValues jsonToContentValues = jsonToContentValues(optJSONObject);
            long insert;
            if (jsonToContentValues != null) {
                // SQLiteDatabase.insert returns the new row id or -1 on failure; a null
                // conversion, for example a non-object array element, is counted as -1 too.
                insert = writableDatabase.insert("car_effect", null, jsonToContentValues);
            } else {
                insert = -1L;
            }
            if (insert == -1L) {
                KwLegacyLog.warnLegacy(PeldeFenDao.TAG, "item:" + optJSONObject + " insert fail");
                b = false;
                // Stopping at the first failure skips the remaining items, and the inserts already
                // made are discarded because the transaction is never marked successful.
                break;
            }
        }
        // Marking success only when all items went in makes endTransaction commit them together or
        // roll them all back. An empty array inserts nothing, commits, and returns true.
        if (b) {
            writableDatabase.setTransactionSuccessful();
        }
        // An exception from endTransaction is printed and reported as false.
        try {
            writableDatabase.endTransaction();
            return b;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public static ContentValues jsonToContentValues(JSONObject jsonObject) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1654] >> 2)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(jsonObject, null, 13235);
            if (result.isSupported) {
                return (ContentValues) result.result;
            }
        }
        // A null object gives null, which insertList counts as a failed insert.
        if (jsonObject == null) {
            return null;
        }
        // Missing keys fall back to the org.json defaults, an empty string for text and 0 for
        // numbers. For example, {"car":"X","id":3} gives carname X, effectid 3 and zero for every
        // tuning and EQ column.
        final String optString = jsonObject.optString("car");
        final ContentValues contentValues = new ContentValues();
        contentValues.put("carname", optString);
        contentValues.put("name", jsonObject.optString("name"));
        contentValues.put("effectid", jsonObject.optInt("id"));
        // The JSON key 360Surround is stored under the column name I360Surround.
        contentValues.put("I360Surround", jsonObject.optInt("360Surround"));
        contentValues.put("BassGain", jsonObject.optInt("BassGain"));
        contentValues.put("Clarity", jsonObject.optInt("Clarity"));
        contentValues.put("LFreqSpkCompMode", jsonObject.optInt("LFreqSpkCompMode"));
        contentValues.put("HFreqSpkCompMode", jsonObject.optInt("HFreqSpkCompMode"));
        contentValues.put("ImgEnhance", jsonObject.optInt("ImgEnhance"));
        contentValues.put("SpeakerCount", jsonObject.optInt("SpeakerCount"));
        contentValues.put("showing", isShowing(optString) ? 1 : 0);
        // Writes EQ0 to EQ9, using 0 for any band the JSON leaves out.
        for (int i = 0; i < 10; ++i) {
            contentValues.put("EQ" + i, jsonObject.optInt("EQ" + i));
        }
        return contentValues;
    }

    public static List<PeldeFen> list() {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1652] >> 5)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13222);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        KwLegacyLog.traceLegacy("KuwoContentProvider", "PeldeFenDbMgr.list");
        // The returned list is never null; it stays empty when the resolver is missing, the query
        // fails or no rows are visible.
        final ArrayList<PeldeFen> list = new ArrayList<PeldeFen>();
        final ContentResolver contentResolver = App.getInstance().getContentResolver();
        Cursor query = null;
        final Uri withAppendedPath = Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "car_effect");
        // Bound to showing=?, this value limits the result to rows marked visible.
        final String[] array = {"1"};
        if (contentResolver != null) {
            // Any exception from the provider query is swallowed, so the caller sees an empty list
            // instead of an error.
            try {
                query = contentResolver.query(withAppendedPath, null, "showing=?", array, null);
            } catch (Exception ex) {}
        }
        if (query != null) {
            while (query.moveToNext()) {
                final PeldeFen cursorToEffect = cursorToEffect(query);
                if (cursorToEffect != null) {
                    list.add(cursorToEffect);
                }
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        KwLegacyLog.traceLegacy("KuwoContentProvider", "PeldeFenDbMgr.list end");
        return list;
    }

    public static boolean isShowing(final String str) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1655] >> 1)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(str, null, 13242);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (TextUtils.isEmpty("")) {
            return true;
        }
        if (PeldeFenDao.showingEffects == null) {
            String decode = null;
            try {
                decode = URLDecoder.decode("", "utf-8");
            } catch (UnsupportedEncodingException e) {
                KwLegacyLog.exceptionLegacy(PeldeFenDao.TAG, e);
            }
            KwLegacyLog.traceLegacy(PeldeFenDao.TAG, "showingEffects: " + decode);
            PeldeFenDao.showingEffects = Arrays.asList(decode.split(","));
        }
        if (PeldeFenDao.showingEffects == null) {
            return true;
        }
        if (PeldeFenDao.showingEffects.contains(str)) {
            return true;
        }
        KwLegacyLog.traceLegacy(PeldeFenDao.TAG, str + " out of showing");
        return false;
    }

    public static boolean update(final int i, final ContentValues contentValues) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1651] >> 6)) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{i, contentValues}, null, 13215);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Removing the identity columns means an update never changes the id, car name or display
        // name, only the tuning values and showing. This edits the caller's ContentValues object
        // in place.
        contentValues.remove("effectid");
        contentValues.remove("carname");
        contentValues.remove("name");
        // ContentResolver.update returns the number of changed rows, so the result is true even
        // when no row has effectid i.
        return App.getInstance().getContentResolver().update(Uri.withAppendedPath(KuwoContentProvider.getContentUri(), "car_effect"), contentValues, "effectid=?", new String[]{String.valueOf(i)}) >= 0;
    }

    public static boolean updateParam(int i, CarEffxParams params) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1652] >> 2)) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{i, params}, null, 13219);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // Goes through toContentValues, whose identity columns update then strips before writing.
        return update(i, toContentValues(params));
    }

    public static boolean updateJson(int i, JSONObject jSONObject) {
        if (SwordSwitches.switches1 != null && (1 & (SwordSwitches.switches1[1651] >> 2)) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{i, jSONObject}, null, 13211);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // A null JSON object yields null values here, and update then fails when it removes
        // columns.
        return update(i, jsonToContentValues(jSONObject));
    }
}
