/*
 * Writes two caches through CacheManager, opens Mine entry 8 (ClearCacheFragment) and checks the
 * scan held by the page's CacheCleanAdapter: seven rows, 全部 first, and sizes that reflect what was
 * saved. Ticking 全部 checks every row. btn_delete then empties the caches, the page scans again,
 * and the stamps and the 歌词 size read 0. A second test checks on a portrait screen that a cache
 * row's name is drawn whole.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cleanup.CleanItem;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.kwmusiccar.ui.adapter.CacheCleanAdapter;
import com.kuwo.kwmusiccar.alhs.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Mine → 清除缓存 shows what the caches hold and "全部" + delete empties them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h720dp-land-mdpi")
public class ClearCacheTest {

    @Test
    public void clearAllEmptiesTheCaches() throws Exception {
        MineApp app = new MineApp().boot();
        // what the app keeps as it runs: lyrics and catalogue answers in its file cache
        CacheManager.getInstance().saveString("LYRICS_CACHE", 7, 3, "1001", "[00:01.00]夜色公路".repeat(200));
        // repeat makes the saved contents long, so both caches hold data of some size for the
        // scan.
        CacheManager.getInstance().saveString("QUKU_CACHE", 7, 3, "search", "{\"list\":[]}".repeat(300));
        // Kept because the 歌词 row's size is compared with this value below; it must be positive
        // for the save to count as written.
        long lyrics = CacheManager.getInstance().getLastModified("LYRICS_CACHE");
        assertTrue(lyrics > 0);

        app.tapEntry(8);
        // The cast fails if entry 8 opens any other page.
        ClearCacheFragment page = (ClearCacheFragment) app.page();
        RecyclerView rv = page.getView().findViewById(R.id.rv_content);
        CacheCleanAdapter adapter = (CacheCleanAdapter) rv.getAdapter();
        // 全部 plus six more rows; the scan finishes later, so the count is polled for up to 20000
        // ms.
        assertTrue("the scan lists the caches", MineApp.waitFor(() -> adapter.getItemCount() == 7, 20000));
        assertEquals("全部", adapter.getItem(0).getName());
        assertEquals(lyrics, item(adapter.getItems(), "歌词").getSize());
        assertTrue(item(adapter.getItems(), "应用缓存").getSize() > 0);
        app.screen("clear-cache-before");

        // Row 0 is 全部, and tapping it must check every row, itself included.
        MineApp.tapRow(rv, 0);
        for (CleanItem i : adapter.getItems()) {
            assertTrue("全部 checks " + i.getName(), i.isChecked());
        }
        page.getView().findViewById(R.id.btn_delete).performClick();
        // The wait ends at seven rows with 全部 unchecked again, which marks the fresh scan after
        // the delete.
        assertTrue("the list is scanned again", MineApp.waitFor(() -> adapter.getItemCount() == 7
                && !adapter.getItem(0).isChecked(), 20000));
        // Both caches report 0 once cleared, and the 歌词 row's size follows.
        assertEquals(0, CacheManager.getInstance().getLastModified("LYRICS_CACHE"));
        assertEquals(0, CacheManager.getInstance().getLastModified("QUKU_CACHE"));
        assertEquals(0, item(adapter.getItems(), "歌词").getSize());
        app.screen("clear-cache-after");
        // The tip view must no longer be shown once the rescan is done.
        assertFalse("the scanned folder goes with the scan", page.getView().findViewById(R.id.tip).isShown());
    }

    /** On a portrait screen the cache rows show in the page's width with their names. */
    @Test
    @Config(qualifiers = "w720dp-h1920dp-port-mdpi", instrumentedPackages = "sandbox.portraitCache")
    public void cacheRowsShowOnAPortraitScreen() throws Exception {
        MineApp app = new MineApp().boot();
        app.tapEntry(8);
        RecyclerView rv = app.page().getView().findViewById(R.id.rv_content);
        assertTrue("the scan lists the caches", MineApp.waitFor(() -> rv.getAdapter().getItemCount() == 7, 20000));
        app.screen("clear-cache-portrait");
        // Row 1 is the first cache row after 全部.
        TextView name = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name);
        Rect shown = new Rect();
        // The name must be wholly on screen (its visible width equals its width), and its width
        // must be at least the measured width of its text, so it is neither clipped nor too narrow
        // for its words.
        assertTrue(name.getText() + " shows whole", name.getGlobalVisibleRect(shown) && shown.width() == name.getWidth()
                && name.getWidth() >= name.getPaint().measureText(name.getText().toString()));
    }

    private static CleanItem item(List<CleanItem> items, String name) {
        // First row whose name matches exactly; orElseThrow raises NoSuchElementException when no
        // row has that name.
        return items.stream().filter(i -> i.getName().equals(name)).findFirst().orElseThrow();
    }
}
