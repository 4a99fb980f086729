/*
 * Gives every item topSpacing above and horizontalSpacing on its left and right; the bottom is
 * never set, so the vertical gap between items comes from the top inset alone.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class TopHorizontalDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private int horizontalSpacing;

    /**
     * Arguments come in the order horizontal, then top, which is the reverse of the field order.
     */
    public TopHorizontalDecoration(int horizontalSpacing, int topSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.top = topSpacing;
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }
}
