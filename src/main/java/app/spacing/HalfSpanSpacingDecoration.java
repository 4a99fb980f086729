/*
 * Computes insets per layout position in one of two styles chosen by gridMode, and both styles
 * give verticalSpacing above and below. In the default style, items at positions below the span
 * count get double spacing on each side and later items get single spacing. In grid style, the
 * result of SafeMath.mod(position + 1, spanCount) picks which side gets the double gap.
 * getSpanCount reads the count from the layout manager. Each method first tests its own bit of
 * SwordSwitches.switches1 and, when it is set, lets SwordProxy take over if the proxy reports the
 * call as supported.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 只针对前N个
 */

public class HalfSpanSpacingDecoration extends RecyclerView.ItemDecoration {

    private boolean gridMode;

    private int spacing;
    private int verticalSpacing;

    public HalfSpanSpacingDecoration(int spacing, int verticalSpacing, boolean gridMode) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.gridMode = gridMode;
    }

    private int getSpanCount(RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // 列数
        int spanCount = 0;
        // When the bit is set and the proxy supports the call, its boxed result is returned as the
        // count and the layout manager is not read.
        if (switches1 != null && (switches1[892] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, this, 7137);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it extends it; otherwise
        // a grid would yield its item count.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            // For a plain linear list the count is the item count, so every position is below it
            // and applyOffsets gives every item the double gap.
            spanCount = layoutManager.getItemCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[892] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, position, parent}, this, 7141).isSupported) {
            return;
        }
        // The overload taking a position receives the view's layout position from RecyclerView's
        // default four-argument getItemOffsets.
        if (gridMode) {
            applyGridOffsets(outRect, position, parent);
        } else {
            applyOffsets(outRect, position, parent);
        }
    }

    private void applyOffsets(Rect outRect, int position, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[893] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, position, parent}, this, 7146).isSupported) {
            return;
        }
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;

        // Example with 3 columns and spacing 4: positions 0 to 2 get 8 on each side, and position
        // 3 onward gets 4.
        if (position < getSpanCount(parent)) {
            outRect.left = spacing * 2;
            outRect.right = spacing * 2;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

    private void applyGridOffsets(Rect outRect, int position, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[893] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, position, parent}, this, 7148).isSupported) {
            return;
        }
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;

        // A result of 1 puts the double gap on the left and a result of 0 puts it on the right;
        // any other result gives single spacing. With spacing 4 that is left 8 and right 4, or
        // left 4 and right 8.
        int column = SafeMath.mod(position + 1, getSpanCount(parent));
        switch (column) {
            case 0:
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

}
