/*
 * Drives music playback through PlayDriver: boot, open a song list by id and title, tap rows and
 * play bar buttons, then wait for the queue from ModuleProvider.getPlayQueue to reach a song or
 * state. The driver is closed after each test. Two tests deal with timing. One steps the main
 * looper 10 ms at a time with soon, so next is pressed right at a song's end. The other posts a
 * download and its cancel on a separate handler thread and checks that the cancel returns.
 */
package cn.zenrevik.unkeep.mod.playcontrol;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.current;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.ThreadMessageHandler;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Playing songs and controlling the play against the stand-in server, whose song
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

    /** A tap on a song of a list plays it, the play bar names it and its singer, its position runs, the next follows. */
    @Test
    public void tapOnASongPlaysItAndTheNextFollows() {
        RecyclerView list = d.boot().openSongList(301, "开车必听");
        // Row 1 of list 301 is 霓虹, rid 1002.
        PlayDriver.tap(list, 1);
        assertTrue("霓虹 does not play", awaitPlaying(1002, 30000));
        assertEquals("霓虹", ((TextView) d.barButton(R.id.tv_song_name)).getText().toString());
        assertEquals("林远", ((TextView) d.barButton(R.id.tv_artist)).getText().toString());
        // The queue's position must pass 500 while 霓虹 plays.
        assertTrue("the position does not run", await(() -> queue().getCurrentPos() > 500, 20000));
        // No tap here: 雨季 is the next song of the list and plays when 霓虹's tone ends.
        assertTrue("雨季 does not follow at the end", awaitPlaying(1005, 30000));
        // Playing from a tapped list makes the queue's current list the one named list.temporary.
        assertEquals("list.temporary", queue().getCurrentList().getName());
    }

    /** The play bar pauses, resumes, skips ahead and back, and opens the play list. */
    @Test
    public void thePlayBarPausesResumesAndSkips() {
        RecyclerView list = d.boot().openSongList(301, "开车必听");
        PlayDriver.tap(list, 0);
        assertTrue(awaitPlaying(1001, 30000));
        d.barButton(R.id.iv_play_pause).performClick();
        assertTrue("no pause", await(() -> status() == PlayProxy.Status.PAUSE, 20000));
        long paused = queue().getCurrentPos();
        AppDriver.settle(1000);
        // Over one second of settled app time in pause, the position must stay exactly the same.
        assertEquals("the position runs in pause", paused, queue().getCurrentPos());
        d.barButton(R.id.iv_play_pause).performClick();
        assertTrue("no resume", awaitPlaying(1001, 30000));
        d.barButton(R.id.tv_next).performClick();
        assertTrue("next is not 霓虹", awaitPlaying(1002, 30000));
        AppDriver.settle(600);
        d.barButton(R.id.tv_pre).performClick();
        assertTrue("previous is not 夜色公路", awaitPlaying(1001, 30000));
        d.barButton(R.id.iv_player_play_list).performClick();
        // The play list view is found through barButton. Once shown, its item count must equal the
        // current list's size.
        RecyclerView playList = (RecyclerView) d.barButton(R.id.rv_big_player_playlist);
        assertTrue("the play list does not open", await(() -> playList.isShown() && playList.getAdapter() != null
                && playList.getAdapter().getItemCount() == queue().getCurrentList().size(), 20000));
    }

    /**
     * Next pressed the moment a song ends (the queue moving on by itself), and a tap on a song
     * right after the one skipped to starts: each plays. Each play request cancels the song the
     * play service fetches ahead, while that fetch still reports to the play thread.
     */
    @Test
    public void aSkipAtASongsEndAndTheTapAfterItPlay() {
        RecyclerView list = d.boot().openSongList(302, "雨天安静");
        // Three rounds, each starting from row 0 of list 302, the song with rid 1005 (雨季).
        for (int round = 0; round < 3; round++) {
            PlayDriver.tap(list, 0);
            assertTrue("round " + round + ": 雨季 does not play",
                    soon(() -> current().rid == 1005 && status() == PlayProxy.Status.PLAYING, 30000));
            // Ends as soon as 雨季 is no longer the playing song, by moving on or stopping. Because
            // soon steps 10 ms at a time, next is pressed close to that moment.
            assertTrue("雨季 does not end", soon(() -> current().rid != 1005 || status() != PlayProxy.Status.PLAYING, 10000));
            d.barButton(R.id.tv_next).performClick();
            // Any song other than 雨季 playing passes.
            assertTrue("round " + round + ": the skip plays nothing",
                    soon(() -> current().rid != 1005 && status() == PlayProxy.Status.PLAYING, 30000));
        }
    }

    /**
     * The play service cancels downloads (a skip's stop, a fetch ahead no longer needed) on its play
     * thread, the thread they report to: a cancel made there while the download waits to report
     * goes through (it hung both threads, and every later play stayed at INIT).
     */
    @Test
    public void aDownloadCancelledWhileItReportsToTheCancellingThreadStops() throws Exception {
        d.boot();
        // A new handler thread named play. The download reports to its handler and the cancel runs
        // on it, so both share one thread.
        ThreadMessageHandler play = new ThreadMessageHandler("play");
        Music song = new Music();
        song.rid = 1005;
        song.name = "雨季";
        for (int round = 0; round < 3; round++) {
            CountDownLatch cancelled = new CountDownLatch(1);
            play.getHandler().post(() -> {
                // A PREFETCH download of 雨季 at FLUENT quality with empty callbacks, reporting to
                // play's handler, the thread this code runs on.
                int id = DownloadManager.getInstance(DownloadProxy.DownGroup.MUSIC).addTask(song,
                        DownloadProxy.DownType.PREFETCH, MusicQuality.FLUENT, new DownloadDelegate() {
                            @Override
                            public void onDownloadStart(int taskId, int downType, String url, String tempPath, int fileLen,
                                                        int fromOffset, int curLen, DataSrc dataSrc) {
                            }

                            @Override
                            public void DownloadDelegate_Progress(int taskId, int downType, int fileLen, int curLen, float speed) {
                            }

                            @Override
                            public void onDownloadFinish(int taskId, int downType, ErrorCode err, String savePath,
                                                         ErrorExtraInfo extraInfo) {
                            }
                        }, play.getHandler());
                // the download's first report is posted here and waits for this thread
                for (int t = 0; t < 2000 && Looper.myQueue().isIdle(); t++) {
                    SystemClock.sleep(5);
                }
                // The cancel is made while that report sits unhandled on this same thread.
                DownloadManager.cancelTask(id);
                cancelled.countDown();
            });
            // A cancel that never returns shows as a false await after 10 s instead of a stuck
            // test.
            assertTrue("round " + round + ": the cancel hangs", cancelled.await(10, TimeUnit.SECONDS));
        }
    }

    /** Lets the app's time run in steps of 10 ms until cond holds, so a tap follows what it waits for closely. */
    private static boolean soon(BooleanSupplier cond, long maxMillis) {
        // Each step checks cond, advances the main looper 10 ms and sleeps 4 ms of real time so
        // other threads can move on. maxMillis counts app time: 30000 gives 3001 checks, plus one
        // final check after the loop.
        for (long t = 0; t <= maxMillis; t += 10) {
            if (cond.getAsBoolean()) {
                return true;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                // An interrupt is restored and the loop keeps going.
                Thread.currentThread().interrupt();
            }
        }
        return cond.getAsBoolean();
    }
}
