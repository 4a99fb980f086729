/*
 * Persists the FM play list in fm_curlist_table. saveCurlist replaces the whole table with the
 * given list in one transaction, and loadCurlist reads every row back into FMContent objects in
 * cursor order. toContentValues writes the same columns that loadCurlist reads, so the two must
 * change together. Each method first checks its own switch bit and, if SwordProxy supports the
 * call, returns the proxy's result instead. Database errors are logged and swallowed, so a read
 * can return a partial or empty list and a failed write gives the caller no signal.
 */
package fm.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * FMTemporaryDataBaseUtils
 */
public class FmTemporaryDbUtils {

    //从数据库读取电台播放列表
    public static List<FMContent> loadCurlist() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1490] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11922);
            if (result.isSupported) {
                return (List<FMContent>) result.result;
            }
        }
        // The list is returned even when reading fails, so an error yields whatever rows were read
        // before it, possibly none.
        List<FMContent> list = new ArrayList<FMContent>();
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            // The read runs inside a transaction that is marked successful only when the cursor is
            // non-null.
            db.beginTransaction();
            cursor = db.query("fm_curlist_table", null, null, null, null, null,
                    null);
            if (cursor != null) {
                // Each row becomes one FMContent, with its columns looked up by name on every row.
                while (cursor.moveToNext()) {
                    FMContent data = new FMContent();
                    data.setName(cursor.getString(cursor
                            .getColumnIndex("channel_name")));
                    data.setPic(cursor.getString(cursor
                            .getColumnIndex("channel_image_url")));
                    data.setHz(cursor.getString(cursor.getColumnIndex("hz")));
                    data.setUrl(cursor.getString(cursor
                            .getColumnIndex("flow_url")));
                    data.setCategoryId(cursor.getInt(cursor
                            .getColumnIndex("category_key")));
                    data.setProgramId(cursor.getInt(cursor
                            .getColumnIndex("program_key")));

                    data.setProgramName(cursor.getString(cursor
                            .getColumnIndex("program_name")));

                    data.setListenerCount(cursor.getInt(cursor
                            .getColumnIndex("listener_count")));
                    data.setLocationId(cursor.getInt(cursor
                            .getColumnIndex("location_key")));
                    // channel_key is read as a string, while the other key columns are read as
                    // ints.
                    data.setChannelId(cursor.getString(cursor
                            .getColumnIndex("channel_key")));
                    data.setProgramCompere(cursor.getInt(cursor
                            .getColumnIndex("program_compere")));
                    list.add(data);
                }

                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            KwLegacyLog.traceLegacy("FMTemporaryDataBaseUtils", "Exception" + e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // The cursor is closed before endTransaction, and a failure in either is logged
                // rather than thrown.
                db.endTransaction();
            } catch (Exception e) {
                KwLegacyLog.traceLegacy("FMTemporaryDataBaseUtils", "Exception" + e.getMessage());
            }
        }
        return list;
    }


    //电台播放列表一个list插入到数据库
    public static void saveCurlist(List<FMContent> curlist) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1489] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(curlist, null, 11913);
            if (result.isSupported) {
                return;
            }
        }
        KwLegacyLog.traceLegacy("FMTemporaryDataBaseUtils", "saveInfoToDatabase");
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        try {
            db.beginTransaction();
            // The table is cleared inside the same transaction, so an exception partway through
            // rolls back to the previous list instead of leaving it half written; an empty curlist
            // commits an empty table.
            db.execSQL("DELETE FROM fm_curlist_table");
            // A null curlist throws here, and the catch below leaves the transaction unmarked, so
            // the delete is rolled back.
            for (FMContent favorite : curlist) {
                db.insert("fm_curlist_table", null,
                        toContentValues(favorite));
            }
            // This is reached only after every insert call has returned.
            db.setTransactionSuccessful();
            KwLegacyLog.traceLegacy("FMTemporaryDataBaseUtils", "saveInfoToDatabase   success");
        } catch (Exception e) {
            KwLegacyLog.traceLegacy("FMTemporaryDataBaseUtils", "Exception" + e.getMessage());
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                KwLegacyLog.traceLegacy("FMTemporaryDataBaseUtils", "Exception" + e.getMessage());
            }
        }
    }

    /**
     * Uses the same column mapping as FmRecentDbUtils.toContentValues, but behind its own switch
     * bit and proxy id.
     */
    private static ContentValues toContentValues(FMContent data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1491] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 11934);
            if (result.isSupported) {
                return (ContentValues) result.result;
            }
        }
        ContentValues values = new ContentValues();
        values.put("channel_name", data.getName());
        values.put("channel_image_url", data.getPic());
        values.put("hz", data.getHz());
        values.put("flow_url", data.getUrl());
        values.put("category_key", data.getCategoryId());
        values.put("program_key", data.getProgramId());
        values.put("program_name", data.getProgramName());
        values.put("listener_count", data.getListenerCount());
        values.put("location_key", data.getLocationId());
        values.put("channel_key", data.getChannelId());
        values.put("program_compere", data.getProgramCompere());
        return values;
    }
}
