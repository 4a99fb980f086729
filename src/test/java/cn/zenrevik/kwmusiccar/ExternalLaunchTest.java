/*
 * Starts the launcher cold with intents from AppDriver.launchIntent, takes the intent the launcher
 * hands on, and starts MainActivity from it to check what MainActivity does. The first test
 * follows a page link; the other two run a play action and read the app's replies from
 * AppDriver.answers(). Each reply is recorded as "action:code", for example PLAY_MUSIC + ":0".
 * AppDriver.serve() or PlayDriver.boot() runs before any launch, and the answers list is taken
 * before the launch it is meant to record.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.module.ModuleProvider;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabTest;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * External launch, cold: another app starts the car app with an action, a page link and extras. The launcher
 * asks no consent of a launch from an app, and hands action, link and extras to MainActivity, which
 * opens the linked page once, or runs the play action named.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalLaunchTest {

    /**
     * Kept as constants because each expected reply is built from them, as PLAY_MUSIC + ":0" or
     * PLAY_ALL_VIP + ":22".
     */
    private static final String PLAY_MUSIC = "cn.zenrevik.kwmusicauto.action.PLAY_MUSIC";
    private static final String PLAY_ALL_VIP = "cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC";

    @Test
    public void aLaunchFromAnotherAppOpensTheLinkedPage() {
        AppDriver.serve();
        AppDriver d = new AppDriver();
        Intent link = AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.STARTAPP",
                Collections.singletonMap("kuwo_key", "voice"));
        link.setData(Uri.parse("content://cn.zenrevik.kwmusiccar.relaxFragment"));
        d.startWelcome(link);
        // Neither a dialog nor the privacy flag: the launch carries extras, so consent is not
        // asked.
        assertNull(AppDriver.shownDialog());
        assertFalse(PrivacyPolicyDialog.isPrivacyShow());

        // Waits up to 15000 ms for the intent the launcher sends to MainActivity, then starts
        // MainActivity with it.
        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        // Action, data and the "kuwo_key" extra all reach MainActivity as they were sent.
        assertEquals(link.getAction(), main.getIntent().getAction());
        assertEquals(link.getData(), main.getIntent().getData());
        assertEquals("voice", main.getIntent().getStringExtra("kuwo_key"));
        NavController nav = main.navHostFragment.getNavController();
        assertEquals(R.id.relaxFragment, nav.getCurrentDestination().getId());
        // One pop has to leave relaxFragment, which shows the page was pushed once and not twice.
        // An empty stack gives a null destination, counted as 0, so the check still holds.
        nav.popBackStack();
        NavDestination under = nav.getCurrentDestination();
        assertNotEquals(R.id.relaxFragment, under == null ? 0 : under.getId());
    }

    /**
     * PLAY_MUSIC while the app's screen is closed (the system ended MainActivity; the play service
     * kept the stopped queue): the queue plays again from its song, and the app answers done (0).
     */
    @Test
    @Config(qualifiers = "w1920dp-h720dp-land-mdpi", instrumentedPackages = "sandbox.playMusicFromAnotherApp")
    public void playMusicFromAnotherAppPlaysTheSavedQueue() {
        // Taps item 1 of song list 302 and waits up to 30 s for song 1006 to play.
        PlayDriver p = new PlayDriver().boot();
        PlayDriver.tap(p.openSongList(302, "雨天安静"), 1);
        assertTrue(PlayDriver.awaitPlaying(1006, 30000));
        // Stops the queue and waits for INIT, so the service keeps a queue that is not playing.
        ModuleProvider.getPlayQueue().stop();
        assertTrue(PlayDriver.await(() -> PlayDriver.status() == PlayProxy.Status.INIT, 20000));
        // Takes MainActivity through pause, stop and destroy, as when the system ends it, while
        // the play service stays.
        p.app.main.pause().stop().destroy();
        AppDriver.idle();
        // The list fills as the app replies: it is taken before the launch and compared at the
        // end.
        List<String> answers = AppDriver.answers();

        p.app.startWelcome(AppDriver.launchIntent(PLAY_MUSIC, Collections.singletonMap("kuwo_key", "voice")));
        p.main = p.app.startMain(p.app.awaitMainIntent(15000));
        assertTrue("the queue's song does not play", PlayDriver.awaitPlaying(1006, 30000));
        // The queue still holds list 302's four songs, so PLAY_MUSIC played the kept queue and did
        // not build a new one.
        assertEquals(Arrays.asList("雨季", "窗外", "伞下", "潮湿的信"), RadioTabTest.queue());
        assertEquals(Arrays.asList(PLAY_MUSIC + ":0"), answers);
        p.close();
    }

    /**
     * vip.PLAY_ALL_MUSIC at the app's start: the VIP zone's page opens and presses its first list's
     * play; a user without VIP gets that button's VIP prompt, nothing is queued, and the app answers
     * VIP needed (22).
     */
    @Test
    @Config(qualifiers = "w1920dp-h720dp-land-mdpi", instrumentedPackages = "sandbox.playAllVipMusicFromAnotherApp")
    public void playAllVipMusicFromAnotherAppAsksANonVipUserForVip() {
        AppDriver.serve();
        List<String> answers = AppDriver.answers();
        AppDriver d = new AppDriver();
        d.startWelcome(AppDriver.launchIntent(PLAY_ALL_VIP, Collections.singletonMap("kuwo_key", "voice")));
        Intent toMain = d.awaitMainIntent(15000);
        // Installed after the launcher hands over and before MainActivity starts, because
        // MainActivity runs the play action as it opens.
        PlaybackHost.install();
        MainActivity main = d.startMain(toMain);
        // Polls up to 20 s for a dialog, then checks that the dialog carries the VIP text.
        assertTrue("no VIP prompt", PlayDriver.await(() -> AppDriver.shownDialog() != null, 20000));
        assertNotNull(RadioApp.findText(AppDriver.shownDialog().getWindow().getDecorView(),
                main.getString(R.string.dialog_vip_open_listen_quality_tips)));
        assertEquals(R.id.vipSongListFragment, main.getCurrentDestinationId());
        // An empty queue and a status other than PLAYING: the VIP gate stopped the play before
        // anything was queued.
        assertEquals(Collections.emptyList(), RadioTabTest.queue());
        assertNotEquals(PlayProxy.Status.PLAYING, PlayDriver.status());
        assertEquals(Arrays.asList(PLAY_ALL_VIP + ":22"), answers);
    }
}
