/*
 * Checks how the music queue moves on in each play mode; the mode number is passed to
 * setCacheSize, on list 301. start() boots the app, opens the list and adds a PLAYCONTROL
 * listener. It records each real play in started and moves, and each failure in failures and
 * moves. Tests then assert on those lists.
 */
package cn.zenrevik.unkeep.mod.playcontrol;

import static cn.zenrevik.kwmusiccar.playback.PlayDriver.await;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.awaitPlaying;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.current;
import static cn.zenrevik.kwmusiccar.playback.PlayDriver.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.service.MusicPlayController;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.unkeep.service.kwplayer.MusicPlayManager;
import observer.PlayEventListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the play control rests on: what follows a song in each play mode (0 single repeat,
 * 1 in order, 2 list loop, 3 shuffle), next and previous at the ends of the list, and a pay song
 * reached on its own stopping the play at its charge check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PlayModesTest {

    private final PlayDriver d = new PlayDriver();
    /**
     * Rids that really started playing, in order.
     */
    private final List<Long> started = new ArrayList<>();
    /**
     * Error codes of plays that failed, in order.
     */
    private final List<PlayDelegate.ErrorCode> failures = new ArrayList<>();
    /** Each song the queue moved to, played or refused, in order. */
    private final List<Long> moves = new ArrayList<>();

    @After
    public void close() {
        d.close();
    }

    private static PlayControl queue() {
        return ModuleProvider.getPlayQueue();
    }

    private RecyclerView start() {
        RecyclerView list = d.boot().openSongList(301, "开车必听");
        // Added after the list opens, so only plays from the first tap on are recorded.
        MessageDispatcher.getInstance().addTypedListener(MessageType.OBSERVER_PLAYCONTROL, new PlayEventListener() {
            @Override
            public void onRealPlay(Music music) {
                started.add(music.rid);
                moves.add(music.rid);
            }

            @Override
            public void onPlayFailed(PlayDelegate.ErrorCode error) {
                failures.add(error);
                // The failure carries no song, so the move is recorded as the queue's current
                // song.
                moves.add(current().rid);
            }
        });
        return list;
    }

    @Test
    public void listLoopWrapsAtBothEnds() {
        RecyclerView list = start();
        // Mode 2, list loop. Row 4 is 晴天 (1013), the last song of the list.
        queue().setCacheSize(2);
        PlayDriver.tap(list, 4);
        assertTrue(awaitPlaying(1013, 30000));
        assertTrue("the last song's end does not go back to the first", awaitPlaying(1001, 30000));
        AppDriver.settle(600);
        // Previous of the first song must wrap to the last, and next of the last back to the
        // first.
        queue().playPrevious();
        assertTrue("previous of the first is not the last", awaitPlaying(1013, 30000));
        AppDriver.settle(600);
        queue().playNext();
        assertTrue("next of the last is not the first", awaitPlaying(1001, 30000));
    }

    @Test
    public void singleRepeatPlaysTheSongAgain() {
        RecyclerView list = start();
        queue().setCacheSize(0);
        PlayDriver.tap(list, 1);
        assertTrue(awaitPlaying(1002, 30000));
        // Mode 0: when 霓虹's 3 s tone ends, it must start again, so the first two real plays are
        // both 1002.
        assertTrue("霓虹 is not repeated", await(() -> started.size() >= 2, 20000));
        assertEquals(1002L, (long) started.get(0));
        assertEquals(1002L, (long) started.get(1));
    }

    @Test
    public void inOrderStopsAfterTheLastSong() {
        RecyclerView list = start();
        queue().setCacheSize(1);
        PlayDriver.tap(list, 4);
        assertTrue(awaitPlaying(1013, 30000));
        // In mode 1, after 1013 the queue is set to 1001. It must not play: after 2 s the status
        // is not PLAYING and only the tapped song ever started.
        assertTrue("nothing is set after the last song", await(() -> current().rid == 1001, 20000));
        AppDriver.settle(2000);
        assertNotEquals("the list plays on past its end", PlayProxy.Status.PLAYING, status());
        assertEquals(1, started.size());
    }

    /** Shuffle draws a round of the list's songs from the first next on: each comes once. */
    @Test
    public void shufflePlaysEachSongOnceARound() {
        RecyclerView list = start();
        queue().setCacheSize(3);
        PlayDriver.tap(list, 0);
        // Waits until 1001 is both playing and recorded, then clears moves so only the nexts'
        // moves count.
        assertTrue(awaitPlaying(1001, 30000) && await(() -> moves.contains(1001L), 20000));
        moves.clear();
        // Five nexts, one per song of the list. Each waits for a new move, played or refused, then
        // settles 600 ms.
        for (int i = 0; i < 5; i++) {
            int n = moves.size();
            queue().playNext();
            assertTrue(await(() -> moves.size() > n, 20000));
            AppDriver.settle(600);
        }
        // 1009 is a pay song: reached and refused; the round (a song's end may have moved on too) holds each of the five once
        assertEquals(moves.toString(), new java.util.HashSet<>(java.util.Arrays.asList(1001L, 1002L, 1005L, 1009L, 1013L)),
                new java.util.HashSet<>(moves.subList(0, 5)));
    }

    /**
     * A song's download reports progress (0) from its request on, before its answer comes: that is
     * no 10 s stall (it failed the song at once and the queue skipped it, on a loaded machine).
     */
    @Test
    public void progressBeforeTheDownloadAnswersIsNoStall() throws Exception {
        RecyclerView list = start();
        queue().setCacheSize(0);
        PlayDriver.tap(list, 1);
        assertTrue(awaitPlaying(1002, 30000));
        // Reflection reaches the play controller's private downloadListener and sends it a
        // progress report of all zeros.
        Field listener = MusicPlayController.class.getDeclaredField("downloadListener");
        listener.setAccessible(true);
        ((DownloadDelegate) listener.get(MusicPlayManager.getInstance().getPlayCtrl()))
                .DownloadDelegate_Progress(0, 0, 0, 0, 0f);
        AppDriver.settle(1000);
        // No failure may follow within 1 s, and 霓虹 must still be playing.
        assertEquals("[]", failures.toString());
        assertTrue(awaitPlaying(1002, 1000));
    }

    /** The next song reached by the end of one is a pay song: the play stops at its check. */
    @Test
    public void aPaySongReachedOnItsOwnStopsThePlay() {
        RecyclerView list = start();
        // Mode 2 from row 2, 雨季 (1005). Its end moves the queue to 1009, which is refused with
        // NEED_VIP.
        queue().setCacheSize(2);
        PlayDriver.tap(list, 2);
        assertTrue(awaitPlaying(1005, 30000));
        assertTrue("远方的路 is not refused", await(() -> failures.contains(PlayDelegate.ErrorCode.NEED_VIP), 20000));
        assertEquals(1009, current().rid);
        // Four seconds later the queue is still on 1009, and only 雨季 ever started.
        AppDriver.settle(4000);
        assertEquals("the play went on past the refused song", 1009, current().rid);
        assertEquals(1, started.size());
    }
}
