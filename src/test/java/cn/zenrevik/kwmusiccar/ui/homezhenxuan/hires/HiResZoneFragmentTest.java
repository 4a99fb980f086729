/*
 * Opens the Hi-Res zone through the main fragment's navigation action. It checks the zone's eight
 * names, the album and song list it opens, and a group's full list with a song playing. It also
 * checks how names, play bar and back text fit and read in landscape and portrait. MineApp is used
 * where a song must play first, and its activity is handed to a RadioApp so both drive one screen.
 * Look switches go through SkinManager.setDeepMode, and every reading check uses the same 4.5
 * contrast floor.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.fragment.AlbumMusicFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.MineApp;
import cn.zenrevik.kwmusiccar.ui.fragment.SongListDetailFragment;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.hires.hiresalbum.HiResAlbumFragment;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Hi-Res zone: the page shows the server's Hi-Res albums and song lists, and an album
 * tapped (a module of kind "13") opens its songs; the zone, that album and a song list opened from
 * it stay dark, their texts reading, when the look is switched to day while they are open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class HiResZoneFragmentTest {

    @Test
    public void hiResZoneShowsAlbumsAndListsAndAnAlbumOpensItsSongs() {
        RadioApp app = new RadioApp().boot();
        HiResZoneFragment page = app.open(R.id.action_mainFragment_to_hiResFragment,
                app.main.getString(R.string.home_hires_title), HiResZoneFragment.class);
        app.shot("hires-zone");
        assertEquals(Arrays.asList("城市夜行", "雨季", "远方的路", "晴天日记", "开车必听", "雨天安静", "热门合集", "夏日出游"),
                RadioApp.names(page.getView()));
        // The day switch happens while the zone is already open, which is the case checked; the
        // back text must still reach 4.5.
        SkinManager.getInstance().setDeepMode(false, true);
        app.shot("hires-zone-day");
        assertTrue("返回", AppDriver.contrast((TextView) page.getView().findViewById(R.id.tv_icon_back_deep)) >= 4.5);

        app.tapItem(page.getView(), "雨季");
        AlbumMusicFragment album = app.awaitTop(AlbumMusicFragment.class);
        app.shot("hires-album");
        assertEquals(Arrays.asList("雨季", "窗外", "伞下", "潮湿的信"), RadioApp.names(album.getView()));
        // Day is set again after the album opens, so the album's own views are restyled on screen;
        // both 喜欢 and the row "窗外" are checked.
        SkinManager.getInstance().setDeepMode(false, true);
        app.shot("hires-album-day");
        assertTrue("喜欢", AppDriver.contrast((TextView) album.getView().findViewById(R.id.iv_collect)) >= 4.5);
        assertTrue("窗外", AppDriver.contrast(RadioApp.findText(album.getView(), "窗外")) >= 4.5);

        // Back through the activity returns to the zone, and the song list opened from it gets the
        // same day switch.
        app.main.onBackPressed();
        app.tapItem(app.awaitTop(HiResZoneFragment.class).getView(), "开车必听");
        SongListDetailFragment list = app.awaitTop(SongListDetailFragment.class);
        SkinManager.getInstance().setDeepMode(false, true);
        app.shot("hires-songlist-day");
        assertTrue("喜欢", AppDriver.contrast((TextView) list.getView().findViewById(R.id.iv_collect)) >= 4.5);
    }

    /** With a song playing, the play bar of a group's 更多 list shows the song, and its 暂停 pauses it. */
    @Test
    @Config(instrumentedPackages = "sandbox.albumListPlayBarShowsTheSong")
    public void albumListPlayBarShowsThePlayingSong() throws Exception {
        MineApp app = new MineApp().boot();
        MineApp.play(MineApp.search("霓虹"));
        // A bare RadioApp is pointed at MineApp's activity and driver, so open and tap act on the
        // app MineApp booted instead of a second boot.
        RadioApp pages = new RadioApp();
        pages.main = app.main;
        pages.driver.main = app.driver.main;
        HiResZoneFragment zone = pages.open(R.id.action_mainFragment_to_hiResFragment, "Hi-Res", HiResZoneFragment.class);
        // Tapping fl_title opens the group's full list, HiResAlbumFragment.
        pages.tap(zone.getView(), R.id.fl_title);
        View list = pages.awaitTop(HiResAlbumFragment.class).getView();
        pages.shot("hires-album-list-playing");
        assertEquals("霓虹", ((TextView) list.findViewById(R.id.tv_song_name_small)).getText().toString());
        pages.tap(list, R.id.tv_play_pause_small);
        // The pause takes effect asynchronously, so the test polls up to 5000 ms for PlayDriver to
        // report PAUSE.
        assertTrue("paused", MineApp.waitFor(() -> PlayDriver.status() == PlayProxy.Status.PAUSE, 5000));
    }

    /** The second row of the zone's two-column groups shows its names whole inside the panel. */
    @Test
    @Config(instrumentedPackages = "sandbox.twoColumnGroupsShowTheSecondRowsNamesWhole")
    public void twoColumnGroupsShowTheSecondRowsNamesWhole() {
        RadioApp app = new RadioApp().boot();
        HiResZoneFragment page = app.open(R.id.action_mainFragment_to_hiResFragment,
                app.main.getString(R.string.home_hires_title), HiResZoneFragment.class);
        app.shot("hires-zone-names");
        for (RecyclerView grid : RadioApp.lists(page.getView())) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView name = grid.getChildAt(i).findViewById(R.id.tv_item_name);
                Rect shown = new Rect();
                // A name fails when off screen or partly clipped, reported like "X shows 12 of 30
                // px".
                if (name != null && !(name.getGlobalVisibleRect(shown) && shown.height() == name.getHeight())) {
                    throw new AssertionError(name.getText() + " shows " + shown.height() + " of " + name.getHeight() + " px");
                }
            }
        }
    }

    /** In portrait both groups show on the first screen, four cards to a row with their names whole, and no play bar. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitHiResGroups")
    public void portraitGroupsShowTheirCardsNamed() {
        RadioApp app = new RadioApp().boot();
        HiResZoneFragment page = app.open(R.id.action_mainFragment_to_hiResFragment,
                app.main.getString(R.string.home_hires_title), HiResZoneFragment.class);
        app.shot("hires-zone-portrait");
        RecyclerView zone = page.getView().findViewById(R.id.recycle_view);
        java.util.List<String> shown = new java.util.ArrayList<>();
        // The first inner list is skipped. A name counts only if fully visible and in the same row
        // as its grid's first child, so a card wrapping to a second row drops out of the expected
        // eight.
        for (RecyclerView grid : RadioApp.lists(zone).subList(1, RadioApp.lists(zone).size())) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView name = grid.getChildAt(i).findViewById(R.id.tv_item_name);
                Rect at = new Rect();
                if (name.getGlobalVisibleRect(at) && at.height() == name.getHeight() && at.width() == name.getWidth()
                        && grid.getChildAt(i).getTop() == grid.getChildAt(0).getTop()) {
                    shown.add(name.getText().toString());
                }
            }
        }
        assertEquals(Arrays.asList("城市夜行", "雨季", "远方的路", "晴天日记", "开车必听", "雨天安静", "热门合集", "夏日出游"), shown);
        // findViewById gives null when nothing in the zone list has fl_play_control, which is what
        // this asserts.
        assertTrue("no play bar in the groups", zone.findViewById(R.id.fl_play_control) == null);
    }

    /** In portrait by day, 返回 on a song list the zone opens reads on its always deep header. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitHiResSongListBack")
    public void portraitSongListBackReadsByDay() {
        // Day is set before boot, so the zone and its song list open already in the day look.
        SkinManager.getInstance().setDeepMode(false, true);
        RadioApp app = new RadioApp().boot();
        HiResZoneFragment page = app.open(R.id.action_mainFragment_to_hiResFragment,
                app.main.getString(R.string.home_hires_title), HiResZoneFragment.class);
        app.tapItem(page.getView(), "开车必听");
        SongListDetailFragment list = app.awaitTop(SongListDetailFragment.class);
        app.shot("hires-songlist-portrait-day");
        assertTrue("返回", AppDriver.contrastOnScreen((TextView) list.getView().findViewById(R.id.tv_icon_back)) >= 4.5);
    }
}
