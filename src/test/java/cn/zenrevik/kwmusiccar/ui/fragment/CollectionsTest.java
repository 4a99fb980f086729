/*
 * Uses two drivers. MineApp serves the favourite, look and contrast tests. BrowseSession serves
 * the tests that launch cold and browse the library through MusicLibFragmentTest's helpers, and
 * those get a MineApp over the session's activity from mine(s). The @After closes whatever
 * BrowseSession started last. favourites and collected read what Mine → 我喜欢 shows, through the
 * song tab's adapter and through the names of each tab's list. Contrast checks use 4.5:1, or 3:1
 * where one colour serves both looks.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicListAdapter;
import cn.zenrevik.kwmusiccar.ui.musiclib.MusicLibFragmentTest;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A logged-in user's 收藏 on the play bar puts the playing song under Mine → 我喜欢, and it is
 * there again after the app starts anew; the song lists, artists and albums the user collected on
 * their pages show under its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class CollectionsTest {

    /**
     * Runs after every test; closeLast does nothing when no session was started.
     */
    @After
    public void closeApp() {
        BrowseSession.closeLast();
    }

    @Test
    public void favouredSongShowsInMyCollectionAndComesBackAfterRestart() throws Exception {
        MineApp app = new MineApp().boot();
        app.login("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        // tv_do_favorite is the play bar's 收藏; the wait then polls 我喜欢听 for song 1002 for up to
        // 20000 ms.
        app.shown(R.id.tv_do_favorite).performClick();
        assertTrue(MineApp.waitFor(() -> ModuleProvider.getListManager().getListByName("我喜欢听").indexOfId(1002) >= 0, 20000));

        // The song must be the first row of 我喜欢's song tab.
        assertEquals("霓虹", favourites(app).get(0).name);
        app.screen("collection-1");

        // isLogin is polled before the list is read again, so the check runs on a restored login.
        app.restart();
        assertTrue("still logged in", MineApp.waitFor(cn.zenrevik.mod.userinfo.UserInfoManager::isLogin, 10000));
        assertEquals("霓虹", favourites(app).get(0).name);
        app.screen("collection-2");
    }

    /** By day (皮肤 → 浅色) 播放全部 reads on 最近播放's song tab, and 播放全部 and 批量操作 on 自建歌单. */
    @Test
    @Config(instrumentedPackages = "sandbox.playAllAndBatchReadByDay")
    public void playAllAndBatchReadByDay() throws Exception {
        MineApp app = new MineApp().boot();
        // false picks the day look, the 浅色 choice.
        app.pickLook(false);
        app.login("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        app.tapEntry(1);
        assertTrue("最近播放", AppDriver.contrast((TextView) app.listTab(1).getView().findViewById(R.id.text_play_all)) >= 4.5);
        app.back();
        // Entry 13 is 自建歌单; its two labels are read from the page itself, not from a tab.
        app.tapEntry(13);
        for (int label : new int[] {R.id.text_play_all, R.id.text_operation}) {
            assertTrue("自建歌单 " + label, AppDriver.contrast((TextView) app.page().getView().findViewById(label)) >= 4.5);
        }
    }

    /** On a portrait screen 自建歌单's cards show their covers and names whole in their columns. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitOwnListCardsShowWhole")
    public void portraitOwnListCardsShowWhole() {
        // Launches with no action or extras and waits for the main page before signing in.
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        s.signIn("13800000001");
        // 自驾 is made straight through the list manager after sign-in, so it is the one card 自建歌单
        // shows.
        ModuleProvider.getListManager().insertList2(cn.zenrevik.base.bean.ListType.LIST_USER_CREATE, "自驾");
        mine(s).tapEntry(13);
        android.view.View page = s.awaitTop(MyMusicListFragment.class).getView();
        // Laid out by hand so the cards are bound before the names and the cut check are read.
        s.layout();
        s.shot("own-lists-portrait");
        assertEquals(List.of("自驾"), BrowseSession.names(page));
        assertNull(BrowseSession.cutAtASide(page, R.id.img_cover, R.id.text_name));
    }

    /**
     * 取消喜欢 on the library's player card and 已收藏 on 我喜欢's row read after each look is picked on
     * 皮肤. One colour serves both looks' backgrounds, so 3:1 (4.5:1 on both can't be had).
     */
    @Test
    @Config(instrumentedPackages = "sandbox.collectedSongReadsInEachLook")
    public void collectedSongReadsInEachLook() {
        MineApp app = new MineApp().boot();
        app.login("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        app.shown(R.id.tv_do_favorite).performClick();
        assertTrue(MineApp.waitFor(() -> ModuleProvider.getListManager().getListByName("我喜欢听").indexOfId(1002) >= 0, 20000));
        // The day look first, then the deep one; each round reopens 我喜欢, reads its first row, then
        // checks the library's player card.
        for (boolean deep : new boolean[] {false, true}) {
            app.pickLook(deep);
            favourites(app);
            RecyclerView rv = app.listTab(16).getView().findViewById(R.id.recycle_view);
            // getChildAt(0) is the first laid-out row, and its iv_collect is read as a TextView.
            assertTrue("已收藏 " + deep, AppDriver.contrast((TextView) rv.getChildAt(0).findViewById(R.id.iv_collect)) >= 3);
            app.back();
            // Tab 3 brings up the library, whose card tv_do_favorite must read 取消喜欢 because the
            // song is collected.
            app.driver.clickTab(3);
            TextView card = app.child(cn.zenrevik.kwmusiccar.ui.musiclib.MusicLibFragment.class).getView().findViewById(R.id.tv_do_favorite);
            assertTrue("取消喜欢 " + deep, "取消喜欢".contentEquals(card.getText()) && AppDriver.contrast(card) >= 3);
        }
    }

    /** Mine → 我喜欢: the songs of its song tab. */
    private static List<Music> favourites(MineApp app) {
        // Opens entry 16 and asserts the page is MyCollectionFragment before its tab is read.
        app.tapEntry(16);
        assertTrue(app.page() instanceof MyCollectionFragment);
        MusicListFragment2 tab = app.listTab(16);
        RecyclerView rv = tab.getView().findViewById(R.id.recycle_view);
        // Waits for at least one row without asserting it, so an empty tab gives an empty list
        // after 20000 ms.
        MineApp.waitFor(() -> rv.getAdapter().getItemCount() > 0, 20000);
        MusicListAdapter adapter = (MusicListAdapter) rv.getAdapter();
        List<Music> shown = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            shown.add(adapter.getItem(i));
        }
        return shown;
    }

    /**
     * A signed-in user collects a song list, subscribes an artist and collects an album on their
     * pages; Mine → 我喜欢 lists each under its tab, and drops the album once it is un-collected.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.collectedListsArtistsAndAlbumsShowUnderMine")
    public void collectedListsArtistsAndAlbumsShowUnderMine() {
        // the day look: an empty tab's state text reads on the light page
        cn.zenrevik.mod.skin.SkinManager.getInstance().setDeepMode(false, true);
        BrowseSession s = BrowseSession.start(null, null);
        s.awaitTop(MainFragment.class);
        s.signIn("13800000001");
        // openDrivingList opens 夏日出游 and tapCollect returns the collect message, which must be
        // 收藏成功.
        assertEquals("收藏成功", MusicLibFragmentTest.tapCollect(s, MusicLibFragmentTest.openDrivingList(s, "夏日出游")));
        // Three back presses come before the library is opened again.
        s.back();
        s.back();
        s.back();
        s.tapItem(MusicLibFragmentTest.openLibrary(s).getView(), "华语女");
        // 华语女 leads to ArtistFragment, where 陈晓雨 opens the artist's page to subscribe to.
        s.tapItem(s.awaitTop(ArtistFragment.class).getView(), "陈晓雨");
        assertEquals("收藏成功", MusicLibFragmentTest.tapCollect(s, s.awaitTop(ArtistMusicFragment.class)));
        s.back();
        s.back();
        s.tapItem(MusicLibFragmentTest.openLibrary(s).getView(), "远方的路");
        assertEquals("收藏成功", MusicLibFragmentTest.tapCollect(s, s.awaitTop(AlbumMusicFragment.class)));
        s.back();
        // One inner list per tab, in the order 歌单, 歌手, 专辑.
        assertEquals(List.of(List.of("夏日出游"), List.of("陈晓雨"), List.of("远方的路")), collected(s));

        s.tapItem(MusicLibFragmentTest.openLibrary(s).getView(), "远方的路");
        // Tapping collect on the same album again turns it off, answered with 已取消收藏.
        assertEquals("已取消收藏", MusicLibFragmentTest.tapCollect(s, s.awaitTop(AlbumMusicFragment.class)));
        s.back();
        // Only the 专辑 tab empties; its state text is checked for contrast inside collected.
        assertEquals(List.of(List.of("夏日出游"), List.of("陈晓雨"), List.of()), collected(s));
    }

    /**
     * Mine → 我喜欢 in the session: the names its 歌单, 歌手 and 专辑 tabs show (an empty tab's state
     * text reads on the page); then back home.
     */
    private static List<List<String>> collected(BrowseSession s) {
        MineApp mine = mine(s);
        mine.tapEntry(16);
        MyCollectionFragment page = s.awaitTop(MyCollectionFragment.class);
        List<List<String>> shown = new java.util.ArrayList<>();
        String[] tabs = {"歌单", "歌手", "专辑"};
        List<Class<? extends Fragment>> pages = List.of(SongListFragment.class, ArtistListFragment2.class, AlbumListFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            // Tabs are switched by their labels; 1000 ms and a layout let the tab's list bind
            // before its names are read.
            s.tapText(page.getView(), tabs[i]);
            AppDriver.settle(1000);
            s.layout();
            // Each tab's page is found by class through mine.child, in the order of pages.
            android.view.View tab = mine.child(pages.get(i)).getView();
            shown.add(BrowseSession.names(tab));
            // With no names shown, the tab's layout_state text must show and reach 4.5:1.
            if (shown.get(i).isEmpty()) {
                android.widget.TextView state = tab.findViewById(R.id.layout_state).findViewById(R.id.tv_name);
                assertTrue(state.getText() + " reads", state.isShown() && AppDriver.contrast(state) >= 4.5);
            }
        }
        s.shot("collection-lists");
        // The back press leaves 我喜欢 before the names are returned.
        s.back();
        return shown;
    }

    /** The Mine tab's driver over the session's screens. */
    private static MineApp mine(BrowseSession s) {
        // A new MineApp is pointed at the session's activity and main controller without booting,
        // so its taps act on the session's screens.
        MineApp mine = new MineApp();
        mine.main = s.main;
        mine.driver.main = s.driver.main;
        return mine;
    }
}
