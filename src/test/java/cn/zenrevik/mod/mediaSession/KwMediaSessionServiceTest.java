package cn.zenrevik.mod.mediaSession;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.service.PlayProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The media session a head unit connects to: it carries the song playing and takes the
 * controllers' commands and the media keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class KwMediaSessionServiceTest {

    /**
     * Drives the app's playback for each test; close after each test releases what it started.
     */
    private final PlayDriver d = new PlayDriver();
    private KwMediaSessionService session;

    @After
    public void close() {
        d.close();
    }

    /**
     * Shared start of both tests: it must run first, since it sets session, which is null until
     * then.
     */
    private void playFirstSong() {
        d.boot();
        // The session is connected after boot, so it binds to the running app's player.
        session = PlaybackHost.connectMediaSession();
        // Taps row 0 of the song list 301, whose first song is the one with id 1001 (夜色公路 by the
        // metadata checked below).
        PlayDriver.tap(d.openSongList(301, "开车必听"), 0);
        // Waits up to 30 s of real time for song 1001 to be playing; the test fails here if it
        // never starts.
        assertTrue(awaitPlaying(1001, 30000));
    }

    @Test
    public void theSessionCarriesTheSongAndTakesPlayPauseNext() {
        playFirstSong();
        // buildMetadata is read after playback has begun, so title and artist come from the song
        // now playing.
        MediaMetadataCompat meta = session.buildMetadata();
        assertEquals("夜色公路", meta.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("林远", meta.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        // The command is passed by its callback name, as a controller would invoke it.
        PlaybackHost.sessionCommand(session, "onPause");
        assertTrue("no pause", await(() -> status() == PlayProxy.Status.PAUSE, 20000));
        PlaybackHost.sessionCommand(session, "onPlay");
        assertTrue("no resume", awaitPlaying(1001, 30000));
        // Next moves from 1001 to 1002 in the list's order; its title is read again below to show
        // the metadata follows the new song.
        PlaybackHost.sessionCommand(session, "onNext");
        assertTrue("next is not 霓虹", awaitPlaying(1002, 30000));
        assertEquals("霓虹", session.buildMetadata().getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    /** The head unit's media keys: pause, play/pause, next and previous. */
    @Test
    public void mediaKeysControlThePlay() {
        playFirstSong();
        // KEYCODE_MEDIA_PAUSE only pauses; the play/pause toggle below must then resume the same
        // song 1001.
        PlaybackHost.mediaKey(session, KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertTrue("no pause", await(() -> status() == PlayProxy.Status.PAUSE, 20000));
        PlaybackHost.mediaKey(session, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue("no resume", awaitPlaying(1001, 30000));
        PlaybackHost.mediaKey(session, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertTrue("next is not 霓虹", awaitPlaying(1002, 30000));
        // Lets the app run 600 ms after the next song starts before previous is sent, so the two
        // keys are not handled back to back.
        AppDriver.settle(600);
        // Previous from 1002 goes back to 1001, the song before it in the list.
        PlaybackHost.mediaKey(session, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertTrue("previous is not 夜色公路", awaitPlaying(1001, 30000));
    }
}
