/*
 * Decides, from a view and its bitmap info, whether the pair matches a filter.
 */
package app.memory.bitmap;

import android.view.View;

import bitmap.BitmapInfo2;

public interface ViewFilter {
    Boolean shouldFilter(View view, BitmapInfo2 bitmapInfo2);
}
