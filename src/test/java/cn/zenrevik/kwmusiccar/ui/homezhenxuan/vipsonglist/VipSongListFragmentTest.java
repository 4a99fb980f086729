/*
 * Opens the VIP song list page in the booted RadioApp and checks its row names, the gate on a
 * list's play button, navigation into a list's songs and back, the search label's contrast, and
 * the portrait detail header. After tapping play, the gate test reads an appconfig value and
 * RadioTabTest.queue() to confirm that the dialog kept playback from starting. The search and
 * portrait tests each run in their own instrumented sandbox.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioApp;
import cn.zenrevik.kwmusiccar.ui.homeradio.RadioTabTest;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglistdetail.VipSongListDetailFragment;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The VIP song lists: the page shows the server's VIP zone lists under their names; a
 * non-VIP user (the stand-in's unpaid answer) who taps a list's play gets the VIP dialog and
 * nothing is queued; a list tapped opens its songs, and after back another list opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class VipSongListFragmentTest {

    @Test
    public void vipListsShowAndPlayIsGatedForANonVipUser() {
        RadioApp app = new RadioApp().boot();
        VipSongListFragment page = app.open(R.id.action_mainFragment_to_vipSongListFragment,
                app.main.getString(R.string.home_songlist_title), VipSongListFragment.class);
        app.shot("vip-songlists");
        assertEquals(Arrays.asList("开车必听", "雨天安静", "热门合集", "夏日出游"), RadioApp.names(page.getView()));
        assertNotNull("the row shows the list's name", RadioApp.findText(page.getView(), "开车必听"));

        RecyclerView rv = RadioApp.lists(page.getView()).get(0);
        // The card and its play button both come from the first adapter position of the page's
        // first list. Adding the parent's left to the play view's right puts its edge in card
        // coordinates; for example, a parent left of 40 and a play right of 300 give 340, which
        // must not exceed the card width.
        View card = rv.findViewHolderForAdapterPosition(0).itemView, play = card.findViewById(R.id.iv_play1);
        assertTrue("the play button inside its card", ((View) play.getParent()).getLeft() + play.getRight() <= card.getWidth());
        // The click goes straight to the play view rather than through tapItem, so it hits the
        // play button and not the row that opens the list.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_play1).performClick();
        // await polls for up to 20000 until a dialog is shown; the assertion after it explains the
        // failure if none appears.
        RadioApp.await(() -> AppDriver.shownDialog() != null, 20000);
        assertNotNull("a non-VIP user gets the VIP dialog", AppDriver.shownDialog());
        app.shot("vip-songlists-gate");
        // After the gated tap, the appconfig value under key_pre_play_list_from must not be "301"
        // (it reads empty when unset), and the play queue must stay empty.
        assertNotEquals("301", ConfigManager2.getString("appconfig", "key_pre_play_list_from", ""));
        assertEquals(Arrays.asList(), RadioTabTest.queue());
        // The dialog is dismissed before the row tap below, which opens the list's detail page.
        AppDriver.shownDialog().dismiss();

        app.tapItem(page.getView(), "开车必听");
        VipSongListDetailFragment detail = app.awaitTop(VipSongListDetailFragment.class);
        app.shot("vip-songlist-detail");
        assertEquals(Arrays.asList("夜色公路", "霓虹", "雨季", "远方的路", "晴天"), RadioApp.names(detail.getView()));

        // back on the lists, another list opens
        app.tap(detail.getView(), R.id.tv_icon_back);
        // awaitTop confirms the list page is on top again before the second list is tapped; its
        // first song, 雨季, tells it apart from the first list.
        app.tapItem(app.awaitTop(VipSongListFragment.class).getView(), "雨天安静");
        detail = app.awaitTop(VipSongListDetailFragment.class);
        assertEquals("雨季", RadioApp.names(detail.getView()).get(0));
    }

    /** The page's 搜索 reads on its dark pill when the page opens. */
    @Test
    @Config(instrumentedPackages = "sandbox.searchReadsWhenOpened")
    public void theSearchReadsOnItsPillWhenThePageOpens() {
        RadioApp app = new RadioApp().boot();
        VipSongListFragment page = app.open(R.id.action_mainFragment_to_vipSongListFragment,
                app.main.getString(R.string.home_songlist_title), VipSongListFragment.class);
        app.shot("vip-songlists-search");
        assertTrue("搜索 reads", AppDriver.contrastOnScreen(page.getView().findViewById(R.id.tv_search)) >= 4.5);
    }

    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitTitle")
    public void aListOpenedOnAPortraitScreenIsTitledWithItsName() {
        RadioApp app = new RadioApp().boot();
        VipSongListFragment page = app.open(R.id.action_mainFragment_to_vipSongListFragment,
                app.main.getString(R.string.home_songlist_title), VipSongListFragment.class);
        app.tapItem(page.getView(), "开车必听");
        VipSongListDetailFragment detail = app.awaitTop(VipSongListDetailFragment.class);
        app.shot("vip-songlist-detail-portrait");
        assertEquals("开车必听", ((TextView) detail.getView().findViewById(R.id.text_title)).getText().toString());
        // The back button and the list name must both be shown and must end inside the detail
        // page's height; for example, a view at screen y 1800 that is 60 tall ends at 1860, within
        // a page 1920 tall.
        for (int id : new int[] {R.id.tv_icon_back, R.id.text_name}) {
            View v = detail.getView().findViewById(id);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            assertTrue("view " + id + " at " + at[1], v.isShown() && at[1] + v.getHeight() <= detail.getView().getHeight());
        }
    }
}
