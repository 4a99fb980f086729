/*
 * Checks the Mine tab in landscape and in portrait. The checks cover the adapter's entry names in
 * order, the 边听边存 tile's state line fitting inside its tile, and the 试听音质 quality dialog shown to
 * a guest. They also check that each entry in the pages table opens its fragment and that back
 * returns to MainFragment. Further checks cover name contrast after each look chosen through
 * pickLook, and names that are neither ellipsized nor clipped after look switches or on a portrait
 * screen. Each test boots its own MineApp and saves screenshots through app.screen at the points
 * it checks.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalMenuAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Mine tab lists its entries, each tile shows its words, and each one opens its page;
 * on a portrait screen the tab and About show whole.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class MineTabTest {

    @Test
    public void entriesOpenTheirPages() throws Exception {
        MineApp app = new MineApp().boot();
        // Permission is granted up front so that entry 15 in the pages table opens
        // LocalHomeFragment instead of staying on MainFragment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MineFragment mine = app.mineTab();
        List<String> names = new ArrayList<>();
        // Position 0 is skipped and never cast to MenuItem; the expected list covers positions 1
        // to 12 in adapter order.
        for (int i = 1; i < mine.adapter.getItemCount(); i++) {
            names.add(((LocalMenuAdapter.MenuItem) mine.adapter.getItem(i)).getName());
        }
        assertEquals(List.of("最近播放", "我喜欢", "自建歌单", "本地音乐", "皮肤", "音效", "下载管理", "试听音质",
                "边听边存", "清除缓存", "关于我们", "退出"), names);
        app.screen("mine-tab");
        // the 边听边存 tile shows its whole state line
        android.view.ViewGroup grid = mine.getView().findViewById(R.id.rv_content);
        // Only tiles attached to the grid are searched, so 边听边存 must be laid out on the first
        // screen. If no tile matches, state stays null and the assertion below throws.
        android.widget.TextView state = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.view.View tile = grid.getChildAt(i);
            android.widget.TextView name = tile.findViewById(R.id.tv_item_name);
            if (name != null && "边听边存".contentEquals(name.getText())) {
                state = tile.findViewById(R.id.tv_item_detail);
            }
        }
        assertEquals("已打开", state.getText().toString());
        // Whole means the view is at least one line tall and its bottom lies inside its parent.
        // For example, with a 20 px line height, getHeight() must be 20 or more.
        assertTrue("state line " + state.getHeight() + " px", state.getHeight() >= state.getLineHeight()
                && state.getBottom() <= ((android.view.View) state.getParent()).getHeight());

        // 试听音质: a guest who picks a VIP quality is offered the sign-in of one who has VIP
        app.tapEntry(4);
        // Row 0 of the quality dialog is the pick that leads a guest to the second dialog. Its
        // negative button carries the sign-in text checked below.
        MineApp.tapDialogRow(0);
        assertEquals("已开通？去登录", ((TextView) AppDriver.shownDialog().findViewById(R.id.btn_nagetive)).getText().toString());
        AppDriver.shownDialog().dismiss();
        AppDriver.idle();

        // Each pair is an entry type and the fragment class that tapping it must open. After each
        // pair, back must restore MainFragment so the next tap lands on the tab.
        Object[][] pages = {{1, RecentListFragment.class}, {15, LocalHomeFragment.class},
                {12, DownloadManageFragment.class}, {8, ClearCacheFragment.class},
                {9, CheckUpdateFragment.class}, {2, SkinPickerFragment.class}};
        for (Object[] p : pages) {
            app.tapEntry((Integer) p[0]);
            assertEquals("entry " + p[0], p[1], app.page().getClass());
            app.back();
            assertTrue(app.page() instanceof MainFragment);
        }
    }

    /** After each look is picked on 皮肤, the tiles' names read on the tab. */
    @Test
    @Config(instrumentedPackages = "sandbox.tileNamesReadAfterEachLookIsPicked")
    public void tileNamesReadAfterEachLookIsPicked() {
        MineApp app = new MineApp().boot();
        // Deep is picked first and day second, so the day check follows a switch away from deep
        // rather than from the start-up look.
        for (boolean deep : new boolean[] {true, false}) {
            app.pickLook(deep);
            RecyclerView grid = app.mineTab().getView().findViewById(R.id.rv_content);
            // Position 1 is the first named tile, the same row the entries test starts its names
            // from.
            TextView name = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_name);
            assertTrue(name.getText() + (deep ? " in deep" : " by day"), AppDriver.contrast(name) >= 4.5);
        }
    }

    /** With 边听边存 turned off, 本地音乐's tile still shows its whole name from the second look switch on. */
    @Test
    @Config(instrumentedPackages = "sandbox.localTileNameReadsWholeAfterTwoLookSwitches")
    public void localTileNameReadsWholeAfterTwoLookSwitches() throws Exception {
        MineApp app = new MineApp().boot();
        // One tap on entry 11 turns 边听边存 off without a dialog, so the two look switches run with
        // the setting off.
        app.tapEntry(11);
        app.pickLook(true);
        app.pickLook(false);
        app.screen("mine-tab-second-switch");
        RecyclerView grid = app.mineTab().getView().findViewById(R.id.rv_content);
        TextView name = grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.tv_item_name);
        // getEllipsisCount(0) is the number of characters cut from the first line; 0 means the
        // whole name shows.
        assertEquals(name.getText() + " cut", 0, name.getLayout().getEllipsisCount(0));
    }

    /** On a portrait screen the pages sit above the player: 我的, the tiles' names and About's buttons show whole. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitMine")
    public void mineAndAboutShowWholeOnAPortraitScreen() throws Exception {
        MineApp app = new MineApp().boot();
        MineFragment mine = app.mineTab();
        app.screen("mine-tab-portrait");
        RecyclerView grid = mine.getView().findViewById(R.id.rv_content);
        TextView tile = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_name);
        // Beyond being fully on screen, the tile's width must hold the measured text. A name
        // narrower than its text would fail even when nothing is clipped.
        assertTrue("我的 and " + tile.getText(), whole(app.main.findViewById(R.id.tv_item_mine))
                && whole(tile) && tile.getWidth() >= tile.getPaint().measureText(tile.getText().toString()));
        // below them the play controller's row, coloured by the look, fills the width
        assertEquals(app.main.findViewById(R.id.root_view).getWidth(),
                app.main.findViewById(R.id.layout_play_control_vertical).getWidth());
        // Entry 9 opens CheckUpdateFragment, as the pages table in entriesOpenTheirPages shows;
        // its feed_back_log button must show whole.
        app.tapEntry(9);
        app.screen("about-portrait");
        assertTrue("上传日志", whole(app.page().getView().findViewById(R.id.feed_back_log)));
    }

    /** The view shows on screen with its whole width. */
    private static boolean whole(View v) {
        // getGlobalVisibleRect is false when none of the view is on screen. A view clipped at a
        // side gives a visible width smaller than getWidth(), so both conditions must hold.
        Rect shown = new Rect();
        return v.getGlobalVisibleRect(shown) && shown.width() == v.getWidth();
    }
}
