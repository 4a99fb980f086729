/*
 * Drives the Mine tab of one booted MineApp through three rules in a fixed order. A guest who taps
 * entry types 16 or 13 gets a NoticeDialog and stays on MainFragment. Entry 15 opens
 * LocalHomeFragment only after WRITE_EXTERNAL_STORAGE is granted. Entry 11 turns the setting
 * manager's isDownloadWhenPlay flag off with no dialog, and turns it back on only through the
 * dialog's positive button. Every step shares the same app, so each step relies on the one before
 * it leaving MainFragment on top with no dialog showing.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import cn.zenrevik.kwmusiccar.AppDriver;
import cn.zenrevik.kwmusiccar.ui.MainFragment;
import cn.zenrevik.kwmusiccar.ui.adapter.LocalMenuAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import com.kuwo.kwmusiccar.alhs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The rules the Mine entries rest on: a guest is asked to log in for 我喜欢 and 自建歌单, local music
 * needs the storage permission, and 边听边存 turns off at once but on only after confirming.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class MineEntryRulesTest {

    @Test
    public void guestLoginStoragePermissionAndDownloadWhilePlayingRules() throws Exception {
        MineApp app = new MineApp().boot();
        for (int type : new int[]{16, 13}) {
            app.tapEntry(type);
            assertTrue("entry " + type + " shows the login notice", AppDriver.shownDialog() instanceof NoticeDialog);
            assertTrue(app.page() instanceof MainFragment);
            // The notice is dismissed and the main loop idled so that the next entry's check does
            // not see the previous entry's dialog.
            AppDriver.shownDialog().dismiss();
            AppDriver.idle();
        }

        // The same entry is tapped under a denied and then a granted permission, so the permission
        // alone decides whether the page opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tapEntry(15);
        assertTrue("no local music without the storage permission", app.page() instanceof MainFragment);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.tapEntry(15);
        assertTrue(app.page() instanceof LocalHomeFragment);
        // Going back returns to the tab so that entry 11 can be tapped next.
        app.back();

        assertTrue("边听边存 is on by default", ModuleProvider.getSettingManager().isDownloadWhenPlay());
        app.tapEntry(11);
        // Turning the setting off must show no dialog at all, which is why null is expected here.
        assertNull("turning it off asks nothing", AppDriver.shownDialog());
        assertFalse(ModuleProvider.getSettingManager().isDownloadWhenPlay());
        assertEquals("已关闭", detailOf(app, 11));
        // Turning it on needs a second tap: the negative button leaves the flag off, so a third
        // tap is needed before the positive button turns it on and the detail reads 已打开.
        app.tapEntry(11);
        AppDriver.press(R.id.btn_nagetive);
        assertFalse("cancel keeps it off", ModuleProvider.getSettingManager().isDownloadWhenPlay());
        app.tapEntry(11);
        AppDriver.press(R.id.btn_positive);
        assertTrue(ModuleProvider.getSettingManager().isDownloadWhenPlay());
        assertEquals("已打开", detailOf(app, 11));
    }

    /**
     * Looks up the adapter position whose MenuItem has the given type, scrolls there, and reads
     * the bound tile's tv_item_detail text. Rows that are not MenuItems are skipped by the
     * instanceof check. If no entry has the type, it throws IllegalStateException.
     */
    private static String detailOf(MineApp app, int type) {
        MineFragment mine = app.mineTab();
        RecyclerView rv = mine.getView().findViewById(R.id.rv_content);
        for (int i = 0; i < mine.adapter.getItemCount(); i++) {
            Object item = mine.adapter.getItem(i);
            if (item instanceof LocalMenuAdapter.MenuItem && ((LocalMenuAdapter.MenuItem) item).getType() == type) {
                // findViewHolderForAdapterPosition gives null for a position that is not laid out,
                // so the scroll and settle must come before the read.
                rv.scrollToPosition(i);
                AppDriver.settle(100);
                return ((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_item_detail)).getText().toString();
            }
        }
        throw new IllegalStateException("no entry " + type);
    }
}
