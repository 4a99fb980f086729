/*
 * Gives every item equal top and bottom gaps and varies only the sides by layout position. The
 * item at position 0 gets a right gap, the item at getSpanCount(parent) - 1 gets a left gap, and
 * all others get no side gap. getSpanCount reads the column count from a grid or staggered-grid
 * manager, or the item count from a plain linear one, so in a linear list the matched item is the
 * last one. Both methods first test a bit of SwordSwitches.switches1 and, when it is set, let
 * SwordProxy supply the result.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 所有项上下加间距；首项只在右侧、末项只在左侧加间距，其余无左右间距
 */

public class ColumnEdgeDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public ColumnEdgeDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    // 获取列数
    private int getSpanCount(RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // When switches1 exists and the tested bit is set, SwordProxy is asked first; a supported
        // result is unboxed and returned, and the layout-manager lookup below is skipped.
        if (switches1 != null && (switches1[889] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, this, 7120);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 列数
        int spanCount = 0;
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it extends it; in the
        // other order a grid would report its item count instead of its span count.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = layoutManager.getItemCount();
        }
        // Stays 0 when there is no layout manager or it is of another type.
        return spanCount;
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // If the proxy reports the call as supported, it has handled the offsets, and this method
        // returns without touching outRect.
        if (switches1 != null && (switches1[890] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, itemPosition, parent}, this, 7127).isSupported) {
            return;
        }
        // Position 0 is tested first, so with a count of 1 the single item takes the first-item
        // rule even though it is also at count - 1.
        if (itemPosition == 0) {
            outRect.bottom = verticalSpacing;
            outRect.top = verticalSpacing;
            outRect.left = 0;
            outRect.right = horizontalSpacing;
        } else if (itemPosition == getSpanCount(parent) - 1) {
            outRect.bottom = verticalSpacing;
            outRect.top = verticalSpacing;
            outRect.left = horizontalSpacing;
            outRect.right = 0;
        } else {
            outRect.bottom = verticalSpacing;
            outRect.top = verticalSpacing;
            outRect.left = 0;
            outRect.right = 0;
        }

    }
}
