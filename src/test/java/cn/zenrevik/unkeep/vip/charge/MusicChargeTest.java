/*
 * Exercises the play charge path. A song list is fetched through OpenApi, a track is started with
 * KwPlayController, and the test then watches for the pay-prompt dialog, the now-playing track's
 * authorization, or pay-page intents. Server fakes are configured before the app acts, so paid
 * flags and switches are in place when the app asks for them. The BrowseSession tests reach a song
 * list by taps, and close ends the last session after every test. songList and indexOf are also
 * imported by TrialPointsTest.
 */
package cn.zenrevik.unkeep.vip.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.module.ModuleProvider;
import backend.AccountRoutes;
import backend.BackendServer;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.TranslucentWebPayActivity;
import cn.zenrevik.kwmusiccar.ui.WebPayActivity;
import cn.zenrevik.kwmusiccar.ui.fragment.BrowseSession;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homerecommend.HomeRecommendFragment;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.open.OpenApi;
import cn.zenrevik.open.base.FetchSongLitMusicType;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The play charge check: a pay track is refused to a user who has not paid for it, with the pay prompt. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class MusicChargeTest {

    /** The tracks of a song list of the server, as the home page fetches them. */
    static List<Music> songList(long id) {
        // The AtomicReference passes the callback's result to the polling lambda. It stays null
        // both while waiting and when the response has no data, so a data-less answer times out
        // into the assertion below.
        AtomicReference<List<Music>> list = new AtomicReference<>();
        OpenApi.fetchMusicBySongListId(id, 0, 30, FetchSongLitMusicType.NotFilter,
                r -> list.set(r.getData() == null ? null : r.getData().getItems()));
        PlayDriver.await(() -> list.get() != null, 20000);
        assertNotNull("the song list did not load", list.get());
        return list.get();
    }

    /**
     * Linear search by rid. A missing track fails the test with an AssertionError instead of
     * returning -1, so the result can go straight into replaceAndPlayTouch.
     */
    static int indexOf(List<Music> list, long rid) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).rid == rid) {
                return i;
            }
        }
        throw new AssertionError("no track " + rid);
    }

    @Test
    @Config(instrumentedPackages = "sandbox.aPayTrackIsRefusedWithThePayPrompt")
    public void aPayTrackIsRefusedWithThePayPrompt() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        PlaybackHost.install();
        // No login happens in this test, so nothing can authorize the pay track for the user.
        List<Music> list = songList(301);
        // 远方的路 (1009) is a pay track
        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, 1009));
        // the charge check asks the server
        PlayDriver.await(() -> AppDriver.shownDialog() != null, 20000);

        // The dialog only exists once the server has answered the charge check, which is why the
        // wait above came first.
        Dialog prompt = AppDriver.shownDialog();
        assertNotNull("no pay prompt", prompt);
        // The prompt's message view must show exactly the VIP download tip string from resources.
        assertEquals(d.main.getString(R.string.dialog_vip_open_down_music_tips),
                ((TextView) prompt.findViewById(R.id.tv_dialog_message)).getText().toString());
        // The refused track still becomes the now-playing music; it is simply left unauthorized
        // and not playing.
        Music refused = ModuleProvider.getPlayControl().getNowPlayingMusic();
        assertEquals(1009, refused.rid);
        assertTrue(!refused.authInfo.isAuthorized());
        // limit-free play is off in this build: it lets no pay track past the check
        assertTrue(!cn.zenrevik.mod.limitfreeplay.LimitFreePlay.isFreePlay() && !cn.zenrevik.mod.limitfreeplay.LimitFreePlay.isFreeMusic(refused));
        assertTrue(ModuleProvider.getPlayControl().getStatus() != cn.zenrevik.service.PlayDelegate.Status.PLAYING);
        // Saves the prompt screen under the name account-pay-prompt.
        AppDriver.screenshot(d.main, "account-pay-prompt");

    }

    @Test
    @Config(instrumentedPackages = "sandbox.aTrackTheUserPaidForPlays")
    public void aTrackTheUserPaidForPlays() throws Exception {
        AccountDriver d = new AccountDriver();
        d.boot();
        PlaybackHost.install();
        d.codeLogin("13800000001");
        // Marks 1009 as bought after login and before playing, so the charge check that the play
        // triggers sees the purchase.
        BackendServer.get().setPaid(1009, true);
        List<Music> list = songList(301);
        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, 1009));
        // Each link in the chain is null-checked because the now-playing entry and its authInfo
        // appear asynchronously; the wait ends only once authorization is true.
        PlayDriver.await(() -> ModuleProvider.getPlayControl().getNowPlayingMusic() != null
                && ModuleProvider.getPlayControl().getNowPlayingMusic().authInfo != null
                && ModuleProvider.getPlayControl().getNowPlayingMusic().authInfo.isAuthorized(), 20000);
        // A bought track must reach playback without any dialog being shown.
        assertNull("a pay prompt for a paid track", AppDriver.shownDialog());
        Music playing = ModuleProvider.getPlayControl().getNowPlayingMusic();
        assertEquals(1009, playing.rid);
        assertTrue("the server's answer: bought", playing.authInfo.isAuthorized());
    }

    /**
     * A user without VIP signed in, the super VIP popup on and a 3 s pause at an audition's end set
     * by the server, opens 雨天安静 from the home page by taps; returns the session on its songs.
     */
    private static BrowseSession signedInOnTheRainyList() throws Exception {
        // All three server settings are made before sign-in, so they are in place for everything
        // the session fetches.
        AccountRoutes server = AccountDriver.accounts();
        server.setPaySwitch("payVipSuperSwitch", 1);
        server.setTrial("tryEndPause", "3");
        server.setTrial("playSuperStart", "15");
        BrowseSession s = BrowseSession.start(null, null);
        s.signIn("13800000001");
        s.driver.clickTab(0);
        // Tab 0 is the home page; the list is opened by tapping its title inside the
        // HomeRecommendFragment child of the top MainFragment.
        s.tapItem(BrowseSession.child(s.awaitTop(MainFragment.class), HomeRecommendFragment.class).getView(), "雨天安静");
        s.awaitTop(SongListDetailFragment.class);
        return s;
    }

    /** The pay pages the app opened since the last call. */
    private static List<Intent> payPages() {
        List<Intent> pages = new ArrayList<>();
        // Each getNextStartedActivity call consumes one intent until the queue is empty, so a
        // later call returns only pages opened since. For example, if a main activity and then a
        // pay page were queued, one call yields only the pay page.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents with no component are skipped before their class name is read; any other
            // activity is dropped.
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TranslucentWebPayActivity.class.getName())) {
                pages.add(next);
            }
        }
        return pages;
    }

    /**
     * The end of an audition: the user hears the catalogue's VIP song 潮湿的信 (1008: a Hi-Res
     * version, sold by the song) at the free quality; at its end the super VIP pay popup opens.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.theEndOfAnAuditionOpensThePayPopup")
    public void theEndOfAnAuditionOpensThePayPopup() throws Exception {
        BrowseSession s = signedInOnTheRainyList();
        s.tapItem(s.top().getView(), "潮湿的信");
        // The audition of 1008 must begin before the wait for its end makes sense.
        assertTrue("the audition does not play", PlayDriver.awaitPlaying(1008, 20000));
        List<Intent> pages = new ArrayList<>();
        // Each poll adds any newly drained pages. addAll returns true when it added something, and
        // the isEmpty check keeps the condition true on later polls once a page was seen.
        assertTrue("no pay popup at the audition's end", PlayDriver.await(() -> pages.addAll(payPages()) || !pages.isEmpty(), 15000));
        // The first pay page opened must carry the super_vip type.
        assertEquals("super_vip", pages.get(0).getStringExtra("pay_vip_type"));
    }

    /** A free song (伞下, 1007), then the VIP song the user bought (1008), play to their ends: no pay page opens. */
    @Test
    @Config(instrumentedPackages = "sandbox.aFreeSongAndABoughtSongOpenNoPayPage")
    public void aFreeSongAndABoughtSongOpenNoPayPage() throws Exception {
        // Marked as bought before the session starts, so the purchase is in place when the app
        // checks 1008.
        BackendServer.get().setPaid(1008, true);
        BrowseSession s = signedInOnTheRainyList();
        // The free song is the one tapped, but the wait is for 1008: the list plays on from 伞下
        // into the bought song.
        s.tapItem(s.top().getView(), "伞下");
        assertTrue("the bought song does not play", PlayDriver.awaitPlaying(1008, 20000));
        // The song is still flagged VIP and chargeable, so it is the purchase, not a free flag,
        // that lets it play in full.
        assertTrue("served as a VIP song for pay", PlayDriver.current().isVipSong() && PlayDriver.current().isChargeable());
        // 1005 playing shows that the list went on past the bought song's end.
        assertTrue("the list does not go on", PlayDriver.awaitPlaying(1005, 20000));
        assertEquals(0, payPages().size());
    }

    @After
    public void close() {
        // Runs after every test so that one test's session does not carry into the next.
        BrowseSession.closeLast();
    }
}
