/*
 * Sets side insets from each view's adapter position. Positions 0 and 1 get twice spacing on the
 * left and spacing on the right, and later items get spacing on both sides. Top and bottom are not
 * set. A set bit in SwordSwitches.switches1 lets SwordProxy handle the call first.
 */
package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PositionSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public PositionSpacingDecoration(int side, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[885] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, view, parent, state}, this, 7086).isSupported) {
            return;
        }
        // A view without an adapter position gets -1 here and so takes the single-spacing branch.
        int position = parent.getChildAdapterPosition(view);

        if (position == 0 || position == 1) {
            outRect.left = spacing * 2;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

}
