/*
 * Gives every item the same insets: verticalSpacing above and below, and sideSpacing on the left
 * and right unless stretch is set, which zeroes both sides.
 */
package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 边界间距样式
 */

public class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    private boolean stretch;
    private int sideSpacing;
    private int verticalSpacing;

    /**
     * @param stretch 是否填充
     * @param sideSpacing 左右间距
     * @param verticalSpacing 上下间距
     */
    public EdgeSpacingDecoration(boolean stretch, int sideSpacing, int verticalSpacing) {
        this.stretch = stretch;
        this.sideSpacing = sideSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // stretch overrides sideSpacing, so the side value passed in has no effect while stretch
        // is true.
        if (stretch) {
            outRect.left = 0;
            outRect.right = 0;
        }else {
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        }
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
    }
}
