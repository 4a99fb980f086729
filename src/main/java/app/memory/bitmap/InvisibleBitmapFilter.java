/*
 * Flags a view whose bitmap is large while the view is not shown, by implementing ViewFilter
 * against a size threshold from the memory config.
 */
package app.memory.bitmap;

import android.view.View;

import com.lordaren.ixvato.memory.MemoryManager;

import bitmap.BitmapInfo2;

/**
 * 不可见View统计
 * 不可见View占用内存超过一定大小
 */
public final class InvisibleBitmapFilter implements ViewFilter {
    @Override
    public Boolean shouldFilter(View view, BitmapInfo2 bitmapInfo2) {
        if (view == null || bitmapInfo2 == null) {
            return false;
        }

        // Both tests must hold: the view is INVISIBLE or GONE, and the size is strictly above the
        // threshold cut to int. For example, a threshold of 1024.9 becomes 1024, so size 1025
        // matches and 1024 does not.
        return (view.getVisibility() != View.VISIBLE) &&
                (bitmapInfo2.size > (int) getThreshold());
    }

    public float getThreshold() {
        return MemoryManager.INSTANCE.getConfig().getExceedInvisibleBitmapSizeThreshold();
    }
}
