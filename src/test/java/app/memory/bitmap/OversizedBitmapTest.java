/*
 * Checks OversizedBitmapChecker against a 100x100 view of 10,000 pixels at the edge of the pixel
 * and byte thresholds. It then repeats the check with a lowered factor, and finally on a view that
 * was never laid out.
 */
package app.memory.bitmap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import bitmap.BitmapInfo2;
import com.lordaren.ixvato.memory.MemoryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The big-bitmap check: a bitmap is flagged when its pixels reach the view's area times the factor
 * (at least 1.2) and its bytes exceed the size threshold (500 KB).
 */
@RunWith(RobolectricTestRunner.class)
public class OversizedBitmapTest {

    @Test
    public void bitmapFarLargerThanItsViewIsFlagged() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);
        OversizedBitmapChecker checker = new OversizedBitmapChecker();
        // 614,400 bytes, above the 512,000-byte threshold. 500 * 1024 equals the threshold exactly
        // and is not flagged, so the byte test is strictly greater.
        int big = 600 * 1024;

        // the default factor 1.5: 15 000 pixels for a 100x100 view
        assertTrue(checker.shouldFilter(view, new BitmapInfo2(150, 100, big)));
        assertFalse(checker.shouldFilter(view, new BitmapInfo2(149, 100, big)));
        assertFalse("small in bytes", checker.shouldFilter(view, new BitmapInfo2(150, 100, 500 * 1024)));

        // a factor set below 1.2 counts as 1.2
        MemoryManager.INSTANCE.getConfig().setExceedBitmapThresholdFactor(1.0f);
        // The factor 1.0 is raised to 1.2, which gives 12,000 pixels: 120x100 reaches it, and
        // 119x100 (11,900) does not.
        assertTrue(checker.shouldFilter(view, new BitmapInfo2(120, 100, big)));
        assertFalse(checker.shouldFilter(view, new BitmapInfo2(119, 100, big)));

        View unmeasured = new View(RuntimeEnvironment.getApplication());
        // An unmeasured view has zero size, so even a 4000x4000 bitmap is not flagged against it.
        assertFalse(checker.shouldFilter(unmeasured, new BitmapInfo2(4000, 4000, big)));
    }
}
