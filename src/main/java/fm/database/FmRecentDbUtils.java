/*
 * Stores an FM channel in fm_recent_table as a recent entry. saveRecent deletes any rows whose
 * channel_key matches the channel id and then inserts a fresh row built by toContentValues. Both
 * steps run in one transaction, so they commit together or not at all. Each method can first be
 * sent to SwordProxy by its own switch bit. Database errors are logged, not thrown, so callers get
 * no signal that a save failed.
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

/**
 * FMRecentDataBaseUtils
 */
public class FmRecentDbUtils {

    //插入到数据库，已有相同channel_key的记录先删除
    public static void saveRecent(FMContent favorite) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1410] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(favorite, null, 11284);
            if (result.isSupported) {
                return;
            }
        }
        KwLegacyLog.traceLegacy("FMRecentDataBaseUtils", "saveInfoToDatabase");
        // The writable database is shared through DatabaseManager rather than opened here.
        SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            // The channel id is passed as a string selection argument for both the query and the
            // delete.
            String keyValue = String.valueOf(favorite.getChannelId());
            // The query only checks whether a matching row exists, and the delete runs only when
            // at least one does.
            cursor = db.query("fm_recent_table", null, "channel_key = ?",
                    new String[]{keyValue}, "", "", "");
            if (cursor != null && cursor.getCount() > 0) {
                db.delete("fm_recent_table", "channel_key = ?",
                        new String[]{keyValue});
            }
            // The insert runs whether or not a row was deleted, so after a successful call exactly
            // one row has this channel_key.
            db.insert("fm_recent_table", null, toContentValues(favorite));
            // This is reached only after the insert; an exception skips it, and endTransaction
            // then rolls back the delete as well.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            KwLegacyLog.traceLegacy("FMRecentDataBaseUtils", "Exception" + e.getMessage());
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                // endTransaction runs on every path after the cursor is closed, and it commits
                // only if the transaction was marked successful.
                db.endTransaction();
            } catch (Exception e) {
                KwLegacyLog.traceLegacy("FMRecentDataBaseUtils", "Exception" + e.getMessage());
            }
        }
    }

    /**
     * Maps the FMContent getters to the columns of fm_recent_table, one value per column.
     */
    private static ContentValues toContentValues(FMContent data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1413] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(data, null, 11312);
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
