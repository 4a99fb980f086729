/*
 * Launches with no action, agrees to the policy, then idles the main looper until AdManager
 * reports the ad finished. It checks that no ad source was shown, that the intent to MainActivity
 * arrives within 1000 ms of agreeing, and that the launcher has set WelcomeActivity.initialized
 * and is finishing.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import cn.zenrevik.mod.ad.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * After the consent the splash asks for its ad; the ad service has none, so the launcher
 * goes on to MainActivity at once (well before the 5 s ad timeout) and closes itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    @Test
    public void withNoAdTheSplashOpensHomeAtOnce() throws Exception {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        WelcomeActivity welcome = d.startWelcome(AppDriver.launchIntent(null, null));
        // Before consent the launcher has not initialized.
        assertFalse(WelcomeActivity.initialized);
        AppDriver.agree();
        // Timed from the moment of agreeing, so the elapsed check covers the ad request and the
        // hand-over to MainActivity.
        long start = SystemClock.elapsedRealtime();
        // Up to 1000 rounds of 20 ms (about 20 s), idling after each sleep so the main looper runs
        // the ad callbacks.
        for (int i = 0; i < 1000 && !AdManager.getInstance().isAdFinished(); i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
        assertTrue(AdManager.getInstance().isAdFinished());
        // An empty ad source means no ad was shown.
        assertEquals("", AdManager.getInstance().getShowedAdSource());
        Intent toMain = d.awaitMainIntent(1000);
        assertNotNull(toMain);
        // Under 1000 ms, far below the 5 s the splash would wait for an ad.
        assertTrue(SystemClock.elapsedRealtime() - start < 1000);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(WelcomeActivity.initialized);
        assertTrue(welcome.isFinishing());
    }
}
