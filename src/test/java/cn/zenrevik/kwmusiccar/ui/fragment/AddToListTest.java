/*
 * Drives the Mine screens through MineApp and AppDriver to check the batch page's 加入歌单 action. The
 * tests check which lists the picker offers, that the picked list receives the song, that the
 * portrait button is laid out and legible, and that a toast replaces the picker when the user has
 * made no list. openRecentBatch is the shared setup for the first two tests: it boots the app,
 * plays a searched song, creates the user list 自驾 through the list manager, and opens entry 1's
 * batch page. Each test names its own instrumentedPackages value in @Config.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.dialog.PlaylistPickAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 最近播放 → 批量 → 加入歌单: the picker offers the user's own lists (not 本地音乐, 最近播放 or the
 * other lists the app keeps), and the song goes to the one picked; with none of one's own made,
 * 加入歌单 says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class AddToListTest {

    /**
     * The picker must offer exactly 我喜欢听 and then 自驾, with the app's other lists left out. Row 1
     * is therefore 自驾, and after confirming, the list named 自驾 must hold song id 1002.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.addToListOffersTheUsersOwnLists")
    public void addToListOffersTheUsersOwnLists() throws Exception {
        MineApp app = openRecentBatch();
        // the page opens with its songs selected; the bar's button says what it does
        BrowseSession.findText(app.page().getView(), "加入歌单").performClick();
        // Gives the app 300 ms to bring up the picker before the dialog is looked up.
        AppDriver.settle(300);

        // The picker's rows are read from the dialog's rv_content, and its adapter is cast to
        // PlaylistPickAdapter to reach each row's musicList display name, so any other adapter
        // there fails with ClassCastException.
        RecyclerView rv = AppDriver.shownDialog().findViewById(R.id.rv_content);
        List<String> targets = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            targets.add(((PlaylistPickAdapter) rv.getAdapter()).getItem(i).musicList.getDisplayName());
        }
        // List.equals compares position by position, so the order matters as well as the names.
        assertEquals(List.of("我喜欢听", "自驾"), targets);
        app.screen("add-to-list");
        // Index 1 picks 自驾, the second name asserted above, and btn_positive confirms the choice.
        MineApp.tapDialogRow(1);
        AppDriver.press(R.id.btn_positive);
        // The result is checked on the list manager itself rather than on screen; a non-negative
        // index means the list holds the id.
        assertTrue(ModuleProvider.getListManager().getListByName("自驾").indexOfId(1002) >= 0);
    }

    /** On a portrait 最近播放 batch page 加入歌单 shows as btn_add, reads, and opens the picker. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitBatchPageSaysItsButtonAdds")
    public void portraitBatchPageSaysItsButtonAdds() throws Exception {
        MineApp app = openRecentBatch();
        app.screen("add-to-list-portrait");
        TextView add = BrowseSession.findText(app.page().getView(), "加入歌单");
        // The button must be found by its text, carry the id btn_add, have a non-zero laid-out
        // width and reach 4.5:1 contrast. The null check comes first, so a missing button fails
        // this assertion instead of throwing.
        assertTrue("the add button says 加入歌单 and reads", add != null && add.getId() == R.id.btn_add
                && add.getWidth() > 0 && AppDriver.contrast(add) >= 4.5);
        add.performClick();
        AppDriver.settle(300);
        // Only the presence of a shown dialog is checked here, not its rows.
        assertNotNull("the picker", AppDriver.shownDialog());
    }

    /** A song played and a list of one's own (自驾) made, 最近播放's batch page opened. */
    private static MineApp openRecentBatch() {
        MineApp app = new MineApp().boot();
        MineApp.play(MineApp.search("霓虹"));
        // LIST_USER_CREATE makes 自驾 one of the user's own lists, the kind the picker offers.
        ModuleProvider.getListManager().insertList2(ListType.LIST_USER_CREATE, "自驾");
        // Entry 1 opens 最近播放; listTab(1) is its list page, whose ll_batch opens the batch page.
        app.tapEntry(1);
        app.listTab(1).getView().findViewById(R.id.ll_batch).performClick();
        // 500 ms for the batch page to take over before the caller reads app.page().
        AppDriver.settle(500);
        return app;
    }

    /** 我喜欢 → 批量 → 加入歌单 with no list of one's own: no list to add to, so no picker. */
    @Test
    @Config(instrumentedPackages = "sandbox.addWithNoOwnListSaysNoneIsMade")
    public void addWithNoOwnListSaysNoneIsMade() throws Exception {
        MineApp app = new MineApp().boot();
        // Logging in lets 收藏 on the play bar put the song into 我喜欢听, so the batch page has a song
        // to act on while no user-made list exists.
        app.login("13800000001");
        MineApp.play(MineApp.search("霓虹"));
        app.shown(R.id.tv_do_favorite).performClick();
        // waitFor polls for up to 20000 ms, and its boolean result is asserted, so a timeout fails
        // the test.
        assertTrue(MineApp.waitFor(() -> ModuleProvider.getListManager().getListByName("我喜欢听").indexOfId(1002) >= 0, 20000));
        app.tapEntry(16);
        app.listTab(16).getView().findViewById(R.id.ll_batch).performClick();
        // The test polls for the page class instead of settling for a fixed time, since the batch
        // page replaces the list page later.
        assertTrue(MineApp.waitFor(() -> app.page() instanceof BatchOperationFragment, 20000));
        app.page().getView().findViewById(R.id.btn_add).performClick();
        // The constant is compared with lastToast, not the other way round, so a missing toast
        // gives false instead of an exception.
        assertTrue(MineApp.waitFor(() -> "还没有创建歌单".equals(AppDriver.lastToast()), 20000));
        assertNull("a picker with nothing to pick", AppDriver.shownDialog());
    }
}
