/*
 * Drives the trial-point flow. takeTheTrial gives the account server one trial point and a
 * lossless trial guide, logs in, and plays a track from song list 304. It then opens Now Playing
 * from the cover, taps the try offer, and waits until the track plays trial-authorized at lossless
 * quality. Each test starts through takeTheTrial, because it owns the boot and login, and close
 * stops playback and tears the activity down afterwards.
 */
package cn.zenrevik.unkeep.vip.charge;

import static cn.zenrevik.unkeep.vip.charge.MusicChargeTest.indexOf;
import static cn.zenrevik.unkeep.vip.charge.MusicChargeTest.songList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.module.ModuleProvider;
import backend.AccountRoutes;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.account.AccountDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Trial points: a signed-in user who takes the Now Playing try offer hears a track at the
 * pay quality for one of the server's trial points; with none left the next track is refused that
 * quality with the code's prompt, which sets the free quality back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TrialPointsTest {

    /**
     * JUnit creates a fresh test instance per test, so these drivers never carry state from one
     * test to another.
     */
    private final AccountDriver d = new AccountDriver();
    private final PlayDriver p = new PlayDriver();

    /** Leaves the car: the play stops and the screen closes, so the Now Playing spectrum waits for no frame. */
    @After
    public void close() {
        // Playback stops first, 300 ms of pending work is allowed to settle, then the activity
        // goes through pause, stop and destroy in lifecycle order.
        ModuleProvider.getPlayQueue().stop();
        AppDriver.settle(300);
        d.app.main.pause().stop().destroy();
    }

    /**
     * A signed-in user with one trial point plays the song of song list 304 and takes the Now
     * Playing try offer (lossless); returns the list once the trial plays, the Now Playing page shown.
     */
    private List<Music> takeTheTrial(long rid) throws Exception {
        // The trial guide and the single point are set on the server before boot and login, so the
        // app finds them once the user is signed in.
        AccountRoutes server = AccountDriver.accounts();
        server.addTrialGuide("TYR_FLAC", 1, "试听无损音质", "开通VIP畅听无损");
        server.setTrialPoints(1);
        d.boot();
        PlaybackHost.install();
        d.codeLogin("13800000001");
        List<Music> list = songList(304);
        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, rid));
        assertTrue(PlayDriver.awaitPlaying(rid, 20000));

        // the Now Playing page offers the try; the user takes it
        p.main = d.main;
        // Tapping the song cover opens Now Playing; p.page() can find it only because p.main was
        // pointed at the booted activity just before.
        PlayDriver.find(d.main.getWindow().getDecorView(), R.id.iv_song_cover, View.class).performClick();
        assertTrue("no now playing screen", PlayDriver.await(() -> p.page() instanceof NowPlayingFragment, 20000));
        View offer = PlayDriver.find(p.page().getView(), R.id.rl_now_playing_try, View.class);
        assertNotNull("no try offer", offer);
        offer.performClick();
        // Both conditions must hold together: the track is authorized for the trial and is
        // actually playing.
        assertTrue("the trial did not play", PlayDriver.await(() -> PlayDriver.current().tryListenAuthorized
                && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        // Taking the trial switches the quality setting to the ordinal of LOSSLESS.
        assertEquals(MusicQuality.LOSSLESS.ordinal(), ModuleProvider.getSettingManager().getQuality());
        return list;
    }

    @Test
    public void theLastTrialPointPlaysOneTrialThenThePayQualityIsRefused() throws Exception {
        // 日记本 (1014) and 海边 (1015): free songs the server also serves in lossless quality
        List<Music> list = takeTheTrial(1014);
        // The one point was spent by this trial, so zero remain for the next track.
        assertEquals(0, ModuleProvider.getSettingManager().getRemainingPoints());

        KwPlayController.getInstance().replaceAndPlayTouch(list, indexOf(list, 1015));
        // With no points left, the exact toast text announcing the switch back to the fluent
        // quality must appear.
        assertTrue(PlayDriver.await(() -> "试听点数已经用完，已为您切换回流畅音质播放".equals(AppDriver.lastToast()), 20000));
        assertTrue(!PlayDriver.current().tryListenAuthorized);
        assertEquals(MusicQuality.FLUENT.ordinal(), ModuleProvider.getSettingManager().getQuality());
        // The refusal only drops the quality; the track itself still plays.
        assertTrue("the track does not go on at the free quality", PlayDriver.awaitPlaying(1015, 20000));
    }

    /** The user taps 下一首 in a lossless trial of 海边 (1015): 夏天的风 (1016), served in one quality, plays on. */
    @Test
    @Config(instrumentedPackages = "sandbox.aTrialRunsPastASongWithOneQuality")
    public void aTrialRunsPastASongWithOneQuality() throws Exception {
        takeTheTrial(1015);
        // Taps the next button on the Now Playing page during the lossless trial.
        PlayDriver.find(p.page().getView(), R.id.iv_next, View.class).performClick();
        assertTrue("the next song does not play", PlayDriver.awaitPlaying(1016, 20000));
    }
}
