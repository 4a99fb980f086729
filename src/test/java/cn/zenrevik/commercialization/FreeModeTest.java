/*
 * Checks that the server's data-free mode settings reach the now playing screen. Each test first
 * sets the pay switches and the free-mode expiry and quota on the account routes. nowPlaying then
 * boots the app through PlayDriver, plays a song, pauses it and opens the now playing screen,
 * waiting until AdManager holds the quota and the free-mode block shows. The server settings must
 * be in place before nowPlaying, because the state is fetched as play starts. The first test reads
 * the closed state and its views; the second taps the closed entry and checks the activity it
 * starts.
 */
package cn.zenrevik.commercialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import backend.AccountRoutes;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Data-free mode: the server's switch and quota reach the now playing screen's free-mode entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class FreeModeTest {

    /**
     * One driver per test, since JUnit builds a new instance for each test method; nowPlaying
     * boots it and keeps using its app and pages.
     */
    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
    }

    /**
     * Boots with the server's free-mode switch on (three activations left), loads the switches and
     * opens the screen of a song playing once its free-mode state is in.
     */
    private View nowPlaying() {
        d.boot();
        // Tab 3 is the music library in AppDriver's tab order; the pay switches are then awaited
        // for up to 20 s.
        d.app.clickTab(3);
        assertTrue("no pay switches", PlayDriver.await(() -> PaySwitchUtil.getInstance().isPayEnabled(), 20000));
        // Opens song list 301 and taps its item at index 1; the next line expects song 1002 to be
        // playing within 30 s.
        PlayDriver.tap(d.openSongList(301, "开车必听"), 1);
        assertTrue(PlayDriver.awaitPlaying(1002, 30000));
        // paused, the screen draws no spectrum
        d.barButton(R.id.iv_play_pause).performClick();
        // 600 ms of app time lets the pause reach the player and the bar before the cover is
        // tapped.
        AppDriver.settle(600);
        d.barButton(R.id.iv_song_cover).performClick();
        assertTrue("no now playing screen", PlayDriver.await(() -> d.page() instanceof NowPlayingFragment, 20000));
        // Read only once the page is known to be NowPlayingFragment, because the wait below polls
        // this view.
        View screen = d.page().getView();
        // the free-mode state is a request of the play's start
        assertTrue("no free-mode state", PlayDriver.await(() -> AdManager.freeModeQuota == 3
                && screen.findViewById(R.id.layout_free_mode).getVisibility() == View.VISIBLE, 20000));
        return screen;
    }

    @Test
    public void theServersFreeModeStateShowsOnNowPlaying() throws Exception {
        AccountRoutes server = AccountDriver.accounts();
        server.setPaySwitch("freeModeSwitch", 1);
        server.setPaySwitch("bubble", 1);
        // Expiry one hour ahead (3 600 000 ms after now) and a quota of 3, which nowPlaying then
        // waits to see in AdManager.
        server.setFreeMode(System.currentTimeMillis() + 3600_000L, 3);
        View screen = nowPlaying();
        // not a VIP: the mode is off, with the server's three activations left
        assertEquals(FreeModeType.CLOSE, AdManager.freeModeType);
        assertEquals(3, AdManager.freeModeQuota);
        // The block shows, its closed branch shows and its open branch is gone, which matches
        // FreeModeType.CLOSE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_free_mode).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_free_mode_close).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_free_mode_open).getVisibility());
    }

    /**
     * A distinct instrumentedPackages entry gives this test a Robolectric sandbox of its own, so
     * static state left by the other test is not shared.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.theFreeModeEntryOpensItsPage")
    public void theFreeModeEntryOpensItsPage() throws Exception {
        AccountRoutes server = AccountDriver.accounts();
        server.setPaySwitch("freeModeSwitch", 1);
        server.setFreeMode(System.currentTimeMillis() + 3600_000L, 3);
        View screen = nowPlaying();
        // getNextStartedActivity pops one intent per call, so the empty loop drops every activity
        // started so far and the intent read after the click is the entry's own.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the pages started on the way here
        }
        screen.findViewById(R.id.rl_free_mode_close).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the free-mode entry opened nothing", page);
        assertEquals(TranslucentWebPayActivity.class.getName(), page.getComponent().getClassName());
        // For this entry the extra pay_vip_type must be free_mode.
        assertEquals("free_mode", page.getStringExtra("pay_vip_type"));
    }
}
