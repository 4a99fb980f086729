/*
 * Maintains the music database schema and reorders one stored playlist. A singleton from
 * getInstance exposes per-version upgrade steps that either create a table with CREATE TABLE IF
 * NOT EXISTS or add columns through addColumn, each logging and swallowing its own failure so a
 * later step can still run. resortLocalAllMusic looks up the "local.all" list id, loads its rows,
 * notes the track at the saved play position, sorts by name, rewrites the rows in one transaction
 * and then moves the saved position to wherever that track landed. Every method first tests a bit
 * in SwordSwitches.switches1; when the bit is set and the SwordProxy call reports isSupported, the
 * proxy's result replaces the method's own body.
 */
package cn.zenrevik.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseUpdater {
    /**
     * Log tag used for every message this class writes.
     */
    private static final String TAG = "DBUpdateMgr";
    /**
     * Lazily created singleton, read and written only while holding the class monitor in
     * getInstance.
     */
    private static DatabaseUpdater instance = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private DatabaseUpdater() {
    }

    // Re-sorts the "local.all" list and keeps the current play position pointing at the same track.
    public void resortLocalAllMusic(SQLiteDatabase db) {
        // When this bit is set and the proxy reports isSupported, the whole resort is handled
        // there and none of the local steps below run.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1009] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8079).isSupported) {
            return;
        }
        // A negative id means no matching list row or a failed query, and nothing is resorted
        // then.
        int listId = getListIdByListName(db, "local.all");
        if (listId < 0) {
            return;
        }
        // null covers no rows, a failed query or a negative id; an empty list can still come back
        // when rows exist but loadFromCursor rejects every one.
        List<Music> musics = getMusicsByListId(db, listId);
        if (musics == null || musics.size() == 0) {
            return;
        }
        // This must run before the sort, because the saved position indexes the unsorted order.
        // Example: saved position 2 over [C, A, B] picks B; reading it after sorting would pick C
        // instead.
        Music curMusic = getCurrentMusic(musics);
        // Sorts in place, so musics now holds exactly the order that updateListMusic writes back.
        Collections.sort(musics, Music.NAME_COMPARATOR);
        // The position is moved only after the rewrite committed; on failure the database keeps
        // its old order and the old position stays valid. Continuing the example, sorted [A, B, C]
        // puts B at index 1, which becomes the new saved position.
        if (updateListMusic(db, musics, listId)) {
            restoreCurrentMusicPos(curMusic, musics);
        }
    }

    /**
     * The method is static synchronized and also locks DatabaseUpdater.class, which is the same
     * monitor, so the inner block adds no further exclusion. When the proxy handles the call, its
     * result is returned and the instance field is neither read nor created.
     */
    public static synchronized DatabaseUpdater getInstance() {
        DatabaseUpdater databaseUpdater;
        synchronized (DatabaseUpdater.class) {
            byte[] switches1 = SwordSwitches.switches1;
            SwordProxyResult proxyResult = null;
            if (switches1 != null && (switches1[1009] >> 4 & 1) > 0) {
                proxyResult = SwordProxy.proxyOneArg(null, null, 8077);
            }
            if (proxyResult != null && proxyResult.isSupported) {
                databaseUpdater = (DatabaseUpdater) proxyResult.result;
            } else {
                // The first caller creates the instance; every later caller on this path receives
                // that same object.
                if (instance == null) {
                    instance = new DatabaseUpdater();
                }
                databaseUpdater = instance;
            }
        }
        return databaseUpdater;
    }

    /**
     * Returns the id of the first kwhd_list row whose name equals the argument, passed as a bound
     * parameter rather than spliced into the SQL. Returns -1 for a null or empty name, no matching
     * row, or any Exception during the query. The cursor is closed on every path, and a failure
     * while closing is only logged.
     */
    private static int getListIdByListName(SQLiteDatabase db, String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1019] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, name}, null, 8160);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        Cursor cursor = null;
        int listId = -1;
        try {
            String[] selectionArgs = {name};
            cursor = db.query("kwhd_list", null, "name = ?", selectionArgs, null, null, null);
            // Only the first row is read, so duplicate names resolve to whichever row SQLite
            // returns first.
            if (cursor != null && cursor.moveToNext()) {
                listId = cursor.getInt(cursor.getColumnIndex("id"));
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:getListIdByListName " + e.getMessage());
                }
            }
        } catch (Exception e2) {
            KwLogManager.error(TAG, " m:getListIdByListName " + e2.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e22) {
                    KwLogManager.error(TAG, " m:getListIdByListName " + e22.getMessage());
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e222) {
                    KwLogManager.error(TAG, " m:getListIdByListName " + e222.getMessage());
                }
            }
            throw th;
        }
        return listId;
    }

    /**
     * Loads every kwhd_music row with the given listid, in whatever order the query yields since
     * no ORDER BY is given. Each row becomes a Music through loadFromCursor, and rows it rejects
     * are dropped. Returns null for a negative id or when no row is read; if an Exception strikes
     * partway through, the rows collected so far are returned.
     */
    private List<Music> getMusicsByListId(SQLiteDatabase db, int listId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1019] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, Integer.valueOf(listId)}, this, 8154);
            if (proxyResult.isSupported) {
                return (List<Music>) proxyResult.result;
            }
        }
        if (listId < 0) {
            return null;
        }
        Cursor cursor = null;
        List<Music> list = null;
        try {
            String[] selectionArgs = {Integer.toString(listId)};
            cursor = db.query("kwhd_music", null, "listid = ?", selectionArgs, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Creating the list on the first row is why a query with no rows yields null
                // rather than an empty list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                Music music = new Music();
                if (music.loadFromCursor(cursor)) {
                    list.add(music);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    KwLogManager.error(TAG, " m:getMusicsByListId " + e.getMessage());
                }
            }
        } catch (Exception e2) {
            KwLogManager.error(TAG, " m:getMusicsByListId " + e2.getMessage());
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e22) {
                    KwLogManager.error(TAG, " m:getMusicsByListId " + e22.getMessage());
                }
            }
        } catch (Throwable th) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e222) {
                    KwLogManager.error(TAG, " m:getMusicsByListId " + e222.getMessage());
                }
            }
            throw th;
        }
        return list;
    }

    /**
     * Replaces all rows of the list in one transaction: delete by listid, then insert each Music
     * in the list's current order via toContentValues(listId). Returns true only if every step ran
     * without throwing. On an Exception, endTransaction runs without setTransactionSuccessful
     * having been called, so the delete is rolled back and the old rows remain.
     */
    private boolean updateListMusic(SQLiteDatabase db, List<Music> musics, int listId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1018] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db, musics, Integer.valueOf(listId)}, this, 8147);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (listId < 0 || musics == null || musics.size() == 0) {
            return false;
        }
        db.beginTransaction();
        try {
            // The delete count is only logged; the message reads "deleted song count".
            KwLegacyLog.traceLegacy(TAG, "删除歌曲数：" + db.delete("kwhd_music", "listid = ?", new String[]{Integer.toString(listId)}));
            for (Music music : musics) {
                ContentValues values = music.toContentValues(listId);
                // insert reports a rejected row by returning -1 instead of throwing, and that
                // value is not checked, so such a row does not abort the transaction.
                db.insert("kwhd_music", null, values);
            }
            // Marks the transaction for commit; the commit itself happens in endTransaction inside
            // the finally block.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            KwLogManager.errorWithCause(TAG, " m:upateListMusic ", e);
            return false;
        } finally {
            // A failure in endTransaction is only logged and does not change the value already
            // chosen for return.
            try {
                db.endTransaction();
            } catch (Exception e2) {
                KwLogManager.error(TAG, " m:upateListMusic " + e2.getMessage());
            }
        }
    }

    /**
     * Finds the track the player had selected in this list. Returns null unless the saved
     * PlayControl CurListName is exactly "local.all" and the saved CurMusicPos, which defaults to
     * -1, lies within 0 to size minus 1.
     */
    private Music getCurrentMusic(List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1017] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(musics, this, 8144);
            if (proxyResult.isSupported) {
                return (Music) proxyResult.result;
            }
        }
        Music curMusic = null;
        if (musics != null && musics.size() != 0) {
            String listName = ConfigManager2.getString("PlayControl", "CurListName", "");
            // The log text reads "current play list".
            KwLegacyLog.traceLegacy(TAG, "当前播放列表：" + listName);
            if (!TextUtils.isEmpty(listName) && listName.equals("local.all")) {
                // The stored long is narrowed to int; the range check after it rejects the -1
                // default and any position beyond the list loaded now.
                int position = (int) ConfigManager2.getLong("PlayControl", "CurMusicPos", -1L);
                if (position >= 0 && position < musics.size()) {
                    curMusic = musics.get(position);
                    KwLegacyLog.traceLegacy(TAG, "old music pos:" + position);
                }
            }
        }
        return curMusic;
    }

    /**
     * Scans the sorted list for the first entry for which curMusic.isSameTrack returns true and
     * saves its index as CurMusicPos. A null curMusic, which covers the case where another list is
     * playing, leaves the saved play state untouched.
     */
    private void restoreCurrentMusicPos(Music curMusic, List<Music> musics) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1016] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{curMusic, musics}, this, 8135).isSupported) {
            return;
        }
        if (curMusic != null && musics != null && musics.size() > 0) {
            long newPos = -1;
            int i = 0;
            while (true) {
                if (i >= musics.size()) {
                    break;
                } else if (curMusic.isSameTrack(musics.get(i))) {
                    KwLegacyLog.traceLegacy(TAG, "old music:" + curMusic.name);
                    newPos = (long) i;
                    KwLegacyLog.traceLegacy(TAG, "new music pos:" + newPos + " 名称：" + musics.get(i).name);
                    // The loop stops at the first match, so with duplicate tracks the position
                    // points to the earliest one in sorted order.
                    ConfigManager2.putLong("PlayControl", "CurMusicPos", newPos, false);
                    break;
                } else {
                    i++;
                }
            }
            // No entry matched, so the saved play state is cleared: list name empty, position -1,
            // duration and progress 0. The log text reads "current playing song info lost".
            if (newPos == -1) {
                KwLegacyLog.traceLegacy(TAG, "当前播放的歌曲信息丢失！");
                ConfigManager2.putString("PlayControl", "CurListName", "", false);
                ConfigManager2.putLong("PlayControl", "CurMusicPos", -1, false);
                ConfigManager2.putLong("PlayControl", "CurDuration", 0, false);
                ConfigManager2.putLong("PlayControl", "CurProgress", 0, false);
            }
        }
    }

    // Drops the column if it exists, then adds it again with the given type.
    private void addColumn(SQLiteDatabase database, String table, String column, String type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1021] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{database, table, column, type}, this, 8169).isSupported) {
            return;
        }
        // Each step logs and continues, so a drop that fails, for example on a table without that
        // column, still lets the add run. Only SQLException from the add is caught here; other
        // exceptions reach the caller, which is why each updateToVersion method wraps its calls.
        // table, column and type are concatenated into the SQL unescaped, so they must be a valid
        // table name, column name and type clause.
        try {
            database.execSQL("ALTER TABLE " + table + " DROP COLUMN " + column + ";");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:addColumn " + e.getMessage());
        }
        try {
            database.execSQL("ALTER TABLE " + table + " ADD COLUMN " + column + " " + type + ";");
        } catch (SQLException e2) {
            KwLogManager.error(TAG, " m:addColumn " + e2.getMessage());
        }
    }

    /**
     * Adds kwhd_music.payflag as a non-null INTEGER defaulting to 0, so existing rows read 0
     * afterwards; since addColumn drops first, any earlier payflag values are replaced by that
     * default.
     */
    public void addPayFlagColumn(SQLiteDatabase database) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1010] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(database, this, 8086).isSupported) {
            return;
        }
        addColumn(database, "kwhd_music", "payflag", " INTEGER NOT NULL DEFAULT (0) ");
    }

    /**
     * Creates the mvdown table. IF NOT EXISTS makes a rerun a no-op, and any failure is logged so
     * the caller can continue with later versions.
     */
    public void updateToVersion3(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1010] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8084).isSupported) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS [mvdown] ([id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [listid] INTEGER NOT NULL DEFAULT (0), [rid] INTEGER, [name] TEXT NOT NULL, [artist] TEXT NOT NULL, [artistid] INTEGER, [album] TEXT NOT NULL, [duration] INTEGER, [hot] INTEGER, [source] TEXT NOT NULL, [resource] TEXT NOT NULL, [hasmv] INTEGER, [mvquality] TEXT NOT NULL,[haskalaok] INTEGER, [downsize] INTEGER, [downquality] TEXT NOT NULL, [filepath] TEXT NOT NULL, [fileformat] TEXT NOT NULL, [filesize] INTEGER, [createtime] TEXT,[mviconurl] \t\t\tTEXT)");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion3 " + e.getMessage());
        }
    }

    /**
     * Creates download_when_play_list with rid, cachetype, trystarttime and tryendtime already
     * present as NOT NULL columns. updateToVersion10, 12 and 21 later pass those same columns to
     * addColumn, which on a table made here drops and re-adds them as plain INTEGER columns.
     */
    public void updateToVersion6(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1010] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8088).isSupported) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS [download_when_play_list] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [rid] INTEGER NOT NULL, [filepath] TEXT NOT NULL UNIQUE, [createtime] INTEGER NOT NULL, [lastusetime] INTEGER NOT NULL, [cachetype] INTEGER NOT NULL, [trystarttime] INTEGER NOT NULL, [tryendtime] INTEGER NOT NULL, [size] INTEGER NOT NULL)");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion6 " + e.getMessage());
        }
    }

    /**
     * Adds ext1 to kwhd_music as a nullable INTEGER, so existing rows hold null in it.
     */
    public void updateToVersion7(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1011] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8089).isSupported) {
            return;
        }
        try {
            addColumn(db, "kwhd_music", "ext1", " INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion7 " + e.getMessage());
        }
    }

    /**
     * Adds tpay to kwhd_music; the error-level log only marks that this step ran.
     */
    public void updateToVersion8(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1011] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8092).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion8");
        try {
            addColumn(db, "kwhd_music", "tpay", "INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion8 " + e.getMessage());
        }
    }

    /**
     * Adds two columns in sequence; an exception that escapes addColumn on the first skips the
     * second.
     */
    public void updateToVersion9(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1011] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8093).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion9");
        try {
            addColumn(db, "kwhd_music", "oversea_copyright", "TEXT");
            addColumn(db, "kwhd_music", "oversea_pay", "INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion9 " + e.getMessage());
        }
    }

    /**
     * Re-adds rid on download_when_play_list through addColumn's drop-then-add sequence.
     */
    public void updateToVersion10(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1011] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8096).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion10");
        try {
            addColumn(db, "download_when_play_list", "rid", "INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion10 " + e.getMessage());
        }
    }

    /**
     * Creates car_effect with ten EQ band columns plus effect settings; IF NOT EXISTS keeps a
     * rerun harmless.
     */
    public void updateToVersion11(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1012] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8098).isSupported) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS [car_effect] ([id]  INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [effectid] INTEGER, [name] TEXT,[carname] TEXT,[EQ0] INTEGER, [EQ1] INTEGER, [EQ2] INTEGER, [EQ3] INTEGER, [EQ4] INTEGER, [EQ5] INTEGER, [EQ6] INTEGER, [EQ7] INTEGER, [EQ8] INTEGER, [EQ9] INTEGER, [LFreqSpkCompMode] INTEGER, [HFreqSpkCompMode] INTEGER, [SpeakerCount] INTEGER, [BassGain] INTEGER, [Clarity] INTEGER, [I360Surround] INTEGER, [showing] INTEGER, [ImgEnhance] INTEGER)");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion11 " + e.getMessage());
        }
    }

    /**
     * Re-adds cachetype on download_when_play_list through addColumn.
     */
    public void updateToVersion12(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1012] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8100).isSupported) {
            return;
        }
        try {
            addColumn(db, "download_when_play_list", "cachetype", "INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion12 " + e.getMessage());
        }
    }

    /**
     * Adds musictype, albumid and imageurl in that order; an exception escaping one call skips
     * those after it.
     */
    public void updateToVersion13(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1012] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8101).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion12");
        try {
            addColumn(db, "kwhd_music", "musictype", "INTEGER");
            addColumn(db, "kwhd_music", "albumid", "INTEGER");
            addColumn(db, "kwhd_music", "imageurl", "TEXT");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion13 " + e.getMessage());
        }
    }

    /**
     * Runs four statements in one try, so a failure in any of them skips the rest. The first two
     * SQL strings are constants defined in DatabaseManager; the last two create the syn_music and
     * syn_music_list tables.
     */
    public void updateToVersion14(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1012] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8104).isSupported) {
            return;
        }
        try {
            db.execSQL(DatabaseManager.SQL_CREATE_FM_CURLIST);
            db.execSQL(DatabaseManager.SQL_CREATE_FM_RECENT);
            db.execSQL("CREATE TABLE IF NOT EXISTS [syn_music] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cloudid] INTEGER, [op] INTEGER NOT NULL, [rid] INTEGER )");
            db.execSQL("CREATE TABLE IF NOT EXISTS [syn_music_list] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cloudid] INTEGER, [op] INTEGER NOT NULL, [name] TEXT )");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion14 " + e.getMessage());
        }
    }

    /**
     * Creates table_cloud_task, whose rids column is stored as TEXT.
     */
    public void updateToVersion15(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1013] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8106).isSupported) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS [table_cloud_task] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [cloudid] INTEGER, [uid] INTEGER, [name] TEXT,[op] INTEGER NOT NULL, [rids] TEXT )");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion15 " + e.getMessage());
        }
    }

    /**
     * Creates video_download; its id is INTEGER PRIMARY KEY without AUTOINCREMENT, so rows may be
     * inserted with caller-chosen ids.
     */
    public void updateToVersion16(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1013] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8108).isSupported) {
            return;
        }
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS [video_download] ([id] INTEGER NOT NULL PRIMARY KEY , [name] TEXT ,[type] INTEGER  , [quality] INTEGER  , [state] INTEGER  , [totalSize] INTEGER  , [currentSize] INTEGER  , [extra] TEXT )");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion16 " + e.getMessage());
        }
    }

    /**
     * Adds limitQuality and limitQualityMode to kwhd_music, both nullable INTEGER.
     */
    public void updateToVersion17(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1013] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8111).isSupported) {
            return;
        }
        try {
            addColumn(db, "kwhd_music", "limitQuality", " INTEGER");
            addColumn(db, "kwhd_music", "limitQualityMode", " INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion17 " + e.getMessage());
        }
    }

    /**
     * Adds psrc to kwhd_music as TEXT.
     */
    public void updateToVersion18(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1014] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8114).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion18");
        try {
            addColumn(db, "kwhd_music", "psrc", "TEXT");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion18 " + e.getMessage());
        }
    }

    /**
     * Adds isstar to kwhd_music as a nullable INTEGER.
     */
    public void updateToVersion19(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1014] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8115).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion19");
        try {
            addColumn(db, "kwhd_music", "isstar", "INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion19 " + e.getMessage());
        }
    }

    /**
     * Adds five TEXT pay columns to kwhd_music in order; an exception escaping one call leaves the
     * later ones unadded.
     */
    public void updateToVersion20(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1014] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8119).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion20");
        try {
            addColumn(db, "kwhd_music", "playPay", "TEXT");
            addColumn(db, "kwhd_music", "overseasPlayPay", "TEXT");
            addColumn(db, "kwhd_music", "downloadPay", "TEXT");
            addColumn(db, "kwhd_music", "overseasDownloadPay", "TEXT");
            addColumn(db, "kwhd_music", "paytagindex", "TEXT");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion20 " + e.getMessage());
        }
    }

    /**
     * Re-adds trystarttime and tryendtime on download_when_play_list, in that order.
     */
    public void updateToVersion21(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1015] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8122).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion21");
        try {
            addColumn(db, "download_when_play_list", "trystarttime", "INTEGER");
            addColumn(db, "download_when_play_list", "tryendtime", "INTEGER");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion21 " + e.getMessage());
        }
    }

    /**
     * Adds feetype to kwhd_music as TEXT.
     */
    public void updateToVersion22(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1015] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8125).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion22");
        try {
            addColumn(db, "kwhd_music", "feetype", "TEXT");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion22 " + e.getMessage());
        }
    }

    /**
     * Adds mPlayLinkInfo to kwhd_music as TEXT.
     */
    public void updateToVersion24(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1015] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8127).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion24");
        try {
            addColumn(db, "kwhd_music", "mPlayLinkInfo", "TEXT");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion24 " + e.getMessage());
        }
    }

    /**
     * Adds mLimitFreePlayLinkInfo to kwhd_music as TEXT; as in every step, failures are logged and
     * not rethrown.
     */
    public void updateToVersion25(SQLiteDatabase db) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1016] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 8130).isSupported) {
            return;
        }
        KwLegacyLog.errorLegacy(TAG, "updateToVersion25");
        try {
            addColumn(db, "kwhd_music", "mLimitFreePlayLinkInfo", "TEXT");
        } catch (Exception e) {
            KwLogManager.error(TAG, " m:updateToVersion25 " + e.getMessage());
        }
    }
}
