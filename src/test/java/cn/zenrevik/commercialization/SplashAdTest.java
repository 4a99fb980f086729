/*
 * Checks a launch when the server has no splash ad. It starts the server and WelcomeActivity,
 * agrees to the privacy dialog if it shows, then turns the main looper until AdManager reports the
 * ad step finished. It then checks that the app clock moved less than 5 s, that exactly one splash
 * request reached the server, that no ad was shown and that MainActivity is started.
 */
package cn.zenrevik.commercialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.mod.ad.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The splash ad: the launcher asks for it; with no ad the splash goes straight on to the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class SplashAdTest {

    @Test
    public void withNoAdTheSplashGoesStraightOn() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.serve();
        app.startWelcome(AppDriver.launchIntent(null, null));
        if (AppDriver.shownDialog() != null) {
            AppDriver.agree();
        }
        // This is the app's clock, which only moves when the looper is advanced by a time, so the
        // limit below catches a splash that waits out a timer rather than a slow answer.
        long start = SystemClock.elapsedRealtime();
        // the answer comes back on the main thread; the clock stands still meanwhile
        for (int i = 0; i < 1000 && !AdManager.getInstance().isAdFinished(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the splash waits for an ad that is not coming", AdManager.getInstance().isAdFinished());
        assertTrue(SystemClock.elapsedRealtime() - start < 5000);
        assertEquals(1, AccountDriver.accounts().adRequests("/EcomResourceServer/car/kaiping/info"));
        assertEquals("no ad was shown", 0, AdManager.getInstance().getShowTime());
        // 500 ms of app time gives awaitMainIntent six rounds of 100 ms to find the hand-over.
        Intent toMain = app.awaitMainIntent(500);
        assertNotNull("the splash did not go on to MainActivity", toMain);
    }
}
