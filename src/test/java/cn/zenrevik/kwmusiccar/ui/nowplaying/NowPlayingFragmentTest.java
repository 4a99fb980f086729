package cn.zenrevik.kwmusiccar.ui.nowplaying;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.module.ModuleRegistry;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.lyric.LrcLyrics;
import cn.zenrevik.mod.lyric.LyricsDefine;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The now playing screen (job 35) and the lyrics of the song playing (job 36). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class NowPlayingFragmentTest {

    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        d.close();
    }

    /** The play bar's cover opens the screen of the song playing, with its name and lyrics. */
    @Test
    public void thePlayBarOpensTheSongPlayingWithItsLyrics() throws Exception {
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 1);
        assertTrue(awaitPlaying(1002, 30000));
        d.barButton(R.id.tv_play_pause_small).performClick();
        AppDriver.settle(600);
        d.barButton(R.id.iv_song_cover_small).performClick();
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 3000));
        View screen = d.page().getView();
        assertEquals("霓虹", PlayDriver.find(screen, R.id.tv_song_name, TextView.class).getText().toString());
        assertTrue(PlayDriver.find(screen, R.id.lyric_view, View.class) != null);
        assertTrue("no lyrics", await(() -> ModuleRegistry.getLyricManager().getSearchStatus()
                == LyricsDefine.LyricsSearchStatus.SUCCESS, 3000));
        AppDriver.screenshot(d.main, "playback-now-playing");
    }

    /** The lyrics of the song playing are the server's LRC, line by line with their times. */
    @Test
    public void theLyricsAreTheServersLrc() {
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 1);
        assertTrue(awaitPlaying(1002, 30000));
        assertTrue("no lyrics", await(() -> ModuleRegistry.getLyricManager().getSearchStatus()
                == LyricsDefine.LyricsSearchStatus.SUCCESS, 3000));
        LrcLyrics lyrics = (LrcLyrics) ModuleRegistry.getLyricManager().getLyrics();
        assertEquals(Arrays.asList("霓虹", "演唱：林远", "霓虹 第1句", "霓虹 第2句", "霓虹 第3句", "霓虹 第4句", "霓虹 第5句"),
                lyrics.getTexts());
        assertEquals(Arrays.asList(0, 3000, 20000, 40000, 60000, 80000, 100000), lyrics.getTimes());
    }
}
