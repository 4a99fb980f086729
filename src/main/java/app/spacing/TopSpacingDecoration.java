/*
 * Sets the same insets for every item, in two styles chosen by noSideInset. By default each item
 * gets spacing above and to its left. With noSideInset, only the top gets spacing, and left, right
 * and bottom are forced to zero. SwordProxy can handle the call first when its bit in
 * SwordSwitches.switches1 is set.
 */
package app.spacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/*
 *  顶部左右对齐的等间隔样式
 */
public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean noSideInset;

    private int spacing;

    public TopSpacingDecoration(int side, int spacing) {
        this.spacing = spacing;
        // The two-argument constructor uses the default style, with top and left gaps.
        this.noSideInset = false;
    }

    public TopSpacingDecoration(int side, int spacing, boolean noSideInset) {
        this.spacing = spacing;
        this.noSideInset = noSideInset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[886] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, view, parent, state}, this, 7095).isSupported) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        // In this style every side is written explicitly, so only the top gap remains.
        if (noSideInset){
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = spacing;
            outRect.bottom = 0;
        }else {
            // 默认都是spacing间隔
            outRect.top = spacing;
            // Right and bottom are not set here, so neighbours in a row are spaced by the next
            // item's left inset alone.
            outRect.left = spacing;
        }
    }

}
