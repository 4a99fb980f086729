/*
 * Sets only the left and right insets, from each view's adapter position, in one of two styles
 * chosen by edgeMode. With edgeMode, position 0 has no side gap, positions 1 and 2 get a right gap
 * only, and later items get spacing on both sides. Without it, positions 0 and 1 get double
 * spacing on the left. A set bit in SwordSwitches.switches1 lets SwordProxy handle the call first.
 */
package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EdgeModeSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean edgeMode;

    public EdgeModeSpacingDecoration(int side, int spacing, boolean edgeMode) {
        this.spacing = spacing;
        this.edgeMode = edgeMode;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[886] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, view, parent, state}, this, 7094).isSupported) {
            return;
        }
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view without a
        // current adapter position; -1 matches no special case, so such a view gets the last
        // branch of either style.
        int position = parent.getChildAdapterPosition(view);

        if (edgeMode) {
            if (position == 0) {
                outRect.left = 0;
                outRect.right = 0;
            } else if (position == 1 || position == 2) {
                outRect.left = 0;
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        } else {
            if (position == 0 || position == 1) {
                // Example with spacing 6: the first two items get left 12 and right 6, and later
                // items 6 on each side.
                outRect.left = spacing * 2;
                outRect.right = spacing;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }
    }

}
