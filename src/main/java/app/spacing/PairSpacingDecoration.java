/*
 * Gives items at layout positions 0 and 1 double spacing on the left and single spacing on the
 * right. Every later item gets single spacing on both sides. Top and bottom are not set.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class PairSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public PairSpacingDecoration(int spacing, int side) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        if (position == 0 || position == 1) {
            outRect.left = spacing * 2;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }
}
