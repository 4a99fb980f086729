/*
 * Scans a storage that holds only an empty folder and a text file, and checks the outcome both
 * through the scan callback and through the app's state. A ScanCallbackAdapter listening on
 * Slots.slotK records how many results came, the size of the last one and whether it was
 * cancelled. The test then checks that the scanner is idle and that both local.all and the 全部 tab
 * are empty.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import app.base2.MessageDispatcher;
import app.slots.Slots;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import com.kuwo.kwmusiccar.alhs.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import observer.ScanCallbackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rule local music rests on: a scan of storage that holds no songs (an empty folder, a text
 * file) runs to its end, reports nothing found and leaves the local list empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class LocalScanRulesTest {

    @Test
    public void scanOfAFolderWithoutSongsFindsNothing() throws Exception {
        MineApp app = new MineApp().boot();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        new File(music, "空文件夹").mkdirs();
        Files.write(new File(music, "notes.txt").toPath(), new byte[4096]);

        // results[0] counts result callbacks; results[1] starts at -1, so a result that never
        // arrived cannot pass as zero songs.
        int[] results = {0, -1};
        // Starts true, so the not-cancelled check passes only if a callback reported false.
        boolean[] cancelled = {true};
        ScanCallbackAdapter heard = new ScanCallbackAdapter() {
            @Override
            public void onResult(boolean isCancelled, int count, int total, ArrayList<Music> musics) {
                results[0]++;
                // A null song list counts as zero songs.
                results[1] = musics == null ? 0 : musics.size();
                cancelled[0] = isCancelled;
            }
        };
        // Registered before the scan starts, so its result is not missed.
        MessageDispatcher.getInstance().addTypedListener(Slots.slotK, heard);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tapEntry(15);
        LocalHomeFragment home = (LocalHomeFragment) app.page();
        home.getView().findViewById(R.id.img_scan).performClick();
        // The wait ends once exactly one result has arrived.
        assertTrue("the scan reports its end", MineApp.waitFor(() -> results[0] == 1, 10000));
        assertFalse("the scan ran to its end", cancelled[0]);
        assertEquals("no songs found", 0, results[1]);
        assertFalse(ModuleProvider.getScanner().isRunning());
        assertEquals(0, ModuleProvider.getListManager().getListByName("local.all").size());

        RecyclerView rv = app.listTab(15).getView().findViewById(R.id.recycle_view);
        assertEquals(0, rv.getAdapter().getItemCount());
        app.screen("local-empty");
    }
}
