/*
 * Gives every item the same insets whatever its position: horizontalSpacing left and right and
 * verticalSpacing top and bottom. Neighbouring items therefore end up twice each value apart.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }
}
