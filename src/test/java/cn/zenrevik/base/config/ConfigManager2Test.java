/*
 * Each test starts by replacing ConfigManager2's store with a new MmkvConfigStore after clearing
 * MMKV's cached instances, so values are read back from their files as a new process would. The
 * first test writes settings under several groups, restarts, and reads them back: a group and a
 * key are matched together, case is ignored, and an absent pair gives the caller's default. The
 * second test seeds a SharedPreferences value, reads it once through ConfigManager2, deletes it
 * from SharedPreferences, and still finds it after a restart. It also writes an int setting and
 * reads it back as a long, before and after a restart.
 */
package cn.zenrevik.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.prefs2.SharedPrefs;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The config store every part keeps its settings in: ConfigManager2 over the MmkvConfigStore that
 * the app's start sets. Values are kept per group and key across a restart of the process, absent
 * ones read as the caller's default, a value an older version left in SharedPreferences is moved
 * over, and an int setting one screen writes is read as a long by another.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManager2Test {

    /** A new process: the stores are read back from their files, as at the next start. */
    private static void restart() throws Exception {
        // MMKV keeps opened instances in the static STORES map; clearing it forces the next access
        // to reopen the files instead of reusing memory.
        Field stores = MMKV.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        // The store's constructor is private, so reflection creates the new instance that setStore
        // installs.
        Constructor<MmkvConfigStore> store = MmkvConfigStore.class.getDeclaredConstructor();
        store.setAccessible(true);
        ConfigManager2.setStore(store.newInstance());
    }

    /** The store over this test's files (the app's statics outlive a test in the same JVM). */
    @Before
    public void freshStore() throws Exception {
        restart();
    }

    @Test
    public void valuesOutliveARestartPerGroupAndKey() throws Exception {
        // what the play control saves to resume, and settings of other groups
        ConfigManager2.putInt("fm_radio", "cur_fm_position", 4, false);
        // The same key as the fm_radio line but under appconfig, with a different value, so the
        // two can be told apart after the restart.
        ConfigManager2.putInt("appconfig", "cur_fm_position", 9, false);
        ConfigManager2.putBoolean("appconfig", "key_car_effect_switcher", true, false);
        ConfigManager2.putString("serverconfig", "base_server", "127.0.0.8", false);
        ConfigManager2.putString("PlayControl", "CurListName", "local.all", false);
        ConfigManager2.putLong("PlayControl", "CurMusicPos", 7L, false);

        restart();

        assertEquals("local.all", ConfigManager2.getString("PlayControl", "CurListName", ""));
        assertEquals("the play position is lost at a restart", 7L, ConfigManager2.getLong("PlayControl", "CurMusicPos", -1L));
        assertEquals(4, ConfigManager2.getInt("fm_radio", "cur_fm_position", -1));
        assertEquals("a key of another group overwrote it", 9, ConfigManager2.getInt("appconfig", "cur_fm_position", -1));
        assertTrue(ConfigManager2.getBoolean("appconfig", "key_car_effect_switcher", false));
        // getServerString reads the serverconfig group: base_server is found there, while
        // CurListName, set only under PlayControl, gives the default.
        assertEquals("127.0.0.8", ConfigManager2.getServerString("base_server", ""));
        // group and key are matched without case
        assertEquals(7L, ConfigManager2.getLong("playcontrol", "curmusicpos", -1L));
        // absent: the caller's default, also for a key set in another group only
        assertEquals(-1L, ConfigManager2.getLong("PlayControl", "CurDuration", -1L));
        assertEquals("", ConfigManager2.getServerString("CurListName", ""));
        assertFalse(ConfigManager2.getBoolean("fm_radio", "key_car_effect_switcher", false));
    }

    @Test
    public void olderValuesMoveOverAndIntsReadAsLongs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // an older version kept its settings in SharedPreferences under the same built key
        SharedPrefs.putInt(app, "stronglogin@kuwo@sl_startup_remaining", 3);
        assertEquals(3, ConfigManager2.getInt("stronglogin", "sl_startup_remaining", 0));
        // Removing the SharedPreferences copy means the read after the restart can only succeed if
        // the first read copied the value into the store.
        SharedPrefs.removeKeysFor(app, "stronglogin");
        restart();
        assertEquals("the old value was not moved into the store", 3,
                ConfigManager2.getInt("stronglogin", "sl_startup_remaining", 0));

        // the download quality dialog saves an int, the quality dialog and helper read it as a long
        ConfigManager2.putInt("", "new_music_quality_when_download", 2, true);
        assertEquals(2L, ConfigManager2.getLong("", "new_music_quality_when_download", 0L));
        restart();
        // Read as a long both from the running store and after a restart, and still readable as an
        // int.
        assertEquals(2L, ConfigManager2.getLong("", "new_music_quality_when_download", 0L));
        assertEquals(2, ConfigManager2.getInt("", "new_music_quality_when_download", 0));
    }
}
