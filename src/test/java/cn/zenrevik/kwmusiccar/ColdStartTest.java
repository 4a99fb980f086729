/*
 * Checks a cold start in two stages. First it checks what the application set up before the test
 * began: it is the KwApp instance and ready, both databases exist, and both MainService classes
 * were started. Then it launches through the privacy dialog and the splash to MainActivity, which
 * must land on the mainFragment destination with its first tab showing.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.zenrevik.application.App;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.service.MainService;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cold start brings up the app (databases, services) and reaches the home page. */
@RunWith(RobolectricTestRunner.class)
public class ColdStartTest {

    @Test
    public void coldStartBringsUpTheAppAndReachesHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, KwApp.getInstance());
        assertTrue(((App) app).isReady());
        // These files exist before the test body runs, so the application's own start creates
        // them.
        assertTrue(app.getDatabasePath("kwmusiccar.db").exists());
        assertTrue(app.getDatabasePath("KwChangTing.db").exists());
        Set<String> started = new HashSet<>();
        // Each call takes one started service intent off the queue, so this collects every service
        // started so far.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(MainService.class.getName()));
        // A second MainService class, from the changtingkit package; both must be among those
        // started.
        assertTrue(started.toString(), started.contains(cn.zenrevik.changtingkit.service.MainService.class.getName()));

        // The server is only needed for the launch, not for the application's start checked above.
        AppDriver.serve();
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);
        assertSame(main, MainActivity.getActiveInstance());
        assertEquals(R.id.mainFragment, main.navHostFragment.getNavController().getCurrentDestination().getId());
        MainFragment home = d.mainFragment();
        assertNotNull(home);
        assertTrue(home.isVisible());
        // Page 0 is the first tab, recommend in AppDriver's order.
        assertEquals(0, home.getCurrentPage());
    }
}
