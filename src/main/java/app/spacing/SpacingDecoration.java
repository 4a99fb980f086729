/*
 * Sets item offsets for a RecyclerView. In vertical mode each item gets equal top and bottom
 * padding. Otherwise it gets horizontal gaps, with the first item flush on the left and the last
 * item given a doubled right margin.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int verticalSpacing;
    private boolean vertical;

    public SpacingDecoration(int normalSpacing,int verticalSpacing,boolean vertical) {
        this.spacing = normalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[891] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, itemPosition, parent}, this, 7135).isSupported) {
            return;
        }
        if(vertical){
            // Each item gets verticalSpacing both above and below, so two neighbouring items end
            // up 2 × verticalSpacing apart.
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
            outRect.left = 0;
            outRect.right = 0;
        }else{
            outRect.top = 0;
            outRect.bottom = 0;
            // The count stays 0 when there is no layout manager, which turns off the last-item
            // branch.
            int itemCount = 0;
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm != null) {
                itemCount = lm.getItemCount();
            }
            // Position 0 is tested first, so a single-item list uses this case; with spacing 8,
            // three items get left/right offsets of 0/8, 8/8 and 8/16.
            if(itemPosition == 0){
                outRect.left = 0;
                outRect.right = spacing;
            }else if(itemCount > 0 && itemPosition == (itemCount - 1)){
                outRect.left = spacing;
                outRect.right = spacing * 2;
            }else{
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }
    }

}
