/*
 * Checks the curated tab at index 2, booted through RadioApp, or through MineApp when a song must
 * play first. It covers which items each zone shows, whether names and entries fit their panels in
 * landscape and portrait, and whether 收藏 on the play bar reads by day. The zones sit as inner
 * grids in one outer RecyclerView, R.id.recycle_view. Tests needing far zones scroll that outer
 * list to its last item and lay out before reading.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.fragment.MineApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl.VinylFragment;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The curated tab: its four zones show the server's vinyl albums, 5.1 albums, Hi-Res song
 * lists and VIP song lists, and a zone's "more" opens that zone's page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class HomeZhenxuanFragmentTest {

    @Test
    public void curatedTabShowsTheFourZonesAndMoreOpensAZone() {
        RadioApp app = new RadioApp().boot();
        HomeZhenxuanFragment tab = app.tab(2, HomeZhenxuanFragment.class);
        app.shot("curated-tab");
        app.assertCardsFit(tab.getView());
        List<String> shown = RadioApp.names(tab.getView());
        // the tab shows the vinyl albums in a shuffled order
        assertEquals(new HashSet<>(Arrays.asList("城市夜行", "晴天日记")), new HashSet<>(shown.subList(0, 2)));
        // Past the shuffled pair the order is fixed, so plain list equality is used from index 2;
        // it holds only if exactly two vinyl names come first.
        assertEquals(Arrays.asList("远方的路", "开车必听", "雨天安静", "热门合集", "夏日出游"), shown.subList(2, shown.size()));

        // the VIP song list zone lies past the screen's edge: scroll the zones to it
        RecyclerView zones = tab.getView().findViewById(R.id.recycle_view);
        zones.scrollToPosition(zones.getAdapter().getItemCount() - 1);
        // scrollToPosition only asks for a scroll; the layout pass binds the far rows so their
        // items can be read.
        app.layout();
        app.shot("curated-tab-vip");
        List<String> vipLists = new ArrayList<>();
        for (RecyclerView rv : RadioApp.lists(tab.getView())) {
            for (Object item : RadioApp.items(rv)) {
                // Items are picked by type, not position, so the VIP names are gathered from
                // whichever inner grid holds them.
                if (item instanceof VipSongListInfo) {
                    vipLists.add(RadioApp.name(item));
                }
            }
        }
        assertEquals(Arrays.asList("开车必听", "雨天安静", "热门合集", "夏日出游"), vipLists);

        // Back at the top, the "更多" found is expected to be the vinyl zone's, so it opens
        // VinylFragment.
        zones.scrollToPosition(0);
        app.layout();
        app.tapText(tab.getView(), "更多");
        app.awaitTop(VinylFragment.class);
    }

    /** Every name in the tab's groups, the Hi-Res and 会员 ones scrolled to, shows its whole height inside its panel. */
    @Test
    @Config(instrumentedPackages = "sandbox.groupsShowTheSecondRowsNamesWhole")
    public void groupsShowTheSecondRowsNamesWhole() {
        RadioApp app = new RadioApp().boot();
        HomeZhenxuanFragment tab = app.tab(2, HomeZhenxuanFragment.class);
        RecyclerView zones = tab.getView().findViewById(R.id.recycle_view);
        zones.scrollToPosition(zones.getAdapter().getItemCount() - 1);
        app.shot("curated-tab-names");
        for (RecyclerView grid : RadioApp.lists(zones)) {
            // panel is the grid's visible box. A name fails when its top is above it or its bottom
            // below it, reported like "X at 600-640 in a panel to 620".
            Rect panel = new Rect();
            grid.getGlobalVisibleRect(panel);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView name = grid.getChildAt(i).findViewById(R.id.tv_item_name);
                // Children without R.id.tv_item_name are skipped rather than failed.
                if (name == null) {
                    continue;
                }
                int[] at = new int[2];
                name.getLocationInWindow(at);
                if (at[1] < panel.top || at[1] + name.getHeight() > panel.bottom) {
                    throw new AssertionError(name.getText() + " at " + at[1] + "-" + (at[1] + name.getHeight()) + " in a panel to " + panel.bottom);
                }
            }
        }
    }

    /** In portrait the four entries show together, each with its zone's name whole inside the list, and 5.1's opens its zone. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitEntriesNamed")
    public void portraitEntriesShowTogetherWithTheirNames() {
        RadioApp app = new RadioApp().boot();
        HomeZhenxuanFragment tab = app.tab(2, HomeZhenxuanFragment.class);
        app.shot("curated-tab-portrait");
        RecyclerView entries = tab.getView().findViewById(R.id.recycle_view);
        // The four zone titles are looked up by string resource. Each passes only when its visible
        // box matches its full width and height.
        for (int title : new int[]{R.string.home_vinyl_music_title, R.string.home_surround_title, R.string.home_hires_title, R.string.home_songlist_title}) {
            TextView name = RadioApp.findText(entries, app.main.getString(title));
            Rect shown = new Rect();
            assertTrue(app.main.getString(title) + " shows whole", name != null && name.getGlobalVisibleRect(shown)
                    && shown.height() == name.getHeight() && shown.width() == name.getWidth());
        }
        app.tapText(entries, app.main.getString(R.string.home_surround_title));
        app.awaitTop(cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone.FiveOneAlbumFragment.class);
    }

    /** By day (皮肤 → 浅色) 收藏 reads on the tab's play bar, which stays dark. */
    @Test
    @Config(instrumentedPackages = "sandbox.playBarFavoriteReadsByDay")
    public void playBarFavoriteReadsByDay() throws Exception {
        MineApp app = new MineApp().boot();
        // A song plays first so the play bar has a song and its 收藏 control; pickLook(false) sets
        // the day look before tab 2 opens.
        MineApp.play(MineApp.search("霓虹"));
        app.pickLook(false);
        app.driver.clickTab(2);
        android.view.ViewGroup tab = (android.view.ViewGroup) app.child(HomeZhenxuanFragment.class).getView();
        app.screen("curated-tab-day");
        // The play bar is taken as the tab view's second child. isShown() makes a hidden control
        // fail instead of passing on colour alone.
        android.widget.TextView favorite = tab.getChildAt(1).findViewById(R.id.tv_do_favorite);
        assertTrue("收藏 reads by day", favorite.isShown() && AppDriver.contrast(favorite) >= 4.5);
    }
}
