/*
 * Exercises Now Playing through PlayDriver. Each test boots, taps a song of list 301 or 302 by
 * index, waits for that song's rid to play, and then reads Now Playing's views or the lyric
 * manager behind them. The index-to-rid pairs used here are: list 301 index 1 plays 1002, index 2
 * plays 1005, and list 302 index 3 plays 1008. The lyric checks wait for ModuleRegistry's lyric
 * manager to report SUCCESS before reading. The quality test instead boots RadioApp and points the
 * driver's main fields at the radio app's activity, so the driver's page lookups read that app's
 * screens.
 */
package cn.zenrevik.kwmusiccar.ui.nowplaying;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleRegistry;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.QualityAdapter;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabFragment;
import cn.zenrevik.mod.lyric.LrcLyrics;
import cn.zenrevik.mod.lyric.LyricsDefine;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The now playing screen and the lyrics of the song playing. */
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
        // Index 1 of 开车必听 is rid 1002, the song the screen must name as 霓虹.
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 1);
        assertTrue(awaitPlaying(1002, 30000));
        d.barButton(R.id.iv_play_pause).performClick();
        AppDriver.settle(600);
        d.barButton(R.id.iv_song_cover).performClick();
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 20000));
        View screen = d.page().getView();
        assertEquals("霓虹", PlayDriver.find(screen, R.id.tv_song_name, TextView.class).getText().toString());
        // find yields null when no view has the id, so a non-null result means the lyric view is
        // part of the screen.
        assertTrue(PlayDriver.find(screen, R.id.lyric_view, View.class) != null);
        // Lyrics arrive after the screen opens, so the test polls the manager's search status
        // rather than the view's text.
        assertTrue("no lyrics", await(() -> ModuleRegistry.getLyricManager().getSearchStatus()
                == LyricsDefine.LyricsSearchStatus.SUCCESS, 20000));
        AppDriver.screenshot(d.main, "playback-now-playing");
    }

    /**
     * Next onto a song the charge check refuses (远方的路, a pay song): Now Playing names that song,
     * as the queue's current song, though it never plays.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.nextOntoARefusedSongNamesIt")
    public void nextOntoARefusedSongNamesIt() {
        // Index 2 is rid 1005 (雨季); the queue's next song, rid 1009, is the one the charge check
        // refuses.
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 2);
        assertTrue(awaitPlaying(1005, 30000));
        d.barButton(R.id.iv_song_cover).performClick();
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 3000));
        TextView title = PlayDriver.find(d.page().getView(), R.id.tv_song_name, TextView.class);
        assertEquals("雨季", title.getText().toString());
        PlayDriver.find(d.page().getView(), R.id.iv_next, View.class).performClick();
        // The refusal shows a dialog, and its appearance is the sign that the check ran.
        assertTrue("the pay song is not refused", await(() -> AppDriver.shownDialog() != null, 5000));
        // current() follows the queue position, which has moved to 1009 even though that song does
        // not play.
        assertEquals(1009, PlayDriver.current().rid);
        assertTrue(PlayDriver.status() != PlayProxy.Status.PLAYING);
        // The title is polled because it changes after the refusal; on a timeout the message shows
        // the text that was still on screen.
        assertTrue("Now Playing keeps the old title: " + title.getText(), await(() -> "远方的路".equals(title.getText().toString()), 3000));
    }

    /** By day a guest hears 潮湿的信 (a VIP song) as an audition: the player card's 试听 reads on it. */
    @Test
    @Config(instrumentedPackages = "sandbox.theTryTagReadsOnTheDayCard")
    public void theTryTagReadsOnTheDayCard() throws Exception {
        // The day look is chosen before boot, so the card is first drawn in it.
        SkinManager.getInstance().setDeepMode(false, true);
        PlayDriver.tap(d.boot().openSongList(302, "雨天安静"), 3);
        assertTrue(awaitPlaying(1008, 30000));
        // A one-element array lets the lambda hand back the view it found, since a lambda can only
        // capture effectively final locals.
        TextView[] tag = new TextView[1];
        assertTrue("no 试听 on the card", await(() -> (tag[0] = PlayDriver.find(d.main.getWindow().getDecorView(),
                R.id.layout_try_listen_control_big, TextView.class)) != null, 10000));
        AppDriver.screenshot(d.main, "playback-try-tag-day");
        // 4.5:1 is the WCAG AA minimum contrast for normal-size text.
        assertTrue("试听 reads", AppDriver.contrast(tag[0]) >= 4.5);
    }

    /** On a portrait screen, with 远方的路's 试听 shown, every control of the row under the lyrics shows whole. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitControlRowShowsWhole")
    public void portraitControlRowShowsEveryControlWhole() throws Exception {
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 2);
        assertTrue(awaitPlaying(1005, 30000));
        d.main.findViewById(R.id.layout_play_control_vertical).performClick();
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 20000));
        // The view is fetched before the next tap; it already exists while hidden and is shown
        // only after the refusal.
        View tryListen = d.page().getView().findViewById(R.id.layout_try_listen_control);
        PlayDriver.find(d.page().getView(), R.id.iv_next, View.class).performClick();
        assertTrue("no 试听", await(() -> tryListen.isShown(), 5000));
        // The refusal dialog is dismissed, so the screenshot and the visible-rect checks below see
        // the row and not the dialog over it.
        AppDriver.shownDialog().dismiss();
        AppDriver.screenshot(d.main, "playback-now-playing-portrait");
        ViewGroup row = (ViewGroup) tryListen.getParent();
        android.graphics.Rect shown = new android.graphics.Rect();
        for (int i = 0; i < row.getChildCount(); i++) {
            View control = row.getChildAt(i);
            // Hidden or zero-width controls take no room in the row, so they are skipped.
            if (control.isShown() && control.getWidth() > 0) {
                // getGlobalVisibleRect returns false when nothing of the view shows, and an equal
                // width means nothing was clipped; for example, an 80 px control with only 60 px
                // on screen fails.
                assertTrue(control + " cut", control.getGlobalVisibleRect(shown) && shown.width() == control.getWidth());
            }
        }
    }

    /** The lyrics of the song playing are the server's LRC, line by line with their times. */
    @Test
    public void theLyricsAreTheServersLrc() {
        PlayDriver.tap(d.boot().openSongList(301, "开车必听"), 1);
        assertTrue(awaitPlaying(1002, 30000));
        assertTrue("no lyrics", await(() -> ModuleRegistry.getLyricManager().getSearchStatus()
                == LyricsDefine.LyricsSearchStatus.SUCCESS, 20000));
        // The cast holds because the server's lyrics for this song are LRC.
        LrcLyrics lyrics = (LrcLyrics) ModuleRegistry.getLyricManager().getLyrics();
        // The first two entries come from the head of the LRC, the song's name and its singer,
        // before the numbered lines.
        assertEquals(Arrays.asList("霓虹", "演唱：林远", "霓虹 第1句", "霓虹 第2句", "霓虹 第3句", "霓虹 第4句", "霓虹 第5句"),
                lyrics.getTexts());
        // The times are milliseconds and pair with the texts in order; for example, the third line
        // starts at 20000 ms, that is, 00:20.
        assertEquals(Arrays.asList(0, 3000, 20000, 40000, 60000, 80000, 100000), lyrics.getTimes());
    }

    /**
     * A radio's songs come without their qualities, so the app asks the server for them: 日记本
     * offers its four on the quality button, and a switch to 高品 plays it at that quality.
     */
    @Test
    public void theQualityButtonSwitchesTheSongToAnotherOfItsQualities() {
        // The radio app boots its own activity, so both of the driver's main references are
        // pointed at it for page() and find() below.
        RadioApp radio = new RadioApp().boot();
        d.main = radio.main;
        d.app.main = radio.driver.main;
        View tab = radio.tab(1, RadioTabFragment.class).getView();
        radio.tapItem(tab, "轻松驾驶");
        // The wait allows 60 s because the radio has to reach rid 1014 through its own queue.
        assertTrue("the radio does not reach 日记本", awaitPlaying(1014, 60000));
        // the play bar of the radio tab
        PlayDriver.find(tab, R.id.iv_play_pause, View.class).performClick();
        AppDriver.settle(600);
        PlayDriver.find(tab, R.id.iv_song_cover, View.class).performClick();
        assertTrue("no now playing screen", await(() -> d.page() instanceof NowPlayingFragment, 20000));
        PlayDriver.find(d.page().getView(), R.id.ll_quality, View.class).performClick();
        RecyclerView[] rows = new RecyclerView[1];
        // Each && step runs only when the previous one holds; rows[0] keeps the list once the
        // dialog has shown it with at least one item.
        assertTrue("no quality list", await(() -> AppDriver.shownDialog() != null
                && (rows[0] = AppDriver.shownDialog().findViewById(R.id.rv_content)) != null
                && rows[0].getAdapter() != null && rows[0].getAdapter().getItemCount() > 0, 20000));
        assertEquals("日记本's qualities", 4, rows[0].getAdapter().getItemCount());
        // The list is measured and laid out by hand at 500×400 px, so its rows get views and
        // findViewByPosition(2) has one to return.
        rows[0].measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rows[0].layout(0, 0, 500, 400);
        // Position 2 must be 高品音质 before its row is tapped, so the tap picks that quality.
        assertEquals("高品音质", ((QualityAdapter) rows[0].getAdapter()).getItem(2).getName());
        rows[0].getLayoutManager().findViewByPosition(2).performClick();
        // All three conditions must hold at once: the same song, playing, and a quality label that
        // reads 高品.
        assertTrue("日记本 does not play at 高品", await(() -> PlayDriver.current().rid == 1014
                && PlayDriver.status() == PlayProxy.Status.PLAYING
                && "高品".equals(PlayDriver.find(d.page().getView(), R.id.tv_quality, TextView.class).getText().toString()), 20000));
    }
}
