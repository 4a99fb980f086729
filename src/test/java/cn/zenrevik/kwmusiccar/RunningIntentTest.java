/*
 * Brings one MainActivity to the home page, then starts new launcher instances with further
 * intents while it runs. Each launcher finishes at once and starts no new activity. The intent
 * reaches the running MainActivity, which switches the tab, opens a linked page over home, or runs
 * a play action whose reply is read from AppDriver.answers(). The play tests build the app through
 * PlayDriver or AccountDriver and rely on MainActivity.getActiveInstance() staying the same
 * instance.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import app.module.ModuleProvider;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabTest;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * External launch, running: a launch intent that comes while the app runs goes to the running MainActivity
 * (the launcher closes at once): a page operation switches the home tab, a page link opens that page
 * over the home page, a play action plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RunningIntentTest {

    @Test
    public void intentsWhileRunningGoToTheRunningMainActivity() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        // The first launch lands on the home page; later launches have to reach this same
        // instance.
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);

        WelcomeActivity again = new AppDriver().startWelcome(AppDriver.launchIntent(
                "cn.zenrevik.kwmusicauto.action.PAGE_OPERATION", Collections.singletonMap("jump_type", "1004")));
        assertTrue(again.isFinishing());
        // No activity was started: the running MainActivity took the intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Lets the handed-over intent be handled before the page is checked.
        AppDriver.settle(1000);
        assertSame(main, MainActivity.getActiveInstance());
        // jump_type "1004" has to select home page index 3.
        assertEquals(3, d.mainFragment().getCurrentPage());

        Intent link = AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.STARTAPP",
                Collections.singletonMap("kuwo_key", "voice"));
        link.setData(Uri.parse("content://cn.zenrevik.kwmusiccar.relaxFragment"));
        // The link opens relaxFragment on top of home.
        new AppDriver().startWelcome(link);
        AppDriver.settle(300);
        assertEquals(R.id.relaxFragment, main.getCurrentDestinationId());
        // Back has to return to mainFragment, which shows the linked page was pushed over home and
        // did not replace it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(300);
        assertEquals(R.id.mainFragment, main.getCurrentDestinationId());
    }

    /**
     * PLAY_MUSIC plays the paused queue on (answer 0). vip.PLAY_ALL_MUSIC opens the VIP zone's page;
     * its first list, 开车必听, is the one playing, so it plays on where its play button would pause
     * it (answer 22: the user has no VIP).
     */
    @Test
    @Config(instrumentedPackages = "sandbox.playActionsWhileRunning")
    public void playActionsWhileRunningPlayInTheRunningMainActivity() {
        PlayDriver p = new PlayDriver().boot();
        // Starts list 301 at item 0 (song 1001), then pauses it and waits up to 20 s for PAUSE, so
        // PLAY_MUSIC meets a paused queue.
        PlayDriver.tap(p.openSongList(301, "开车必听"), 0);
        assertTrue(PlayDriver.awaitPlaying(1001, 30000));
        ModuleProvider.getPlayQueue().pause();
        assertTrue(PlayDriver.await(() -> PlayDriver.status() == PlayProxy.Status.PAUSE, 20000));
        // The list fills as the app replies, so it is taken before both launches.
        List<String> answers = AppDriver.answers();
        Map<String, String> key = Collections.singletonMap("kuwo_key", "voice");

        WelcomeActivity again = new AppDriver().startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC", key));
        assertTrue(again.isFinishing());
        // Play resumes on the same song 1001.
        assertTrue("the queue does not play on", PlayDriver.awaitPlaying(1001, 30000));

        new AppDriver().startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC", key));
        // Waits until the VIP page is current and shows at least one song name.
        assertTrue(PlayDriver.await(() -> p.main.getCurrentDestinationId() == R.id.vipSongListFragment
                && RadioApp.names(p.page().getView()).size() > 0, 20000));
        // the page's play button answers once the list's songs are in
        assertTrue(PlayDriver.await(() -> answers.size() == 2, 20000));
        assertSame(p.main, MainActivity.getActiveInstance());
        assertNull(AppDriver.shownDialog());
        // The queue still holds list 301's five songs: the VIP action did not replace it.
        assertEquals(Arrays.asList("夜色公路", "霓虹", "雨季", "远方的路", "晴天"), RadioTabTest.queue());
        assertTrue("the list does not play on", PlayDriver.awaitPlaying(1001, 0));
        // PLAY_MUSIC answers 0; the VIP action answers 22 although its list keeps playing.
        assertEquals(Arrays.asList("cn.zenrevik.kwmusicauto.action.PLAY_MUSIC:0",
                "cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC:22"), answers);
        p.close();
    }

    /**
     * vip.PLAY_ALL_MUSIC to a signed-in user without VIP: the first list's play button asks for
     * VIP, nothing plays, and the app answers as that button's gate decides: VIP needed (22).
     */
    @Test
    @Config(instrumentedPackages = "sandbox.playAllVipMusicSignedInWithoutVip")
    public void playAllVipMusicAsksASignedInUserWithoutVipForVip() {
        // Boots through AccountDriver, installs the playback host and signs in by code, so the VIP
        // action meets a signed-in user without VIP.
        AccountDriver a = new AccountDriver();
        a.boot();
        PlaybackHost.install();
        a.codeLogin("13800000001");
        assertTrue(UserInfoManager.isLogin());
        List<String> answers = AppDriver.answers();

        new AppDriver().startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC",
                Collections.singletonMap("kuwo_key", "voice")));
        // Polls up to 5 s for a dialog that carries the VIP text.
        assertTrue("no VIP prompt", PlayDriver.await(() -> AppDriver.shownDialog() != null
                && RadioApp.findText(AppDriver.shownDialog().getWindow().getDecorView(),
                a.main.getString(R.string.dialog_vip_open_listen_quality_tips)) != null, 5000));
        assertEquals(R.id.vipSongListFragment, a.main.getCurrentDestinationId());
        // Nothing was queued, and the only reply is 22.
        assertEquals(Collections.emptyList(), RadioTabTest.queue());
        assertEquals(Arrays.asList("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC:22"), answers);
    }
}
