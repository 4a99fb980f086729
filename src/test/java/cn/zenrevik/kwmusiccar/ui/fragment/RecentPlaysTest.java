/*
 * Plays a searched song through KwPlayController and waits until the list manager's 最近播放 list
 * holds its id. It then checks that the song shows first on the page's music tab, with the
 * download button to the right of the name on the same line. After app.restart the song must still
 * show first. The vinyl test reports starts through the PLAYCONTROL listeners instead of playing,
 * and reads the vinyl tab. recentShown opens 最近播放 from the Mine tab and is also used by
 * RecentAutoPlayTest.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.vinylquku.VinylMusicInfo;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicListAdapter;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.open.OpenApi;
import com.kuwo.kwmusiccar.alhs.R;
import observer.PlayEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What was played shows under Mine → 最近播放, and still does after the app starts again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class RecentPlaysTest {

    @Test
    public void playedSongShowsInRecentAndComesBackAfterRestart() throws Exception {
        MineApp app = new MineApp().boot();
        KwList<Music> found = MineApp.await(cb -> OpenApi.searchMusic("夜色公路", "", "", 0, 30, cb));
        assertNotNull("the stand-in server's search answered", found);
        // Playback starts from index 0 of the search results.
        KwPlayController.getInstance().replaceAndPlayTouch(found.getItems(), 0);
        // Polled for up to 10000 ms because the list changes after playback begins. The song
        // counts as recorded once the list holds id 1001.
        assertTrue("the played song went into 最近播放", MineApp.waitFor(() -> {
            MusicList recent = ModuleProvider.getListManager().getListByName("最近播放");
            return recent != null && recent.indexOfId(1001) >= 0;
        }, 10000));

        assertEquals("夜色公路", recentShown(app).get(0).name);
        app.screen("recent-1");
        assertNotNull("the songs' tab", BrowseSession.findText(app.page().getView(), "歌曲"));
        // the landscape row: the download button on the name's line, right of it
        android.view.View row = ((RecyclerView) app.listTab(1).getView().findViewById(R.id.recycle_view))
                .getLayoutManager().findViewByPosition(0);
        android.view.View name = row.findViewById(R.id.text), download = row.findViewById(R.id.iv_download);
        // Each array receives the view's [x, y] on screen.
        int[] n = new int[2], b = new int[2];
        name.getLocationOnScreen(n);
        download.getLocationOnScreen(b);
        // Example: a name at x 100 that is 300 px wide requires the download button's x to be 400
        // or more.
        assertTrue("download right of the name", b[0] >= n[0] + name.getWidth());
        // The two vertical ranges must overlap: the button's top lies above the name's bottom, and
        // the name's top lies above the button's bottom.
        assertTrue("on the name's line", b[1] < n[1] + name.getHeight() && n[1] < b[1] + download.getHeight());

        // After the restart the lists load again on a worker thread, which recentShown waits for.
        app.restart();
        assertEquals("夜色公路", recentShown(app).get(0).name);
        app.screen("recent-2");
    }

    /**
     * A vinyl song played again comes first in 最近播放's vinyl tab. Its start is reported as the
     * player reports a real start: a vinyl song's address comes from a native library that can't
     * run here.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.vinylSongPlayedAgainComesFirst")
    public void vinylSongPlayedAgainComesFirst() throws Exception {
        MineApp app = new MineApp().boot();
        java.util.List<Music> vinyl = new java.util.ArrayList<>();
        for (String name : new String[]{"夜色公路", "霓虹"}) {
            // a track of a vinyl album page's answer (quality 1)
            VinylMusicInfo track = new VinylMusicInfo();
            // vinyl.size() is 0 and then 1, which gives ids 1001 and 1002.
            track.setSongId(1001 + vinyl.size());
            track.setName(name);
            track.setArtist("林远");
            track.setQuality(1);
            vinyl.add(track.toMusic());
        }
        // Reports starts in the order 夜色公路, 霓虹, 夜色公路. The vinyl tab must then list 夜色公路 first and
        // 霓虹 only once.
        for (int i : new int[]{0, 1, 0}) {
            Music m = vinyl.get(i);
            // Each default listener calls onRealStart on the PLAYCONTROL observers with this song,
            // the same call a real start makes.
            MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_PLAYCONTROL,
                    new MessageDispatcher.TypedListener<PlayEventListener>() {
                        @Override
                        public void call() {
                            observer.onRealStart(m);
                        }
                    });
            // Settling lets each dispatched start be handled before the next one, which keeps the
            // order.
            AppDriver.settle(300);
        }
        app.tapEntry(1);
        ((androidx.viewpager.widget.ViewPager) app.page().getView().findViewById(R.id.viewpager)).setCurrentItem(2);
        // The ViewPager is moved to item 2 so that tab's list is laid out before its names are
        // read through listTab(20).
        AppDriver.settle(300);
        app.screen("recent-vinyl");
        assertEquals(java.util.List.of("夜色公路", "霓虹"),
                LocalMusicTest.names(app.listTab(20).getView().findViewById(R.id.recycle_view)));
    }

    /** Mine → 最近播放: the songs of the page's music tab. */
    static java.util.List<Music> recentShown(MineApp app) {
        // Opens the entry from the Mine tab, so the caller must have the main page on top. 最近播放 is
        // left open afterwards.
        app.tapEntry(1);
        assertTrue(app.page() instanceof RecentListFragment);
        MusicListFragment2 tab = app.listTab(1);
        RecyclerView rv = tab.getView().findViewById(R.id.recycle_view);
        // after a restart the list module loads the lists from the database on a worker thread
        MineApp.waitFor(() -> rv.getAdapter().getItemCount() > 0, 20000);
        MusicListAdapter adapter = (MusicListAdapter) rv.getAdapter();
        java.util.List<Music> shown = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }
}
