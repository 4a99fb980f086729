/*
 * Writes four songs, two in the storage's Music folder and two in PathUtils.getDir(2), scans them,
 * and follows the folder path: the folder list, one folder's songs, its batch page and a delete
 * there. The same batch adapter object is read before and after the delete. The folder page is
 * then revisited with back, so the test checks that both pages drop the deleted song and that the
 * remaining one still plays.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.playback.PlayDriver;
import cn.zenrevik.kwmusiccar.ui.adapter.BatchMusicAdapter;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalPathAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * 本地音乐 → 来源 lists each folder by name and path; a tap on one opens its songs, and 批量 there the
 * same songs; a song deleted there leaves the page and the folder's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class LocalFoldersTest {

    @Test
    public void folderTapOpensThatFoldersSongs() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        LocalMusicTest.song(new File(music, "晴天.mp3"), 200);
        LocalMusicTest.song(new File(music, "雨季.mp3"), 200);
        LocalMusicTest.song(new File(PathUtils.getDir(2), "海边-林远.mp3"), 200);
        // no artist group holds just the Music folder's songs (山风 is 未知歌手 too)
        LocalMusicTest.song(new File(PathUtils.getDir(2), "山风.mp3"), 200);
        LocalMusicTest.scan(app, 4);

        ((ViewPager) app.page().getView().findViewById(R.id.vp_local_page)).setCurrentItem(2);
        AppDriver.settle(300);
        RecyclerView folders = app.child(LocalMusicListFragment2.class).getView().findViewById(R.id.rv_content);
        LocalPathAdapter adapter = (LocalPathAdapter) folders.getAdapter();
        // row keeps the index of the row named Music; the loop does not stop at a match, and a -1
        // left over makes tapRow throw because no row is found.
        int row = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getDisplayName().equals("Music")) {
                row = i;
                // The folder adapter carries the folder's full path in its author field, so the
                // row shows the path under the name.
                assertEquals(music.getPath(), adapter.getItem(i).getAuthor());
            }
        }
        app.screen("local-folders");
        MineApp.tapRow(folders, row);
        AppDriver.settle(500);

        assertTrue(app.page() instanceof LocalMusicListFragment);
        RecyclerView songs = app.page().getView().findViewById(R.id.recycle_view);
        List<String> shown = LocalMusicTest.names(songs);
        // Song order on the page is not fixed, so the names are sorted before the comparison.
        shown.sort(null);
        assertEquals(List.of("晴天", "雨季"), shown);
        app.screen("local-folder-songs");

        app.page().getView().findViewById(R.id.ll_batch).performClick();
        AppDriver.settle(500);
        assertTrue(app.page() instanceof BatchOperationFragment);
        BatchMusicAdapter batch = (BatchMusicAdapter) ((RecyclerView) app.page().getView().findViewById(R.id.recycle_view)).getAdapter();
        List<String> batched = new java.util.ArrayList<>();
        for (int i = 0; i < batch.getItemCount(); i++) {
            batched.add(batch.getItem(i).getMusic().name);
        }
        batched.sort(null);
        app.screen("local-folder-batch");
        // Read before any tap changes the selection, while every song is still ticked.
        assertEquals("全选", ((TextView) app.page().getView().findViewById(R.id.tvSelectAll)).getText().toString());
        assertEquals(List.of("晴天", "雨季"), batched);

        // the page opens with both selected: 雨季 is tapped off, 晴天 deleted, and its row goes
        MineApp.tapRow((RecyclerView) app.page().getView().findViewById(R.id.recycle_view),
                batch.getItem(0).getMusic().name.equals("雨季") ? 0 : 1);
        app.page().getView().findViewById(R.id.btn_delete).performClick();
        AppDriver.press(R.id.btn_positive);
        // batch is the adapter taken before the delete, so its count dropping to 1 shows that the
        // list on screen was updated in place.
        assertTrue("the deleted song's row stays", MineApp.waitFor(() -> batch.getItemCount() == 1, 20000));
        assertEquals("雨季", batch.getItem(0).getMusic().name);

        // back on the folder's page only the song left shows, and a tap plays it
        app.back();
        RecyclerView left = app.page().getView().findViewById(R.id.recycle_view);
        // The folder page refreshes after back, so its count is awaited before the names are read.
        assertTrue("the deleted song stays on the folder's page", MineApp.waitFor(() -> left.getAdapter().getItemCount() == 1, 5000));
        assertEquals(List.of("雨季"), LocalMusicTest.names(left));
        app.screen("local-folder-deleted");
        MineApp.tapRow(left, 0);
        // The tap on the one row left must start that song, so the row maps to 雨季 and not to the
        // deleted one.
        assertEquals("雨季", PlayDriver.current().name);
    }
}
