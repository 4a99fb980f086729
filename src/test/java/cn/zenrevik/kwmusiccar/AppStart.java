/*
 * Runs one launch as the start command asks, asserting only that MainActivity is reached. It
 * clears old screenshots, starts the test server, builds the launch intent from system properties
 * and records the app's answer broadcasts. It then passes the privacy dialog and the splash,
 * starts MainActivity and visits each home tab. Each screen reached is printed with a tag such as
 * [screen] or [player] and drawn to numbered files under target/screens. If a linked page covers
 * the home page and one back press does not uncover it, the tabs are skipped.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.navigation.NavDestination;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's run (StartApp runs it; not a *Test, so `mvn test` leaves it out): boots the
 * app from its manifest, starts the launcher with the command line's intent, answers the privacy
 * dialog, goes on to MainActivity and its five tabs, and prints and draws each screen reached.
 * Reads the system properties start.action, start.data, start.extras (key=value pairs split by
 * '\n') and start.decline.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Old pictures are removed so the folder holds only this run's; listFiles gives null when
        // the folder does not exist yet.
        java.io.File[] old = new java.io.File("target/screens").listFiles();
        for (java.io.File f : old == null ? new java.io.File[0] : old) {
            f.delete();
        }
        int port = AppDriver.serve();
        System.out.println("[start] app " + KwApp.getInstance().getClass().getName() + ", stand-in server on 127.0.0.1:" + port);
        Map<String, String> extras = new LinkedHashMap<>();
        String raw = System.getProperty("start.extras", "");
        // Each line is one key=value pair; a line with no '=', or with nothing before it, is
        // skipped, and the value keeps any further '='. For example, "kuwo_key=voice" adds
        // kuwo_key → "voice", which launchIntent keeps as a String.
        for (String pair : raw.split("\n")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                extras.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // An empty start.action gives the launcher intent.
        Intent intent = AppDriver.launchIntent(System.getProperty("start.action", ""), extras);
        if (System.getProperty("start.data") != null) {
            intent.setData(android.net.Uri.parse(System.getProperty("start.data")));
        }
        // Registered before WelcomeActivity starts so the answer to the start intent is caught.
        java.util.List<String> answers = AppDriver.answers();
        AppDriver d = new AppDriver();
        WelcomeActivity welcome = d.startWelcome(intent);
        System.out.println("[screen] WelcomeActivity " + AppDriver.describe(intent));
        if (AppDriver.shownDialog() != null) {
            // Drawn before the dialog is answered, while it still shows over the splash.
            System.out.println("[screen] privacy consent dialog -> " + AppDriver.screenshot(welcome, "01-privacy"));
            // Boolean.getBoolean is true only when the property is set to "true", ignoring case;
            // otherwise the dialog is agreed to.
            if (Boolean.getBoolean("start.decline")) {
                AppDriver.decline();
                System.out.println("[user] declined the privacy policy");
            } else {
                AppDriver.agree();
                System.out.println("[user] agreed to the privacy policy");
            }
        }
        System.out.println("[screen] splash -> " + AppDriver.screenshot(welcome, "02-splash"));
        Intent toMain = d.awaitMainIntent(15000);
        assertNotNull("the launcher never started MainActivity", toMain);
        System.out.println("[start] WelcomeActivity -> MainActivity " + AppDriver.describe(toMain));
        // the system's part: it creates the play service the app binds
        cn.zenrevik.kwmusiccar.playback.PlaybackHost.install();
        MainActivity main = d.startMain(toMain);
        System.out.println("[screen] MainActivity, page " + page(d) + " -> " + AppDriver.screenshot(main, "03-main"));
        // Prints the answers the receiver has collected by this point.
        answers.forEach(a -> System.out.println("[answer] " + a));
        cn.zenrevik.base.bean.Music song = app.module.ModuleProvider.getPlayQueue().getCurrentMusic();
        System.out.println("[player] " + app.module.ModuleProvider.getPlayQueue().getStatus() + ", "
                + (song == null ? "queue empty" : song.name));
        // A linked page may show instead of the home page; one back press is tried before giving
        // up on the tabs.
        if (d.mainFragment() == null) {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            AppDriver.settle(300);
            System.out.println("[user] back -> page " + page(d));
            if (d.mainFragment() == null) {
                System.out.println("[start] no home page under the linked page: tabs not visited");
                return;
            }
        }
        for (int i = 0; i < AppDriver.TABS.length; i++) {
            d.clickTab(i);
            // File numbers go on from 04: tab 0 is 04-tab-recommend and tab 4 is 08-tab-mine.
            System.out.println("[screen] tab " + i + " " + AppDriver.TAB_NAMES[i] + ": " + page(d)
                    + " -> " + AppDriver.screenshot(main, String.format("%02d-tab-%s", 4 + i, AppDriver.TAB_NAMES[i])));
        }
    }

    /** The page MainActivity shows: the home page's tab, or the navigation destination. */
    private static String page(AppDriver d) {
        MainFragment home = d.mainFragment();
        if (home != null) {
            return "MainFragment tab " + home.getCurrentPage() + " (" + home.getTabName() + ")";
        }
        // Otherwise the navigation controller's current destination, or "none" when there is none.
        NavDestination dest = d.main.get().navHostFragment.getNavController().getCurrentDestination();
        return dest == null ? "none" : dest.getDisplayName() + " (" + dest + ")";
    }
}
