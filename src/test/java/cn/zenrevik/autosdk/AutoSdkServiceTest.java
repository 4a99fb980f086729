/*
 * The test starts song 1001 from a song list and then binds the SDK service the way another app
 * does. Through the binder it checks the play status, the current song and the playlist, then
 * drives pause, resume and next, and compares getPlayMode's reply with getRepeatMode.
 */
package cn.zenrevik.autosdk;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.RemoteException;

import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.service.PlayProxy;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Another app binds the auto SDK service, reads what plays and controls the play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class AutoSdkServiceTest {

    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        d.close();
    }

    @Test
    public void aBoundCallerReadsThePlayAndControlsIt() throws RemoteException {
        d.boot();
        PlayDriver.tap(d.openSongList(301, "开车必听"), 0);
        assertTrue(awaitPlaying(1001, 30000));

        IAutoSdkService sdk = SdkClient.bind();
        // The status crosses the binder as the enum's ordinal.
        assertEquals(PlayProxy.Status.PLAYING.ordinal(), sdk.getPlayStatus());
        assertEquals("夜色公路", sdk.getCurrentMusic().name);
        assertEquals(PlayDriver.current().rid, sdk.getPlaylist().get(0).rid);

        // play() while a song plays pauses it; playByVoice then resumes the same song.
        assertTrue(sdk.play("voice"));
        assertTrue("no pause", await(() -> status() == PlayProxy.Status.PAUSE, 15000));
        assertTrue(sdk.playByVoice("voice"));
        assertTrue("no resume", awaitPlaying(1001, 15000));
        assertTrue(sdk.playNext("voice"));
        assertTrue("next is not 霓虹", awaitPlaying(1002, 30000));

        Map<?, ?> mode = sdk.execute(SdkClient.request("kw-action", "getPlayMode"));
        assertEquals("0", mode.get("kw-code"));
        // execute answers getPlayMode with kw-data holding the same number getRepeatMode returns,
        // as text.
        assertEquals(String.valueOf(sdk.getRepeatMode()), mode.get("kw-data"));
    }
}
