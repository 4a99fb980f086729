/*
 * Drives the booted app through BrowseSession to check the recommend tab, its group song-list
 * page, the daily recommendation and the song-list detail, asserting on shown names, layout boxes
 * and text contrast. Each test starts a session with BrowseSession.start(null, null), waits for
 * MainFragment on top and looks up HomeRecommendFragment as its child. The @After hook closes the
 * last session, so every test begins from a fresh boot. Look tests switch SkinManager's deep mode,
 * then measure either a text's own contrast or the title's colour against the pixels drawn beneath
 * it.
 */
package cn.zenrevik.kwmusiccar.ui.homerecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.BrowseSession;
import cn.zenrevik.kwmusiccar.ui.fragment.DailyRecommendFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.RecommendFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.musiclib.MusicLibFragment;
import cn.zenrevik.mod.skin.SkinManager;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The recommend tab, the daily recommendation it leads to and the recommended
 * song lists behind a group's "more", each reached in the booted app as a user reaches
 * it, against the stand-in server's catalogue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class HomeRecommendFragmentTest {

    /**
     * Runs after every test, pass or fail, so a session one test left open never carries into the
     * next.
     */
    @After
    public void closeApp() {
        BrowseSession.closeLast();
    }

    @Test
    public void recommendTabShowsTheSongListsInTheirGroupsAndAListOpensItsSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        HomeRecommendFragment home = BrowseSession.child(s.awaitTop(MainFragment.class), HomeRecommendFragment.class);
        s.shot("browse-home-recommend");
        assertEquals(Arrays.asList("开车必听", "雨天安静", "热门合集", "夏日出游"), BrowseSession.names(home.getView()));
        assertNotNull(BrowseSession.findText(home.getView(), "推荐歌单"));
        assertNotNull(BrowseSession.findText(home.getView(), "热门歌单"));
        s.tapItem(home.getView(), "热门合集");
        SongListDetailFragment detail = s.awaitTop(SongListDetailFragment.class);
        assertEquals(Arrays.asList("夜色公路", "窗外", "风起时", "日记本", "夏天的风"), BrowseSession.names(detail.getView()));

        // back on the home page again and again: it keeps its one set of tab pages, and a tab still loads
        for (int i = 0; i < 3; i++) {
            // The child fragment is looked up again each round rather than reused, so each tap
            // lands on the view currently shown after returning.
            s.back();
            home = BrowseSession.child(s.awaitTop(MainFragment.class), HomeRecommendFragment.class);
            s.tapItem(home.getView(), "热门合集");
            s.awaitTop(SongListDetailFragment.class);
        }
        s.back();
        MainFragment main = s.awaitTop(MainFragment.class);
        List<Class<?>> tabs = new ArrayList<>();
        for (Fragment tab : main.getChildFragmentManager().getFragments()) {
            tabs.add(tab.getClass());
        }
        // Compares the number of distinct tab classes with the number of child fragments, with the
        // class list as the message. A tab page added again on each return shows up as a duplicate
        // class and fails here.
        assertEquals(tabs.toString(), new HashSet<>(tabs).size(), tabs.size());
        // Tab index 3 then opens the music library to prove a tab still loads after the repeated
        // returns; its third name must be "飙升榜".
        s.driver.clickTab(3);
        assertEquals("飙升榜", BrowseSession.names(BrowseSession.child(main, MusicLibFragment.class).getView()).get(2));
    }

    @Test
    public void moreOpensTheGroupsSongListsAndAListOpensItsSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        HomeRecommendFragment home = BrowseSession.child(s.awaitTop(MainFragment.class), HomeRecommendFragment.class);
        s.tapText(home.getView(), "推荐歌单");
        RecommendFragment lists = s.awaitTop(RecommendFragment.class);
        assertEquals(Arrays.asList("开车必听", "雨天安静"), BrowseSession.names(lists.getView()));
        s.tapItem(lists.getView(), "雨天安静");
        SongListDetailFragment detail = s.awaitTop(SongListDetailFragment.class);
        s.shot("browse-songlist-detail");
        assertEquals(Arrays.asList("雨季", "窗外", "伞下", "潮湿的信"), BrowseSession.names(detail.getView()));
    }

    /** On a portrait screen each group's cards show their names whole inside the group's list, and the group's title opens its lists. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitRecommendGroups")
    public void portraitGroupsShowTheirNamesAndTheTitleOpensTheLists() {
        BrowseSession s = BrowseSession.start(null, null);
        HomeRecommendFragment home = BrowseSession.child(s.awaitTop(MainFragment.class), HomeRecommendFragment.class);
        s.shot("browse-home-recommend-portrait");
        for (String name : Arrays.asList("开车必听", "雨天安静", "热门合集", "夏日出游")) {
            // listWith finds the list holding the card with this name. Asking for its whole
            // rectangle on screen with immediate=true scrolls the page so the list is in view
            // before the layout pass.
            RecyclerView list = BrowseSession.listWith(home.getView(), name);
            list.requestRectangleOnScreen(new Rect(0, 0, list.getWidth(), list.getHeight()), true);
            s.layout();
            TextView view = BrowseSession.findText(list, name);
            Rect shown = new Rect(), in = new Rect();
            // Passes only if the name is on screen, its visible box lies inside the list's visible
            // box, none of its height is clipped, and that height is at least one line. A name
            // squashed to a sliver fails too.
            assertTrue(name, view != null && view.getGlobalVisibleRect(shown) && list.getGlobalVisibleRect(in) && in.contains(shown)
                    && shown.height() == view.getHeight() && view.getHeight() >= view.getLineHeight());
        }
        // The day look is chosen first, because the "更多" check is meant for the day colours.
        SkinManager.getInstance().setDeepMode(false, true);
        assertTrue("更多 by day", AppDriver.contrast(BrowseSession.findText(home.getView(), "更多")) >= 4.5);
        s.tapText(home.getView(), "推荐歌单");
        assertEquals(Arrays.asList("开车必听", "雨天安静"), BrowseSession.names(s.awaitTop(RecommendFragment.class).getView()));
    }

    /** On a portrait screen the daily card's title reads on the pixels under it, clear of the cover, in either look. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitDailyTitle")
    public void portraitDailyTitleReadsClearOfTheCover() {
        BrowseSession s = BrowseSession.start(null, null);
        TextView title = s.awaitTop(MainFragment.class).getView().findViewById(R.id.rl_recommend).findViewById(R.id.tv_title);
        View window = s.main.getWindow().getDecorView();
        for (boolean deep : new boolean[] {false, true}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            s.shot("browse-home-recommend-portrait-" + (deep ? "deep" : "day"));
            // The window is drawn into this bitmap with the title hidden, so each pixel is what
            // lies under the title, not its glyphs; the title is shown again straight after.
            Bitmap under = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            title.setVisibility(View.INVISIBLE);
            window.draw(new Canvas(under));
            title.setVisibility(View.VISIBLE);
            int[] at = new int[2];
            // The window location shares the bitmap's coordinates, so x and y index the pixels
            // under the title's box directly.
            title.getLocationInWindow(at);
            // worst only falls, ending as the lowest contrast between the text colour and any
            // pixel under the title. For example, one cover pixel at 3.0 among background pixels
            // at 12 leaves worst at 3.0 and fails.
            double worst = 21;
            for (int x = at[0]; x < at[0] + title.getWidth(); x++) {
                for (int y = at[1]; y < at[1] + title.getHeight(); y++) {
                    worst = Math.min(worst, AppDriver.contrast(title.getCurrentTextColor(), under.getPixel(x, y)));
                }
            }
            assertTrue(worst + (deep ? " in deep" : " by day"), worst >= 4.5);
        }
    }

    @Test
    public void dailyRecommendOpensFromTheHomeCardWithTheDaysSongs() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapText(s.awaitTop(MainFragment.class).getView(), "今日为你推荐");
        DailyRecommendFragment daily = s.awaitTop(DailyRecommendFragment.class);
        s.shot("browse-daily-recommend");
        List<String> songs = BrowseSession.names(daily.getView());
        // the day's discovery list: every song of the catalogue, in the server's order for the day
        assertEquals(16, songs.size());
        // A set ignores order, since the order is the day's; only the presence of four known songs
        // is checked.
        assertTrue(songs.toString(), new HashSet<>(songs).containsAll(Arrays.asList("夜色公路", "雨季", "晴天", "远方的路")));
    }

    @Test
    @Config(instrumentedPackages = "sandbox.theCurrentSongsRowReadsInBothLooks")
    public void theCurrentSongsRowReadsInBothLooks() {
        BrowseSession s = BrowseSession.start(null, null);
        s.tapText(s.awaitTop(MainFragment.class).getView(), "今日为你推荐");
        DailyRecommendFragment daily = s.awaitTop(DailyRecommendFragment.class);
        // the 发现 page's songs
        View rows = daily.getView().findViewById(R.id.rv_content);
        // Tapping the row starts playback. The wait polls up to 10000 ms for PlayDriver to report
        // 雨季 as current, so the row is in its playing state before colours are measured.
        s.tapItem(rows, "雨季");
        assertTrue("雨季 plays", PlayDriver.await(() -> PlayDriver.current() != null && "雨季".equals(PlayDriver.current().name), 10000));
        // Deep is checked first, then day. After each switch the test settles 300 ms, lays out
        // again and finds the name anew, so contrast is read from the restyled row.
        for (boolean deep : new boolean[]{true, false}) {
            SkinManager.getInstance().setDeepMode(deep, true);
            AppDriver.settle(300);
            s.layout();
            s.shot("browse-daily-current-" + (deep ? "deep" : "day"));
            TextView name = BrowseSession.findText(rows, "雨季");
            assertTrue("雨季 reads" + (deep ? " in deep" : " by day"), AppDriver.contrast(name) >= 4.5);
        }
    }
}
