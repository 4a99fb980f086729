package cn.zenrevik.unkeep.mod.playcontrol;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.current;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Playing songs (job 33) and controlling the play (job 34) against the stand-in server, whose song
 * list 301 holds 1001 夜色公路, 1002 霓虹, 1005 雨季, 1009 远方的路 (pay) and 1013 晴天, each a
 * 3 s tone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PlayControlImplTest {

    private final PlayDriver d = new PlayDriver();

    @After
    public void close() {
        d.close();
    }

    private static PlayControl queue() {
        return ModuleProvider.getPlayQueue();
    }

    /** A tap on a song of a list plays it, its position runs to its length, the next follows. */
    @Test
    public void tapOnASongPlaysItAndTheNextFollows() {
        RecyclerView list = d.boot().openSongList(301, "开车必听");
        PlayDriver.tap(list, 1);
        assertTrue("霓虹 does not play", awaitPlaying(1002, 30000));
        assertTrue("the position does not run", await(() -> queue().getCurrentPos() > 500, 3000));
        assertTrue("雨季 does not follow at the end", awaitPlaying(1005, 30000));
        assertEquals("list.temporary", queue().getCurrentList().getName());
    }

    /** The play bar pauses, resumes, skips ahead and back. */
    @Test
    public void thePlayBarPausesResumesAndSkips() {
        RecyclerView list = d.boot().openSongList(301, "开车必听");
        PlayDriver.tap(list, 0);
        assertTrue(awaitPlaying(1001, 30000));
        d.barButton(R.id.tv_play_pause_small).performClick();
        assertTrue("no pause", await(() -> status() == PlayProxy.Status.PAUSE, 2000));
        long paused = queue().getCurrentPos();
        AppDriver.settle(1000);
        assertEquals("the position runs in pause", paused, queue().getCurrentPos());
        d.barButton(R.id.tv_play_pause_small).performClick();
        assertTrue("no resume", awaitPlaying(1001, 30000));
        d.barButton(R.id.tv_next_small).performClick();
        assertTrue("next is not 霓虹", awaitPlaying(1002, 30000));
        AppDriver.settle(600);
        d.barButton(R.id.tv_pre).performClick();
        assertTrue("previous is not 夜色公路", awaitPlaying(1001, 30000));
    }
}
