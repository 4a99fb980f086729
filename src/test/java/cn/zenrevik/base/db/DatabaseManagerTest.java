/*
 * Checks the app database two ways. The first test takes the database the app's start opened and
 * checks its file name, version 25, the required tables and indexes, and that a song stored with
 * Music.toContentValues loads back through Music.loadFromCursor. The second builds a version 5
 * file by hand, runs DatabaseManager.onUpgrade inside a transaction, and checks several things
 * afterwards: the app listener was told once, every table exists, the old rows still load, and the
 * columns added since then accept writes. The helpers schema and songs read sqlite_master and
 * kwhd_music for both tests.
 */
package cn.zenrevik.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import cn.zenrevik.base.bean.Music;
import observer.AppObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app database kwmusiccar.db: the app's start creates it at version 25 with the tables the
 * lists, downloads, FM, effects and cloud tasks use, and a database of an older version is brought
 * to the same schema by onUpgrade, keeping its rows readable by the song bean.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    /**
     * The tables both the fresh schema and the upgraded schema must contain; containsAll allows
     * extra tables, so adding a table does not break the checks.
     */
    private static final String[] TABLES = {"kwhd_list", "kwhd_music", "kwhd_downpathmusicfiles", "kwhd_radio",
            "download_when_play_list", "mvdown", "car_effect", "fm_curlist_table", "fm_recent_table",
            "table_cloud_task", "video_download"};

    /**
     * Returns the names of every sqlite_master entry of the given type ("table" or "index"), in no
     * set order; an empty list means there are none.
     */
    private static List<String> schema(SQLiteDatabase db, String type) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{type})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /** The rows of a list as the app reads them back into songs. */
    private static List<Music> songs(SQLiteDatabase db, long listId) {
        List<Music> list = new ArrayList<>();
        // Ordering by the autoincrement id returns rows in insertion order, which is what the
        // index-based checks in the upgrade test rely on.
        try (Cursor c = db.query("kwhd_music", null, "listid = ?", new String[]{String.valueOf(listId)}, null, null, "id")) {
            while (c.moveToNext()) {
                Music m = new Music();
                // loadFromCursor returning false means the cursor's columns no longer match what
                // the bean expects, so the test fails at the row that breaks.
                assertTrue("a stored song no longer loads", m.loadFromCursor(c));
                list.add(m);
            }
        }
        return list;
    }

    @Test
    public void startCreatesTheDatabaseAtItsVersion() {
        SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
        assertTrue(db.getPath().endsWith(File.separator + "kwmusiccar.db"));
        assertEquals(25, db.getVersion());
        // The index names are checked separately, because an upgrade that recreated tables could
        // drop them without failing the table check.
        assertTrue("a table is missing", schema(db, "table").containsAll(List.of(TABLES)));
        assertTrue(schema(db, "index").containsAll(List.of("LIST_MUSIC_INDEX", "BITRATE_TABLE_INDEX")));

        // a song saved to a list comes back whole
        Music song = new Music();
        song.rid = 1001;
        song.name = "夜色公路";
        song.artist = "车载乐队";
        song.filePath = "/sdcard/kuwo/1001.mp3";
        song.isStar = 1;
        // 900 is the list id written into listid; songs(db, 900) reads it back by that id. insert
        // returns -1 when a column the bean writes is missing, which the next check catches.
        long id = db.insert("kwhd_music", null, song.toContentValues(900));
        assertTrue("the table lacks a column the song writes", id > 0);
        Music back = songs(db, 900).get(0);
        assertEquals(1001, back.rid);
        assertEquals("夜色公路", back.name);
        assertEquals("/sdcard/kuwo/1001.mp3", back.filePath);
        assertEquals(1, back.isStar);
    }

    @Test
    public void onUpgradeBringsAnOlderDatabaseToTheSchema() {
        // a database as version 5 left it: songs without the later pay, quality and star columns
        File file = RuntimeEnvironment.getApplication().getDatabasePath("kwmusiccar-v5.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(DatabaseManager.SQL_CREATE_KWHD_LIST);
        // kwhd_music is created without the star, playPay and quality columns, so onUpgrade has to
        // add them for the later insert to succeed.
        old.execSQL("CREATE TABLE [kwhd_music] ([id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [listid] INTEGER NOT NULL, "
                + "[rid] INTEGER, [name] TEXT NOT NULL, [artist] TEXT NOT NULL, [artistid] INTEGER, [album] TEXT NOT NULL, "
                + "[duration] INTEGER, [hot] INTEGER, [source] TEXT NOT NULL, [resource] TEXT NOT NULL, [hasmv] INTEGER, "
                + "[mvquality] TEXT NOT NULL, [haskalaok] INTEGER, [downsize] INTEGER, [downquality] TEXT NOT NULL, "
                + "[filepath] TEXT NOT NULL, [fileformat] TEXT NOT NULL, [filesize] INTEGER, [createtime] TEXT, "
                + "[payflag] INTEGER NOT NULL DEFAULT (0))");
        old.execSQL(DatabaseManager.SQL_CREATE_LIST_MUSIC_INDEX);
        // 1002 is inserted first, so ordering by id gives rows 1002 and then 1001; the assertions
        // below depend on that order.
        String[][] rows = {{"1002", "海风"}, {"1001", "夜色公路"}};
        for (String[] row : rows) {
            ContentValues v = new ContentValues();
            v.put("listid", 7);
            v.put("rid", Long.parseLong(row[0]));
            v.put("name", row[1]);
            for (String col : new String[]{"artist", "album", "source", "resource", "mvquality", "downquality", "fileformat"}) {
                v.put(col, "");
            }
            v.put("filepath", "/sdcard/kuwo/" + row[0] + ".mp3");
            v.put("payflag", 1);
            old.insert("kwhd_music", null, v);
        }
        // The version is set last, so onUpgrade receives 5 as oldVersion and runs every step from
        // 5 to 25.
        old.setVersion(5);

        // A list is used so the anonymous listener can record each call; the expected size of
        // exactly 1 also catches a duplicate notification.
        List<Boolean> told = new ArrayList<>();
        AppObserver app = new AppObserver() {
            @Override
            public void onDatabaseUpgraded() {
                told.add(true);
            }
        };
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_APP, app);
        try {
            // onUpgrade is normally called inside the open helper's transaction, so the test wraps
            // the call the same way before committing.
            old.beginTransaction();
            DatabaseManager.getInstance().onUpgrade(old, 5, 25);
            old.setTransactionSuccessful();
            old.endTransaction();
            // The upgrade notice reaches the listener through the main looper, so the looper has
            // to be drained before the count is checked.
            ShadowLooper.idleMainLooper();
            assertEquals("the app is not told of the upgrade", 1, told.size());
        } finally {
            // The listener is removed even when the check fails, so it cannot receive messages in
            // later tests.
            MessageDispatcher.getInstance().removeListener(MessageType.OBSERVER_APP, app);
        }

        assertTrue("a table is missing", schema(old, "table").containsAll(List.of(TABLES)));
        List<Music> kept = songs(old, 7);
        assertEquals(2, kept.size());
        assertEquals(1002, kept.get(0).rid);
        assertEquals("夜色公路", kept.get(1).name);
        assertEquals("/sdcard/kuwo/1001.mp3", kept.get(1).filePath);
        // The payflag value 1 written at version 5 survives the upgrade.
        assertEquals(1, kept.get(1).getPayFlag());
        // the columns added since take what the song writes now
        Music star = kept.get(1);
        star.isStar = 1;
        star.playPay = "1";
        // Writing the loaded song into list 8 exercises the columns added after version 5; a
        // column that was not added makes insert return -1.
        assertTrue(old.insert("kwhd_music", null, star.toContentValues(8)) > 0);
        assertEquals("1", songs(old, 8).get(0).playPay);
        // the play-cache table's rid became optional at version 10
        ContentValues cached = new ContentValues();
        cached.put("filepath", "/cache/1.tmp");
        for (String col : new String[]{"createtime", "lastusetime", "cachetype", "trystarttime", "tryendtime", "size"}) {
            cached.put(col, 0);
        }
        // The row has no rid; insert returning -1 would mean the column is still NOT NULL.
        assertFalse(old.insert("download_when_play_list", null, cached) < 0);
        old.close();
    }
}
