/*
 * Checks PreferenceContentProvider in both directions. Values written through MultiProcessPrefs
 * are read by ConfigManager2, and values written by ConfigManager2 are read back through the
 * client. Missing keys return the caller's default in its own type, and booleans travel as 1 or 0.
 * A raw query is refused, with a null cursor, when it lacks the key and default or uses a path
 * that names no type.
 */
package cn.zenrevik.base.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.prefs2.MultiProcessPrefs;
import cn.zenrevik.base.config.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings side: another process reads and writes the app's settings through
 * PreferenceContentProvider (MultiProcessPrefs is its client), each type at its own path.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceContentProviderTest {

    /** A setting written from another process is the app's; one the app writes is read back typed. */
    @Test
    public void settingsCrossTheProviderBothWays() {
        // MultiProcessPrefs goes through the provider, and ConfigManager2 reads the app's own
        // store, so matching values show that the two sides share the store.
        assertTrue(MultiProcessPrefs.putInt("appconfig", "key_remote_volume", 7, false));
        assertEquals(7, ConfigManager2.getInt("appconfig", "key_remote_volume", 0));
        ConfigManager2.putString("appconfig", "key_car_name", "越野车", false);
        assertEquals("越野车", MultiProcessPrefs.getString("appconfig", "key_car_name", ""));
    }

    /**
     * A missing setting answers the caller's default in its type; booleans travel as 1/0; a query
     * without key and default, or at a path that names no type, gets no cursor.
     */
    @Test
    public void defaultsTypesAndMalformedQueries() {
        assertEquals(5, MultiProcessPrefs.getInt("appconfig", "key_none", 5));
        // A default above the int range checks that the long path does not narrow the value to an
        // int.
        assertEquals(9_000_000_000L, MultiProcessPrefs.getLong("appconfig", "key_none", 9_000_000_000L));
        assertEquals(0.5f, MultiProcessPrefs.getFloat("appconfig", "key_none", 0.5f), 0f);
        assertTrue(MultiProcessPrefs.getBoolean("appconfig", "key_none", true));

        // Writes false so that the read below, whose default is true, can only pass if the stored
        // value came back.
        MultiProcessPrefs.putBoolean("appconfig", "key_show_lyric", false, false);
        assertFalse(MultiProcessPrefs.getBoolean("appconfig", "key_show_lyric", true));
        MultiProcessPrefs.putLong("appconfig", "key_last_sync", 1_700_000_000_000L, false);
        assertEquals(1_700_000_000_000L, ConfigManager2.getLong("appconfig", "key_last_sync", 0));

        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Each type has its own path; TYPE_BOOL_PATH makes the provider answer with a boolean.
        Uri bool = Uri.withAppendedPath(PreferenceContentProvider.getContentUri(), PreferenceContentProvider.TYPE_BOOL_PATH);
        ConfigManager2.putBoolean("appconfig", "key_show_lyric", true, false);
        // The projection carries the group, and the selection arguments carry the key and the
        // default as text; here the default is "false".
        try (Cursor c = resolver.query(bool, new String[]{"appconfig"}, null, new String[]{"key_show_lyric", "false"}, null)) {
            assertTrue(c.moveToFirst());
            // True is stored, so the answer is 1 even though the default given is false.
            assertEquals(1, c.getInt(0));
        }
        // Without selection arguments there is no key and no default, so the provider returns no
        // cursor.
        assertNull(resolver.query(bool, new String[]{"appconfig"}, null, null, null));
        // URL_DATE names no type path, so the provider returns null even with a key.
        assertNull(resolver.query(Uri.withAppendedPath(PreferenceContentProvider.getContentUri(), "URL_DATE"),
                new String[]{"appconfig"}, null, new String[]{"key_show_lyric", ""}, null));
    }
}
