package cn.zenrevik.tingshu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import cn.zenrevik.bean.RecentBean;
import cn.zenrevik.changtingkit.core.play.PlayManager;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.db.DbServiceHolder;
import cn.zenrevik.changtingkit.mgr.playcontrol.PlayHelper;
import cn.zenrevik.changtingkit.service.RemoteServiceConnection;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.mod.playcontrol.TingShuPlayHelper;
import com.kuwo.kwmusiccar.alhs.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Audiobook playback: a free chapter tapped on the album page plays through the audiobook
 * player, its time moving on the play bar; pausing keeps its progress in the audiobook database's
 * recent list, with the book's chapters as the now-playing list; the now-playing page shows it; a
 * second book goes to the head of the recent list while the first keeps its progress.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TingShuPlayTest {

    @Test
    public void freeChapterPlaysAndKeepsProgress() {
        BookApp app = new BookApp().boot();
        app.openBook(null, "山海行记");
        BookHost.install();
        TingShuPlayHelper player = TingShuPlayHelper.getInstance();

        app.tapText("第一章 出发");
        assertTrue("plays", BookApp.await(() -> player.getStatus() == PlayProxy.Status.PLAYING && player.getPosition() > 1300, 20000));
        assertEquals("第一章 出发", player.getCurrentChapter().mName);
        TextView time = PlayDriver.find(app.main.getWindow().getDecorView(), R.id.tv_progress, TextView.class);
        assertTrue("the play bar's time does not move", BookApp.await(() -> !"00:00".equals(time.getText().toString()), 3000));
        app.shot("ts-play");

        app.main.findViewById(R.id.iv_play_pause).performClick();
        assertTrue("pauses", BookApp.await(() -> player.getStatus() == PlayProxy.Status.PAUSE, 20000));
        int paused = player.getPosition();
        List<RecentBean> recents = DbServiceHolder.getRecentService().getRecentsForDisplay();
        RecentBean first = recents.get(0);
        assertEquals("山海行记", first.bookName);
        assertEquals("第一章 出发", first.chapterName);
        assertEquals(0, first.index);
        assertTrue("progress kept: " + first.progress, first.progress > 0 && first.progress <= paused);
        assertEquals(3, DbServiceHolder.getRecentService().getNowPlaying().size());

        app.main.findViewById(R.id.layout_play_control_vertical).performClick();
        assertTrue(BookApp.await(() -> app.page() instanceof TSNowPlayingFragment && app.shows("第一章 出发"), 20000));
        assertTrue(app.shows("山海行记"));
        app.shot("ts-nowplaying");

        // another book: it heads the recent list, the first keeps its progress
        app.main.navHostFragment.getNavController().popBackStack(R.id.mainFragment, false);
        AppDriver.settle(1000);
        app.openBook("怀旧", "城南旧梦");
        app.tapText("第二回 茶馆");
        assertTrue(BookApp.await(() -> player.getStatus() == PlayProxy.Status.PLAYING
                && "第二回 茶馆".equals(player.getCurrentChapter().mName), 20000));
        recents = DbServiceHolder.getRecentService().getRecentsForDisplay();
        assertEquals(2, recents.size());
        assertEquals("城南旧梦", recents.get(0).bookName);
        assertEquals(1, recents.get(0).index);
        assertEquals("山海行记", recents.get(1).bookName);
        assertEquals(first.progress, recents.get(1).progress);
        assertEquals(4, DbServiceHolder.getRecentService().getNowPlaying().size());
    }

    /**
     * After a new start the audiobook player waits (INIT) on the saved chapter, the second of the
     * book; dragging the now-playing page's seek bar plays that chapter from where it is let go,
     * and its next and previous buttons skip one chapter forward and back.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.seekAfterANewStartPlaysTheSavedChapterThere")
    public void seekAfterANewStartPlaysTheSavedChapterThere() throws Exception {
        BookApp app = new BookApp().boot();
        app.openBook(null, "山海行记");
        BookHost.install();
        app.tapText("第二章 雪山");
        assertTrue("plays", BookApp.await(() -> TingShuPlayHelper.getInstance().getStatus() == PlayProxy.Status.PLAYING
                && TingShuPlayHelper.getInstance().getPosition() > 1000, 20000));
        app.main.findViewById(R.id.iv_play_pause).performClick();
        assertTrue("pauses", BookApp.await(() -> TingShuPlayHelper.getInstance().getStatus() == PlayProxy.Status.PAUSE, 20000));

        // a new start: the play process has no player yet and the app binds it again; the app's new
        // audiobook player loads the saved book, chapter and progress (AppContext.init)
        app.driver.main.pause().stop().destroy();
        PlayManager.getInstance().release();
        RemoteServiceConnection.getInstance().unbind(RuntimeEnvironment.getApplication());
        Field helper = PlayHelper.class.getDeclaredField("instance"), tsHelper = TingShuPlayHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Constructor<TingShuPlayHelper> fresh = TingShuPlayHelper.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        tsHelper.setAccessible(true);
        tsHelper.set(null, fresh.newInstance());
        PlayHelper.getInstance().init();
        RemoteServiceConnection.getInstance().bind(RuntimeEnvironment.getApplication());
        app.main = app.driver.launchToHome(AppDriver.launchIntent("", null), true);
        TingShuPlayHelper player = TingShuPlayHelper.getInstance();
        assertEquals(PlayProxy.Status.INIT, player.getStatus());
        assertEquals("第二章 雪山", player.getCurrentChapter().mName);

        app.main.findViewById(R.id.layout_play_control_vertical).performClick();
        assertTrue(BookApp.await(() -> app.page() instanceof TSNowPlayingFragment && app.shows("第二章 雪山"), 20000));
        // the thumb let go at 1.5 s (the stand-in's chapter audio is a 3 s tone)
        SeekBar bar = app.page().getView().findViewById(R.id.seekbar_play_progress);
        bar.setProgress(1500);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue("plays the saved chapter from there", BookApp.await(() -> player.getStatus() == PlayProxy.Status.PLAYING
                && "第二章 雪山".equals(player.getCurrentChapter().mName) && player.getPosition() >= 1400, 20000));

        // the page's previous and next buttons move one chapter each way
        app.page().getView().findViewById(R.id.play_pre_iv).performClick();
        assertTrue(BookApp.await(() -> !"第二章 雪山".equals(player.getCurrentChapter().mName), 20000));
        assertEquals("previous goes back a chapter", "第一章 出发", player.getCurrentChapter().mName);
        app.page().getView().findViewById(R.id.play_next_iv).performClick();
        assertTrue(BookApp.await(() -> !"第一章 出发".equals(player.getCurrentChapter().mName), 20000));
        assertEquals("next goes on a chapter", "第二章 雪山", player.getCurrentChapter().mName);
    }
}
