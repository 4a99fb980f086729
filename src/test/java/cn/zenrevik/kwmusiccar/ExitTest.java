/*
 * Checks the exit item on the mine tab. The first test launches to home, taps 退出 and checks the
 * immediate effects. It then runs app time past the delayed kill under a security manager that
 * turns System.exit into an exception and records its status. The second test starts a song list
 * just after a periodic list save and exits. It then rebuilds a new start by hand: it stops the
 * player, unbinds the remote connection and clears the static exiting flag and singletons by
 * reflection before creating the modules and services again. Finally it checks that a voice
 * PLAY_MUSIC launch is answered with code 0 and plays the restored song.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.list.ListMgrProvider;
import app.module.ModuleProvider;
import cn.zenrevik.application.App;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.mod.playcontrol.PlayControlManager;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.unkeep.service.remote.RemoteServiceConnection;
import cn.zenrevik.unkeep.mod.list.MusicListManagerImpl;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * "退出" on the mine tab closes the pages, marks the app as exiting and, half a second later,
 * kills the app's processes and exits (the JVM's exit is caught here); what the app keeps (the play
 * queue) is saved first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class ExitTest {

    @Test
    public void exitOnTheMineTabStopsTheApp() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);
        // Tab 4 is mine, where the exit item sits in a list.
        d.clickTab(4);
        View exit = itemWithText(main.getWindow().getDecorView(), "退出");
        assertNotNull(exit);
        assertFalse(App.isExiting());
        exit.performClick();
        // The flag is set by the click itself, before any time passes.
        assertTrue(App.isExiting());
        assertTrue(main.isFinishing());
        assertNull(MainActivity.getInstance());
        // The kill waits half a second of app time, so at this point the process has not been
        // killed.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Status 0 comes from the app's own exit call; -1 would mean none happened.
        assertEquals(0, settleThroughExit());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * 退出 a few seconds after a song list was started, before the list module's next save (every
     * 10 s): the exit saves the lists, so after a new start the launcher's PLAY_MUSIC plays that
     * queue on (answer 0).
     */
    @Test
    @Config(instrumentedPackages = "sandbox.aQueueStartedJustBeforeExitPlaysAfterANewStart")
    public void aQueueStartedJustBeforeExitPlaysAfterANewStart() throws Exception {
        PlayDriver p = new PlayDriver().boot();
        // the song list starts just after one of the list module's saves
        ElapsedTimer saves = (ElapsedTimer) field(MusicListManagerImpl.class, "saveTimer").get(ModuleProvider.getListManager());
        // Lands 100 ms past the next multiple of 10 s on the save timer: with 23 400 ms elapsed it
        // settles 10 000 − 3 400 + 100 = 6 700 ms. The list then starts well before the following
        // save, so only the exit can have written it.
        AppDriver.settle(10000 - saves.getElapsed() % 10000 + 100);
        // Item 1 of list 302; song 1006 is expected to play.
        PlayDriver.tap(p.openSongList(302, "雨天安静"), 1);
        assertTrue(PlayDriver.awaitPlaying(1006, 30000));
        // Back from the song list to the home page so the tabs can be clicked.
        p.nav().popBackStack();
        AppDriver.settle(300);
        p.app.clickTab(4);
        itemWithText(p.main.getWindow().getDecorView(), "退出").performClick();
        assertEquals(0, settleThroughExit());
        // the lists are written on a worker thread; the new start reads them once they are there
        PlayDriver.await(() -> savedSongs("list.temporary") == 4, 5000);

        // a new start: a new process has none of the old one's player, connections and modules; its
        // list module and play queue load from the app's database and settings
        ModuleProvider.getPlayQueue().stop();
        RemoteServiceConnection.getInstance().unbind(RuntimeEnvironment.getApplication());
        // Reset to false, as a new process would start.
        field(App.class, "exiting").set(null, false);
        // Clearing these singletons makes the getters below build new instances that load from
        // storage.
        field(ListMgrProvider.class, "listMgr").set(null, null);
        field(PlayControlManager.class, "instance").set(null, null);
        ModuleProvider.getListManager();
        MainService.start();
        PlayerStateManager.getInstance().init();
        ModuleProvider.getPlayQueue();
        // the system's part: it creates the play service the app started and binds
        PlaybackHost.startServices();
        // the lists load on a worker thread, then the queue takes its song back; a voice command comes after that
        assertTrue("the queue is not restored", PlayDriver.await(() -> ModuleProvider.getPlayQueue().getCurrentMusic() != null, 15000));
        // Registered just before the launch so only the answer to this voice command is recorded.
        List<String> answers = AppDriver.answers();
        // kuwo_key=voice goes in as a String extra, since it is neither digits nor a boolean.
        p.app.startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC", Collections.singletonMap("kuwo_key", "voice")));
        p.main = p.app.startMain(p.app.awaitMainIntent(15000));
        // Exactly one answer, with code 0, for the PLAY_MUSIC action.
        assertEquals(Arrays.asList("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC:0"), answers);
        assertTrue("the queue's song does not play", PlayDriver.awaitPlaying(1006, 30000));
        p.close();
    }

    /** The songs the app's database holds for the list of that name. */
    private static int savedSongs(String list) {
        try (Cursor c = DatabaseManager.getInstance().getDatabase().rawQuery(
                "select count(*) from kwhd_music where listid in (select id from kwhd_list where name = ?)", new String[]{list})) {
            // count(*) always yields one row: 0 when no list of that name or none of its songs is
            // stored, and a sum when several lists share the name.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // Only fields declared on owner itself are found, not inherited ones; setAccessible opens
        // private fields, and static ones are then set with a null target.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Lets the app's time run past the exit's end, half a second after 退出, where the app kills its
     * processes and exits the JVM (caught here); returns the exit status.
     */
    private static int settleThroughExit() {
        // Stays -1 when no exit happens within the settled time.
        int[] exitStatus = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Allows every permission except exit, which is recorded and refused by throwing, so the
        // JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // 600 ms of app time passes the exit's half-second delay; the refused exit surfaces as
            // an exception from the task that called it.
            AppDriver.settle(600);
        } catch (RuntimeException e) {
            // Any other failure is rethrown; the exit's exception may arrive wrapped, so
            // causedByExit looks through the causes.
            if (!causedByExit(e)) {
                throw e;
            }
        } finally {
            // The previous manager is restored whether or not the exit happened.
            System.setSecurityManager(previous);
        }
        return exitStatus[0];
    }

    private static boolean causedByExit(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            // String.valueOf turns a null message into "null", so an exception without a message
            // never matches.
            if (t instanceof SecurityException && String.valueOf(t.getMessage()).startsWith("exit")) {
                return true;
            }
        }
        return false;
    }

    /** The list item (a RecyclerView's child) that shows the text. */
    private static View itemWithText(View v, String text) {
        // A match must be a shown TextView whose characters equal text.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            View item = v;
            // Climbs to the ancestor whose parent is the RecyclerView, which is the list item.
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            // A match outside any RecyclerView gives null, and the search goes on with the next
            // sibling.
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        // Depth first in child order; the first item found is returned.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = itemWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
