/*
 * Checks that PaySwitchUtil takes its pay switches and trial config from the server's account
 * routes. Each test sets the server's answers first, then boots and opens the music library, and
 * then reads the singleton. The second test makes the config requests fail, brings the service
 * back, and relies on a later question to PaySwitchUtil to send a new request. Once an answer has
 * arrived, a later failure must not clear it.
 */
package cn.zenrevik.kwmusiccar.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.AccountRoutes;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Pay switches and the trial config: they come from the server; a failed fetch is tried again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PaySwitchTest {

    /** Boots the app and opens the music library, which asks the server for the switches again. */
    private static AccountDriver bootToLibrary() {
        AccountDriver d = new AccountDriver();
        d.boot();
        // Tab 3 is the music library, and the 1500 ms settle lets its requests go out.
        d.app.clickTab(3);
        AppDriver.settle(1500);
        return d;
    }

    @Test
    @Config(instrumentedPackages = "sandbox.theSwitchesAndTrialConfigComeFromTheServer")
    public void theSwitchesAndTrialConfigComeFromTheServer() throws Exception {
        AccountRoutes server = AccountDriver.accounts();
        // The server's answers are set before boot, so the first fetch already gets them.
        server.setPaySwitch("freeModeSwitch", 1);
        server.setPaySwitch("payVipSuperSwitch", 1);
        server.setTrial("tryEndPause", "10");
        server.setTrial("playSuperStart", "15");
        server.addTrialGuide(30, "试听30秒", "开通VIP听完整版");
        bootToLibrary();
        PaySwitchUtil pay = PaySwitchUtil.getInstance();
        // the switches and the trial config are two requests
        assertTrue("no answers", PlayDriver.await(() -> pay.isPayEnabled() && pay.getVipInfo() != null, 20000));
        assertTrue(pay.isPayEnabled());
        assertTrue(pay.isSupportSVip());
        // This switch is never set on the server, so it reads false.
        assertFalse(pay.isSupportPayContentDigestAlbum());
        assertEquals(10, pay.getPlayAuditionSumCount());
        assertEquals(15, pay.getShowSuperCount());
        assertNotNull("the trial guide", pay.getVipInfo());
        assertEquals(30, pay.getVipInfo().getTryDuration());
        assertEquals("试听30秒", pay.getVipInfo().getTryText());
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aFailedFetchIsTriedAgainWhenTheAppAsks")
    public void aFailedFetchIsTriedAgainWhenTheAppAsks() throws Exception {
        AccountRoutes server = AccountDriver.accounts();
        server.setPaySwitch("payVipSuperSwitch", 1);
        server.setTrial("tryEndPause", "10");
        // While this is set, the server fails the pay config requests, so the first fetch after
        // boot fails.
        server.setPayConfigDown(true);
        bootToLibrary();
        PaySwitchUtil pay = PaySwitchUtil.getInstance();
        assertFalse(pay.isSupportSVip());
        // With the fetch failed, the audition count keeps its default of 0.
        assertEquals("no trial config", 0, pay.getPlayAuditionSumCount());
        AppDriver.settle(1500);

        // the service is back: the next question asks the server again
        server.setPayConfigDown(false);
        // Right after the service comes back, the answer is still the old one; asking is what
        // starts the new request.
        assertFalse("the last answer, until the new one comes", pay.isSupportSVip());
        // a question once the failed answer is in asks the server again
        assertTrue(PlayDriver.await(() -> pay.isSupportSVip() && pay.getPlayAuditionSumCount() == 10, 20000));
        // answered: no more requests (a failed one would drop the trial config)
        server.setPayConfigDown(true);
        assertTrue(pay.isSupportSVip());
        AppDriver.settle(1500);
        // After the 1500 ms settle with the service down again, the count is still 10, so the
        // earlier answer was kept.
        assertEquals(10, pay.getPlayAuditionSumCount());
    }
}
