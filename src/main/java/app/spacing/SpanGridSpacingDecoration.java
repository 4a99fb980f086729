/*
 * Computes insets per layout position in two styles selected by gridMode. In grid style, position
 * 0 gets only verticalSpacing below. Every other item gets verticalSpacing above and below, and
 * SafeMath.mod(itemPosition, spanCount) chooses its sides: 0 puts the double gap on the right, 1
 * on the left, and any other value gives single spacing. In the other style, item 0 has only a
 * right gap from the x10 dimension resource, items 1 and 2 get a right gap of spacing, and later
 * items get spacing on both sides; all but item 0 have a top gap. getSpanCount supplies the count,
 * and SwordProxy can take over when its bit in SwordSwitches.switches1 is set.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpanGridSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean gridMode;

    private int spacing;
    private int verticalSpacing;

    public SpanGridSpacingDecoration(int spacing, int verticalSpacing, boolean gridMode) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.gridMode = gridMode;
    }

    // 获取列数
    private int getSpanCount(RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // A supported proxy result is unboxed and returned, and the layout manager is skipped.
        if (switches1 != null && (switches1[892] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, this, 7139);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 列数
        int spanCount = 0;
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it has to be matched first.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = layoutManager.getItemCount();
        }
        return spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[892] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, itemPosition, parent}, this, 7143).isSupported) {
            return;
        }
        if (gridMode) {
            // Position 0 takes no part in the column rule; it gets no side or top inset.
            if (itemPosition == 0) {
                outRect.top = 0;
                outRect.bottom = verticalSpacing;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;

                // getSpanCount is called only here, so item 0 and the non-grid style never read
                // the layout manager.
                int column = SafeMath.mod(itemPosition, getSpanCount(parent));
                switch (column) {
                    case 0:
                        // With spacing 5, a result of 0 gives left 5 and right 10, and a result of
                        // 1 gives left 10 and right 5.
                        outRect.left = spacing;
                        outRect.right = spacing * 2;
                        break;
                    case 1:
                        outRect.left = spacing * 2;
                        outRect.right = spacing;
                        break;
                    default:
                        outRect.left = spacing;
                        outRect.right = spacing;
                        break;
                }
            }
        } else {
            // 首个间距大,其余间距一样
            if (itemPosition == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
                // getDimension returns the resource in pixels as a float, and the cast drops the
                // fraction, so 12.75 becomes 12.
                outRect.right = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x10);
                outRect.left = 0;
            } else if (itemPosition == 1 || itemPosition == 2) {
                // Only a top gap is set vertically, so the vertical distance between items comes
                // from the next item's top inset alone.
                outRect.top = verticalSpacing;
                outRect.bottom = 0;
                outRect.right = spacing;
                // With spacing 6, items 1 and 2 get right 6 and left 0; from item 3 on, both sides
                // get 6.
                outRect.left = 0;
            } else {
                outRect.top = verticalSpacing;
                outRect.bottom = 0;
                outRect.right = spacing;
                outRect.left = spacing;
            }
        }


    }

}
