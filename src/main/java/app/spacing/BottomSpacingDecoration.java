/*
 * Gives every item the same gap above and below, taken from the constructor; the left and right
 * insets are not set.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration {

    private int verticalSpacing;

    /**
     * With this constructor verticalSpacing stays 0, so no gap is added.
     */
    public BottomSpacingDecoration(){
    }

    public BottomSpacingDecoration(int side,int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
    }
}
