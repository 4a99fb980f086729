/*
 * Checks KuwoContentProvider as other processes use it: the content URI is built from the package
 * name, each path selects one table, and rows written through the resolver are what the app's own
 * DAO reads. The helpers table and effect build the path URI and a car_effect row for the tests.
 * Unknown paths return null or 0, and update and delete pass the caller's selection straight
 * through.
 */
package cn.zenrevik.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.effect.PeldeFenDao;
import cn.zenrevik.service.remote.kwplayer.CarEffxParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The database side: other processes reach the app's tables through KuwoContentProvider at
 * the authority it builds from the package name, one path a table.
 */
@RunWith(RobolectricTestRunner.class)
public class KuwoContentProviderTest {

    /**
     * The resolver of the Robolectric application reaches the provider that the manifest
     * registers.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * One path segment per table, appended to the provider's content URI.
     */
    private static Uri table(String name) {
        return Uri.withAppendedPath(KuwoContentProvider.getContentUri(), name);
    }

    /**
     * Builds a car_effect row with a fixed EQ3 of -2; showing decides whether PeldeFenDao.getParam
     * returns the effect at all, as the second test shows with 0.
     */
    private static ContentValues effect(int id, int bass, int showing) {
        ContentValues v = new ContentValues();
        v.put("effectid", id);
        v.put("name", "剧院");
        v.put("carname", "SUV");
        v.put("BassGain", bass);
        v.put("EQ3", -2);
        v.put("showing", showing);
        return v;
    }

    /** A car's sound effect written through the provider is what the app's effect table reads. */
    @Test
    public void anEffectWrittenThroughTheProviderIsReadByTheApp() {
        assertEquals("content://" + RuntimeEnvironment.getApplication().getPackageName() + ".KuwoContentProvider",
                KuwoContentProvider.getContentUri().toString());
        // A successful insert returns the table's URI, not a row URI.
        assertEquals(table("car_effect"), resolver.insert(table("car_effect"), effect(77, 6, 1)));
        CarEffxParams params = PeldeFenDao.getParam(77);
        assertEquals(6, params.nBassGain);
        // The EQ3 column becomes index 3 of nEQBandsGain.
        assertEquals(-2, params.nEQBandsGain[3]);
    }

    /**
     * Only the provider's paths reach a table (the remote download list is the same table as the
     * local one); update and delete take the caller's selection; a row the table refuses is not
     * inserted.
     */
    @Test
    public void pathsSelectTablesAndRefusedRowsAreNotInserted() {
        ContentValues row = new ContentValues();
        row.put("rid", 1001L);
        row.put("filepath", "/sdcard/cache/1001.aac");
        for (String column : new String[]{"createtime", "lastusetime", "cachetype", "trystarttime", "tryendtime", "size"}) {
            row.put(column, 1);
        }
        // The remote path writes into the same table as download_when_play_list, which is why the
        // next insert of the same row through the local path is refused.
        assertEquals(table("download_when_play_list_remote"), resolver.insert(table("download_when_play_list_remote"), row));
        // The second insert of the same file path fails at the table, and the provider returns
        // null instead of a URI.
        assertNull("the same file twice", resolver.insert(table("download_when_play_list"), row));
        // A path that names no table gives no cursor, no URI, and a count of 0 for update and
        // delete.
        assertNull(resolver.query(table("users"), null, null, null, null));
        assertNull(resolver.insert(table("users"), row));
        assertEquals(0, resolver.update(table("users"), row, null, null));

        ContentValues used = new ContentValues();
        used.put("lastusetime", 99);
        // The selection and its arguments are passed through, so exactly the one row inserted
        // above is updated.
        assertEquals(1, resolver.update(table("download_when_play_list"), used, "rid=?", new String[]{"1001"}));
        try (Cursor c = resolver.query(table("download_when_play_list"), new String[]{"lastusetime"}, "rid=?", new String[]{"1001"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(99, c.getInt(0));
        }
        // Deleting through the remote path removes the row inserted earlier, which again shows the
        // two paths share one table.
        assertEquals(1, resolver.delete(table("download_when_play_list_remote"), "rid=?", new String[]{"1001"}));
        assertEquals(0, resolver.delete(table("users"), null, null));

        resolver.insert(table("car_effect"), effect(78, 3, 0));
        // An effect stored with showing 0 is in the table but is not returned to the app.
        assertNull("an effect that is not shown", PeldeFenDao.getParam(78));
    }
}
