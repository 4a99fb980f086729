/*
 * Drives the app from a tapped song to the MV screen and checks that the MV player starts. Both
 * tests share one PlayDriver that each test boots and the @After method closes. The path is: tap a
 * song of list 301, wait for rid 1001 to play, open Now Playing from the play bar's cover, and tap
 * its MV button. The video player then gets its surfaces through PlaybackHost before the test
 * polls isPlaying. The second test also reads the audio focus requests recorded by Robolectric's
 * ShadowAudioManager to check that the song gives way to the video.
 */
package cn.zenrevik.kwmusiccar.ui.mv;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.view.KwVideoPlayer;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.nowplaying.NowPlayingFragment;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * The MV of the song playing: the now playing screen's MV button opens the MV screen,
 * which finds the song's MV on the stand-in server and plays it. The head unit has the app in car
 * mode (the app plays videos only there).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class MvFragmentTest {

    /**
     * JUnit makes a new test instance for every test, so each test gets its own driver and nothing
     * carries over between tests except through the app's static state.
     */
    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        // Runs after every test, passed or failed, so what boot() set up is released before the
        // next test boots again.
        d.close();
    }

    @Test
    public void theMvButtonPlaysTheMvOfTheSongPlaying() throws Exception {
        d.boot();
        PlayDriver.tap(d.openSongList(301, "开车必听"), 0);
        assertTrue(awaitPlaying(1001, 30000));
        d.barButton(R.id.iv_play_pause).performClick();
        AppDriver.settle(600);
        d.barButton(R.id.iv_song_cover).performClick();
        // await polls the condition for up to the given milliseconds, and its boolean result feeds
        // assertTrue, so the message names the step that stalled.
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 20000));
        View mv = PlayDriver.find(d.page().getView(), R.id.iv_mv, View.class);
        // The button's enabled state is how the screen marks that the current song has an MV, so
        // the test stops here if it has none, before any tap.
        assertTrue("夜色公路 has an MV", mv.isEnabled());
        AppDriver.settle(600);
        mv.performClick();
        // The page check also requires a view, because the fragment can be current before its view
        // exists, and find() below searches that view.
        assertTrue("no MV screen", await(() -> d.page() instanceof MvFragment && d.page().getView() != null, 20000));
        KwVideoPlayer player = PlayDriver.find(d.page().getView(), R.id.videoview, KwVideoPlayer.class);
        // The surfaces are handed over before the wait; isPlaying is polled only after that.
        PlaybackHost.giveSurfaces(player);
        assertTrue("the MV does not play", await(player::isPlaying, 20000));
        // The MV screen's title must name the song playing, so the screen loaded that song's MV
        // and not another.
        String title = ((TextView) d.page().getView().findViewById(R.id.tv_song_name)).getText().toString();
        assertTrue(title, title.contains("夜色公路"));
        AppDriver.screenshot(d.main, "playback-mv");
    }

    /**
     * An MV opened while a tapped song plays pauses the song: the tap took the audio focus for the
     * song, the MV takes it for the video, and the system tells the song's holder it lost it.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.anMvOpenedWhileATappedSongPlaysPausesIt")
    public void anMvOpenedWhileATappedSongPlaysPausesIt() throws Exception {
        d.boot();
        PlayDriver.tap(d.openSongList(301, "开车必听"), 0);
        assertTrue(awaitPlaying(1001, 30000));
        // Robolectric's shadow keeps every focus request made to the app's AudioManager, so the
        // test can read the song's request and its listener.
        ShadowAudioManager audio = shadowOf(d.main.getSystemService(AudioManager.class));
        // Read right after the song starts, the last request is the song's own; the object is kept
        // for the identity check and the listener call below.
        ShadowAudioManager.AudioFocusRequest song = audio.getLastAudioFocusRequest();
        assertNotNull("the tapped song holds no audio focus", song);
        d.barButton(R.id.iv_song_cover).performClick();
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 3000));
        AppDriver.settle(600);
        PlayDriver.find(d.page().getView(), R.id.iv_mv, View.class).performClick();
        assertTrue("no MV screen", await(() -> d.page() instanceof MvFragment && d.page().getView() != null, 3000));
        KwVideoPlayer player = PlayDriver.find(d.page().getView(), R.id.videoview, KwVideoPlayer.class);
        PlaybackHost.giveSurfaces(player);
        assertTrue("the MV does not play", await(player::isPlaying, 5000));
        // assertNotSame compares references, so a different last request shows that the MV made a
        // focus request of its own.
        assertNotSame("the MV took no audio focus", song, audio.getLastAudioFocusRequest());
        // the system's part: the focus went to the MV, the song's holder loses it
        song.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // The status is polled for up to 3000 ms rather than read once, so the pause has time to
        // reach PlayProxy.
        assertTrue("the song plays on under the MV", await(() -> PlayDriver.status() == PlayProxy.Status.PAUSE, 3000));
    }
}
