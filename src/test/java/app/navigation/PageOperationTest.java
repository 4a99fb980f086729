/*
 * Each test launches the app with a page operation intent, the way another app would, and then
 * checks the page that opens and what plays. The first test follows the daily recommendation page
 * from the welcome screen to the main activity, finds the page's fragment and checks that its list
 * rows match the play queue and the song playing. The second signs a user in with one cloud list
 * of two songs, opens it through my_song_list and song_list, lets the user pick the second song
 * and then recreates the activity. After the recreation the picked song must still play. The
 * shared driver d holds the main activity so that close() can tear it down after each test.
 */
package app.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import android.view.View;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.playback.PlaybackHost;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist.DailyRecommendDetailFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.LocalMusicListFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MineApp;
import cn.zenrevik.kwmusiccar.ui.fragment.MyMusicListFragment;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import app.module.ModuleProvider;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Another app starts the car app with a page operation; the page it names opens over the
 * home page (daily_recommend: the stand-in server's daily songs, the first of them playing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class PageOperationTest {

    private final AppDriver d = new AppDriver();

    @After
    public void close() {
        // The second test takes its activity from MineApp, so d.main can still be unset if a test
        // fails early; the null check keeps close() from throwing over the test's own failure.
        if (d.main != null) {
            d.main.pause().stop().destroy();
        }
    }

    @Test
    public void dailyRecommendOperationOpensAndPlaysTheDailySongs() {
        AppDriver.serve();
        d.startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PAGE_OPERATION",
                Collections.singletonMap("key_page", "daily_recommend")));
        PlaybackHost.install();
        // The welcome screen hands over to the main activity by an intent; awaitMainIntent waits
        // up to 15 s for it and startMain starts the activity from it.
        MainActivity main = d.startMain(d.awaitMainIntent(15000));
        assertTrue(PlayDriver.await(() -> main.getCurrentDestinationId() == R.id.dailyRecommendFragment, 20000));

        DailyRecommendDetailFragment first = null;
        // The daily page lives inside the nav host's primary fragment, so that fragment's child
        // manager is searched, and the first match is kept if several are present.
        for (Fragment f : main.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getFragments()) {
            if (f instanceof DailyRecommendDetailFragment && first == null) {
                first = (DailyRecommendDetailFragment) f;
            }
        }
        assertNotNull(first);
        // A separate local is needed because first is reassigned in the loop and cannot be
        // captured by the lambdas below.
        DailyRecommendDetailFragment page = first;
        RecyclerView list = PlayDriver.find(page.getView(), R.id.rv_content, RecyclerView.class);
        assertTrue("the first daily song does not play", PlayDriver.await(() -> PlayDriver.current() != null
                && PlayDriver.status() == PlayProxy.Status.PLAYING, 20000));
        // One adapter item per song in the play queue: the page and the queue come from the same
        // list.
        assertEquals(list.getAdapter().getItemCount(), ModuleProvider.getPlayQueue().getCurrentList().size());
        // RecyclerView creates row views only when it is laid out, so it is measured and laid out
        // at 1920×720, the size in the test's qualifiers, before findViewByPosition(0) can return
        // a row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1920, 720);
        String firstRow = AppDriver.tree(list.getLayoutManager().findViewByPosition(0));
        // AppDriver.tree renders the row as text, and the playing song's name must appear in it
        // quoted.
        assertTrue(firstRow, firstRow.contains("\"" + PlayDriver.current().name + "\""));
    }

    /**
     * my_song_list and song_list play the user's list from its first song once: when the screen is
     * made again (a configuration change), the pages' views are too, and the song the user picked
     * on the list's page keeps playing.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.pickedSongSurvivesAutoPlayedPageMadeAgain")
    public void pickedSongSurvivesAutoPlayedPageMadeAgain() throws Exception {
        MineApp app = new MineApp().boot();
        // Handing the activity to d lets close() destroy it when the test ends.
        d.main = app.driver.main;
        // the user's one list of their own, with two songs, comes down from the cloud at login
        backend.BackendServer.get().mine().addCloudList("13800000001", "自驾", 1001, 1002);
        app.login("13800000001");
        // The sign-in downloads the cloud list asynchronously; the wait ends once the list exists
        // with both songs.
        assertTrue(PlayDriver.await(() -> ModuleProvider.getListManager().getListByName("自驾") != null
                && ModuleProvider.getListManager().getListByName("自驾").size() == 2, 10000));

        new AppDriver().startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PAGE_OPERATION",
                Map.of("key_page", "my_song_list")));
        // The page operation starts the list from its first song, 1001.
        assertTrue(PlayDriver.awaitPlaying(1001, 20000));
        assertTrue(PlayDriver.await(() -> app.page() instanceof MyMusicListFragment, 5000));
        // Row 0 on the my-song-list page opens the one list; row 1 on the list page picks its
        // second song, 1002.
        MineApp.tapRow(app.page().getView().findViewById(R.id.recycle_view), 0);
        assertTrue(PlayDriver.await(() -> app.page() instanceof LocalMusicListFragment, 5000));
        MineApp.tapRow(app.page().getView().findViewById(R.id.recycle_view), 1);
        assertTrue(PlayDriver.awaitPlaying(1002, 20000));
        // back on 我的歌单, the screen is made again
        app.back();
        // recreate() builds a new activity instance, so app.main is pointed at it before pages are
        // read again.
        d.main.recreate();
        app.main = d.main.get();
        assertTrue(PlayDriver.await(() -> app.page() instanceof MyMusicListFragment && app.page().getView() != null, 5000));
        // If the page re-ran its auto-play when made again, song 1001 would be playing instead of
        // the picked 1002.
        assertEquals("我的歌单 made again", 1002, PlayDriver.current().rid);
        app.back();

        // song_list names the list through song_list_name; it also starts from the first song,
        // 1001.
        new AppDriver().startWelcome(AppDriver.launchIntent("cn.zenrevik.kwmusicauto.action.PAGE_OPERATION",
                Map.of("key_page", "song_list", "song_list_name", "自驾")));
        assertTrue(PlayDriver.awaitPlaying(1001, 20000));
        assertTrue(PlayDriver.await(() -> app.page() instanceof LocalMusicListFragment, 5000));
        MineApp.tapRow(app.page().getView().findViewById(R.id.recycle_view), 1);
        assertTrue(PlayDriver.awaitPlaying(1002, 20000));
        // on 自驾, the screen is made again
        d.main.recreate();
        app.main = d.main.get();
        assertTrue(PlayDriver.await(() -> app.page() instanceof LocalMusicListFragment && app.page().getView() != null, 5000));
        assertEquals("自驾 made again", 1002, PlayDriver.current().rid);
    }
}
