/*
 * Drives the booted app through its home tabs in landscape, and then through eleven pages on a
 * portrait screen. It asserts which page shows, which tab label carries the underline, and that
 * texts reach a 4.5:1 contrast. The landscape test launches with AppDriver, clicks tabs, and finds
 * the drawn ViewPager page with shownPage. The portrait test points a MineApp and a RadioApp at
 * one MainActivity so either can open pages. It goes back to the home page after each page, so the
 * next opener starts from there.
 */
package cn.zenrevik.kwmusiccar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.LocalHomeFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MineApp;
import cn.zenrevik.kwmusiccar.ui.fragment.MineFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MyCollectionFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MyMusicListFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.RecentListFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SearchFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiomusic.RadioMusicFragment;
import cn.zenrevik.kwmusiccar.ui.homerecommend.HomeRecommendFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.HomeZhenxuanFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone.FiveOneAlbumFragment;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.HiResZoneFragment;
import cn.zenrevik.kwmusiccar.ui.musiclib.MusicLibFragment;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.tingshu.fragment.TingShuClassifyFragment;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Tapping a home tab shows that tab's page and underlines only that tab's label; the labels
 * and the recommend page's play card read on their backgrounds in the day theme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class TabSwitchTest {

    /**
     * Tab label ids in tab order; index i here pairs with PAGES[i] and with the tab number that
     * clickTab and getCurrentPage use.
     */
    private static final int[] LABELS = {R.id.tv_item_recomment, R.id.tv_item_radio, R.id.tv_item_zhenxuan,
            R.id.tv_item_music_lib, R.id.tv_item_mine};
    private static final Class<?>[] PAGES = {HomeRecommendFragment.class, RadioTabFragment.class,
            HomeZhenxuanFragment.class, MusicLibFragment.class, MineFragment.class};

    @Test
    public void aTabClickShowsThatTab() {
        AppDriver.serve();
        // the day theme whatever the hour
        SkinManager.getInstance().setDeepMode(false, true);
        AppDriver d = new AppDriver();
        MainActivity main = d.launchToHome(AppDriver.launchIntent(null, null), true);
        // Visits every tab once, never stepping to an index next to the last one, so each click
        // jumps the pager by two or more or moves it backwards, and a stale page or underline
        // would be caught.
        for (int tab : new int[] {2, 4, 1, 3, 0}) {
            d.clickTab(tab);
            MainFragment home = d.mainFragment();
            assertEquals(tab, home.getCurrentPage());
            // Both the pager's current index and the fragment actually drawn at its scroll
            // position must agree with the clicked tab.
            assertEquals(PAGES[tab], shownPage(home).getClass());
            for (int i = 0; i < LABELS.length; i++) {
                TextView label = main.findViewById(LABELS[i]);
                // getCompoundDrawables returns left, top, right and bottom, so index 3 is the
                // drawable under the label; its presence is the tab's mark.
                boolean marked = label.getCompoundDrawables()[3] != null;
                assertEquals("tab " + i + " after a click on " + tab, i == tab, marked);
                // 4.5:1 is the WCAG minimum contrast for normal-size text, the threshold used for
                // every text check here.
                assertTrue("tab " + i + " label reads", AppDriver.contrast(label) >= 4.5);
            }
        }
        // beside the pages the play controller's column, coloured by the look, fills the window's height
        assertEquals(main.findViewById(R.id.root_view).getHeight(),
                main.findViewById(R.id.layout_play_control_vertical).getHeight());
        // on 推荐 the play card has room for the song's name, and its texts read on it
        View card = shownPage(d.mainFragment()).getView().findViewById(R.id.layout_play_big);
        // The card shows either the big or the small song-name view; shown returns whichever of
        // the two is visible.
        TextView name = shown(card, R.id.tv_song_name, R.id.tv_song_name_small);
        name.setText("夜色公路");
        // Re-measures at the card's current size so the new text is laid out without the card
        // growing to fit it; the width check then tells whether the card itself leaves room.
        card.measure(View.MeasureSpec.makeMeasureSpec(card.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(card.getHeight(), View.MeasureSpec.EXACTLY));
        card.layout(card.getLeft(), card.getTop(), card.getRight(), card.getBottom());
        // The view must be at least as wide as the text's drawn width in its own paint, otherwise
        // the name would be cut or ellipsized.
        assertTrue("song name " + name.getWidth() + " px", name.getWidth() >= name.getPaint().measureText("夜色公路"));
        assertTrue("song name reads", AppDriver.contrast(name) >= 4.5);
        assertTrue("上一首 reads", AppDriver.contrast(card.findViewById(R.id.tv_pre)) >= 4.5);
    }

    /**
     * On a portrait screen the pages that set no play bar of their own up (the window's player
     * plays for them) show none: 甄选, Hi-Res, 5.1, 助眠, search, the radio list, 听书, 最近播放,
     * 本地音乐, 我喜欢 and 自建歌单.
     */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitPagesShowNoSecondPlayBar")
    public void portraitPagesShowNoSecondPlayBar() throws Exception {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineApp app = new MineApp().boot();
        // a VIP, whom 自建歌单 opens for, plays a song
        app.login("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        // RadioApp is given MineApp's activity and driver so its open, tap and tapText act on the
        // same window and navigation.
        RadioApp pages = new RadioApp();
        pages.main = app.main;
        pages.driver.main = app.driver.main;
        View window = app.main.getWindow().getDecorView();
        // the Hi-Res zone, last, asks for VIP in a dialog over the pages after it
        Runnable[] opens = {() -> app.driver.clickTab(2),
            () -> pages.open(R.id.action_mainFragment_to_fiveOneAlbumFragment, "5.1", FiveOneAlbumFragment.class),
            () -> pages.tap(window, R.id.iv_top_relax), () -> pages.tap(window, R.id.iv_search),
            () -> pages.tapText(pages.tab(1, RadioTabFragment.class).getView(), "查看更多精选音乐"),
            () -> pages.tapText(window, "查看更多听书推荐"), () -> app.tapEntry(1), () -> app.tapEntry(15),
            () -> app.tapEntry(16), () -> app.tapEntry(13),
            () -> pages.open(R.id.action_mainFragment_to_hiResFragment, "Hi-Res", HiResZoneFragment.class)};
        // Parallel to opens: shows[i] is the page opens[i] must bring to the top; the first stays
        // MainFragment because a tab click changes the pager, not the navigation.
        Class<?>[] shows = {MainFragment.class, FiveOneAlbumFragment.class, RelaxFragment.class, SearchFragment.class,
            RadioMusicFragment.class, TingShuClassifyFragment.class, RecentListFragment.class, LocalHomeFragment.class,
            MyCollectionFragment.class, MyMusicListFragment.class, HiResZoneFragment.class};
        for (int i = 0; i < opens.length; i++) {
            opens[i].run();
            // asSubclass turns the Class<?> into the fragment class awaitTop takes, and throws
            // ClassCastException if an entry is not a fragment.
            pages.awaitTop(shows[i].asSubclass(Fragment.class));
            app.screen("portrait-page-" + i);
            // Counts fl_play_control views shown anywhere in the decor view, not only inside the
            // page; the page's simple name labels a failure.
            assertEquals(shows[i].getSimpleName(), 0, AppDriver.shownCount(window, R.id.fl_play_control));
            // Only pages above the home page are popped, so the tab-2 step stays on home and every
            // other step returns there before the next opener runs.
            if (!(app.page() instanceof MainFragment)) {
                app.back();
            }
        }
    }

    /** The first view of the ids that shows under root. */
    private static TextView shown(View root, int... ids) {
        // Tries the ids in order, so the first listed id wins when several show; a view that
        // exists but is hidden or gone is passed over.
        for (int id : ids) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return (TextView) v;
            }
        }
        // Fails with a clear message when no variant is on screen, instead of a
        // NullPointerException later.
        throw new AssertionError("none shows");
    }

    /** The page the pager shows: the child whose view sits where the pager has scrolled to. */
    private static Fragment shownPage(MainFragment home) {
        View pager = home.getView().findViewById(R.id.viewpager);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // ViewPager keeps neighbour pages attached side by side, so the parent check alone
            // matches several; a page of width w at index 2 sits at left 2w, and only when scrollX
            // is 2w is it the one shown.
            if (f.getView() != null && f.getView().getParent() == pager && f.getView().getLeft() == pager.getScrollX()) {
                return f;
            }
        }
        // assertNotNull on null always fails, so reaching here ends the test with the message; the
        // return only satisfies the compiler.
        assertNotNull("no page shown", null);
        return null;
    }
}
