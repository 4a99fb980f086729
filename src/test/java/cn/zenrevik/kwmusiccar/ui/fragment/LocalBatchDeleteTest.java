/*
 * Exercises the batch page of local music in three cases: ticking and deleting one of two songs,
 * deleting every song of a folder, and the delete button in portrait. Each test writes songs with
 * LocalMusicTest.song, scans them with LocalMusicTest.scan and opens the batch page through
 * ll_batch. It then acts through taps and the confirm dialog's btn_positive. Both the file and the
 * adapter are checked, since a delete must reach the storage as well as the list.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.BatchMusicAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 全部 → 批量: the ticks stay while a song starts, and the song selected and deleted goes from the
 * storage and from the page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class LocalBatchDeleteTest {

    @Test
    public void batchDeleteRemovesTheFileAndTheRow() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        LocalMusicTest.song(new File(music, "晴天.mp3"), 200);
        LocalMusicTest.song(new File(music, "雨季.mp3"), 200);
        LocalMusicTest.scan(app, 2);
        app.listTab(15).getView().findViewById(R.id.ll_batch).performClick();
        AppDriver.settle(500);
        BatchOperationFragment batch = (BatchOperationFragment) app.page();
        RecyclerView rows = batch.getView().findViewById(R.id.recycle_view);
        // Row order on the batch page is not fixed, so the tap below picks whichever of rows 0 and
        // 1 holds 雨季.
        BatchMusicAdapter adapter = (BatchMusicAdapter) rows.getAdapter();
        // the page opens with every song selected: 雨季 is tapped off
        MineApp.tapRow(rows, adapter.getItem(0).getMusic().name.equals("雨季") ? 0 : 1);
        // a song starting (it goes to the front of 最近播放) keeps the ticks
        MineApp.play(MineApp.search("霓虹"));
        // The counter reads selected over total: both are ticked when the page opens and 雨季 is
        // tapped off, so it shows 1 of 2, and it must still show that after playback changed.
        assertEquals("已选1/2首歌曲", ((TextView) batch.getView().findViewById(R.id.selectPercent)).getText().toString());

        // the bar's button says what it does
        BrowseSession.findText(batch.getView(), "删除").performClick();
        AppDriver.press(R.id.btn_positive);
        AppDriver.settle(500);
        assertEquals("删除成功", AppDriver.lastToast());
        // Only the ticked file goes: 晴天 was still selected and 雨季 was not.
        assertFalse("the file is deleted", new File(music, "晴天.mp3").exists());
        assertTrue(new File(music, "雨季.mp3").exists());
        assertEquals(1, adapter.getItemCount());
        assertEquals("雨季", adapter.getItem(0).getMusic().name);
        // Zero of one, because the song that remains is the one that had been unticked.
        assertEquals("已选0/1首歌曲", ((TextView) batch.getView().findViewById(R.id.selectPercent)).getText().toString());
        app.screen("local-batch-deleted");
    }

    /**
     * An instrumentedPackages value of its own gives this test its own Robolectric sandbox, so
     * static state left by another test in the class is not shared; the portrait test below does
     * the same.
     */
    @Test
    @Config(instrumentedPackages = "sandbox.batchDeleteOfAWholeFolderLeavesItsPageEmpty")
    public void batchDeleteOfAWholeFolderLeavesItsPageEmpty() throws Exception {
        MineApp app = new MineApp().boot();
        LocalMusicTest.song(new File(Environment.getExternalStorageDirectory(), "Music/晴天.mp3"), 200);
        LocalMusicTest.song(new File(PathUtils.getDir(2), "海边-林远.mp3"), 200);
        LocalMusicTest.scan(app, 2);
        ((ViewPager) app.page().getView().findViewById(R.id.vp_local_page)).setCurrentItem(2);
        // Page 2 of vp_local_page holds the folder list (LocalMusicListFragment2); the settle lets
        // it attach before child searches for it.
        AppDriver.settle(300);
        // the first folder, so another one follows it
        MineApp.tapRow(app.child(LocalMusicListFragment2.class).getView().findViewById(R.id.rv_content), 0);
        app.page().getView().findViewById(R.id.ll_batch).performClick();
        AppDriver.settle(500);
        // the batch page opens with every song selected
        app.page().getView().findViewById(R.id.btn_delete).performClick();
        AppDriver.press(R.id.btn_positive);
        // Once every song of the folder is gone, the batch page returns by itself to the folder's
        // song page, so the test waits for the page type to change instead of pressing back.
        assertTrue("the emptied folder's batch page leaves", MineApp.waitFor(() -> app.page() instanceof LocalMusicListFragment, 5000));
        app.screen("local-folder-emptied");
        // stateText reads the page's empty-state text, which must report no data.
        assertEquals("没有数据", BrowseSession.stateText(app.page().getView()));
    }

    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitBatchPageSaysItsButtonDeletes")
    public void portraitBatchPageSaysItsButtonDeletes() throws Exception {
        MineApp app = new MineApp().boot();
        LocalMusicTest.song(new File(Environment.getExternalStorageDirectory(), "Music/晴天.mp3"), 200);
        LocalMusicTest.scan(app, 1);
        app.listTab(15).getView().findViewById(R.id.ll_batch).performClick();
        AppDriver.settle(500);
        app.screen("local-batch-portrait");
        TextView delete = BrowseSession.findText(app.page().getView(), "删除");
        // A width above zero means the button was laid out, and 4.5 is the WCAG contrast ratio for
        // normal text, so the label must both be there and be readable in portrait.
        assertTrue("the delete button says 删除 and reads", delete != null && delete.getId() == R.id.btn_delete
                && delete.getWidth() > 0 && AppDriver.contrast(delete) >= 4.5);
    }
}
