/*
 * Converts dp sizes to pixels using the system density, and extends a list of tab bounds past its
 * ends by repeating the edge tab's width.
 */
package util;

import android.content.res.Resources;

import java.util.List;

import app.layout.Bounds;

/**
 * Small view helpers of the tab indicator.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Pixels of {@code dp} density-independent pixels on this screen.
     */
    public static int dp(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The bounds at {@code index}; past either end, the bounds of the nearest end moved by whole widths, so an
     * indicator scrolled beyond the first or last title keeps its size.
     */
    public static Bounds getBoundsAt(List<Bounds> list, int index) {
        if (index >= 0 && index < list.size()) {
            return list.get(index);
        }
        Bounds edge = index < 0 ? list.get(0) : list.get(list.size() - 1);
        // steps counts whole widths past the edge. With 3 items, index 4 gives steps 2, so a last
        // tab at 200..300 moves to 400..500; index -1 gives steps -1 from the first tab.
        int steps = index < 0 ? index : index - list.size() + 1;
        int shift = steps * edge.width();
        Bounds bounds = new Bounds();
        bounds.left = edge.left + shift;
        bounds.right = edge.right + shift;
        bounds.top = edge.top;
        bounds.bottom = edge.bottom;
        bounds.pivot = edge.pivot + shift;
        bounds.extent = edge.extent + shift;
        return bounds;
    }
}
