/*
 * Drives two song downloads through the app's quality dialog and checks where each one ends up.
 * download opens the dialog, waits for its quality rows and taps the first one. queued reads the
 * unfinished-download list the queue keeps, and text with collect flattens a dialog's texts so a
 * message can be searched for. The order matters: the free song is queued before the paid one is
 * tried, so the closing check of the 下载中 tab can expect exactly one queued song.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.download.model.DownloadItem;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.adapter.DownloadListAdapter;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A song's "download" with a quality passes the charge check and joins the download queue
 * shown under Mine → 下载管理; a song the stand-in sells only to VIPs is refused at the charge check
 * with the VIP offer and never queued.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class DownloadSongsTest {

    @Test
    public void freeSongIsQueuedAndPaidSongIsRefused() throws Exception {
        MineApp app = new MineApp().boot();
        download(MineApp.search("夜色公路").get(0));
        // indexOfId gives -1 when no song of that id is in the list, so a non-negative index means
        // the song with id 1001 was queued; the wait ends as soon as it appears.
        assertTrue("the free song is queued", MineApp.waitFor(() -> queued().indexOfId(1001) >= 0, 10000));
        assertTrue("the start is told", MineApp.waitFor(() -> "夜色公路 开始下载".equals(AppDriver.lastToast()), 20000));

        Music paid = MineApp.search("远方的路").get(0);
        download(paid);
        // The refusal shows as a dialog, not as a queue entry, so the wait is for any dialog on
        // screen; its text is checked next.
        assertTrue("the charge check offers VIP", MineApp.waitFor(() -> AppDriver.shownDialog() != null, 10000));
        Dialog offer = AppDriver.shownDialog();
        assertTrue(text(offer).contains("开通会员即可下载该歌曲"));
        app.screen("download-refused");
        offer.dismiss();
        // Idling after the dismiss lets the dialog's teardown, and anything it posts, run before
        // the queue is read.
        AppDriver.idle();
        assertEquals("the paid song is not queued", -1, queued().indexOfId(1009));

        app.tapEntry(12);
        assertTrue(app.page() instanceof DownloadManageFragment);
        // its 下载中 tab
        MineApp.tapRow(app.child(DownloadMusicFragment.class).getView().findViewById(R.id.sliderBar), 1);
        DownloadUnfinishedFragment unfinished = app.child(DownloadUnfinishedFragment.class);
        RecyclerView rv = unfinished.getView().findViewById(R.id.recycle);
        DownloadListAdapter adapter = (DownloadListAdapter) rv.getAdapter();
        // One row only: the paid song refused above must not show up beside the free one.
        assertEquals(1, adapter.getItemCount());
        DownloadItem item = adapter.getItem(0);
        assertEquals("夜色公路", item.music.name);
        View screen = app.screen("download-unfinished");
        // shownCount counts the visible views with that id under the captured window, so two play
        // bars on the page would fail here.
        assertEquals("one play bar", 1, AppDriver.shownCount(screen, R.id.fl_play_control));
    }

    private static void download(Music song) {
        // Goes through the same call a song's download action makes, so the charge check and the
        // queueing behind it run as they do in the app.
        MusicOperationUtil.showDownloadQualityDialog(MainActivity.getInstance(), song);
        assertTrue("the quality dialog lists the song's qualities", MineApp.waitFor(() -> {
            Dialog d = AppDriver.shownDialog();
            // Before the dialog appears shownDialog gives null, and the list can exist before its
            // adapter has rows, so each step is checked before the row count is read.
            RecyclerView rv = d == null ? null : d.findViewById(R.id.rv_content);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        }, 20000));
        // Row 0 is the first quality the dialog lists; the test does not depend on which quality
        // that is.
        MineApp.tapDialogRow(0);
    }

    private static MusicList queued() {
        // The list is looked up by name on every call, so each check sees the queue as it is at
        // that moment.
        return ModuleProvider.getListManager().getListByName("download.unfinish");
    }

    private static String text(Dialog d) {
        StringBuilder sb = new StringBuilder();
        collect(d.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(android.view.View v, StringBuilder sb) {
        if (v instanceof TextView) {
            // EditText and Button extend TextView, so their texts are gathered too; each text ends
            // with a newline, so a phrase without a newline can only match inside a single view.
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
