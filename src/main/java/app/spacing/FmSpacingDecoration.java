/*
 * Sets the left and right insets from each view's adapter position. Positions 0 and 1 get four
 * times spacing on the left and spacing on the right, and all others get spacing on both sides.
 * Top and bottom are not set. A set bit in SwordSwitches.switches1 lets SwordProxy handle the call
 * instead.
 */
package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FmSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public FmSpacingDecoration(int side, int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[885] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, view, parent, state}, this, 7084).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        // Logs the position on every call, including -1 when the view has no adapter position.
        KwLogManager.info("FmSpacingItemDecoration", "position " + position);
        // With spacing 5, the first two items get left 20 and right 5, and later items 5 on each
        // side.
        if (position == 0 || position == 1) {
            outRect.left = spacing * 4;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

}
