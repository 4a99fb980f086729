/*
 * Computes insets from the layout position and the span count, with every item starting at
 * verticalSpacing above and below. In gridMode the first three positions get no inset on any side,
 * and the rest get spacing on both sides. Otherwise the side gaps depend on where SafeMath.mod
 * places the item against spanCount and on screen orientation. Items at the start or end of that
 * cycle get double spacing on the outer side, and outside landscape their inner side is zeroed.
 * Both methods defer to SwordProxy when their bit in SwordSwitches.switches1 is set.
 */
package app.spacing;

import android.graphics.Rect;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.KwApp;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private boolean gridMode;

    private int spacing;
    private int verticalSpacing;

    public SpaceItemDecoration(int spacing, int verticalSpacing) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        // The two-argument constructor always uses the non-grid style.
        this.gridMode = false;
    }

    public SpaceItemDecoration(int spacing,int verticalSpacing, boolean gridMode) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.gridMode = gridMode;
    }

    // 获取列数
    private int getSpanCount(RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // A supported proxy result is unboxed and returned in place of the layout-manager lookup.
        if (switches1 != null && (switches1[889] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, this, 7118);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 列数
        int spanCount = 0;
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is tested before LinearLayoutManager because it extends it.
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
        if (switches1 != null && (switches1[890] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, itemPosition, parent}, this, 7122).isSupported) {
            return;
        }
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
        // 列
        int spanCount = getSpanCount(parent);
        if (gridMode) {
            // 前3个
            if (itemPosition < 3) {
                // These three items get no inset on any side, overriding the vertical gaps set
                // just above.
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.left = spacing;
                outRect.right = spacing;
            }
        } else {
            Log.i("SpaceItemDecoration", StringUtils.format("itemPosition: %s spanCount:%s", itemPosition, spanCount));

            // Orientation is asked of DeviceUtil with the application instance from KwApp.
            if (DeviceUtil.isLandscapeScreen(true, KwApp.getInstance())) {
                // The left-edge test runs first, so an item that would meet both tests gets left
                // double and right single. With spacing 6 that is left 12 and right 6, the
                // right-edge case is right 12 and left 6, and middle items get 6 on each side.
                if (SafeMath.mod(itemPosition, spanCount) == 0) {
                    outRect.left = spacing * 2;
                    outRect.right = spacing;
                } else if (SafeMath.mod(itemPosition + 1, spanCount) == 0) {
                    outRect.right = spacing * 2;
                    outRect.left = spacing;
                } else {
                    outRect.right = spacing;
                    outRect.left = spacing;
                }
            } else {
                // 右对齐
                if (SafeMath.mod(itemPosition + 1, spanCount) == 0) {
                    outRect.right = spacing * 2;
                    outRect.left = 0;
                } else if (itemPosition % spanCount == 0) {
                    // 左对齐
                    outRect.right = 0;
                    outRect.left = spacing * 2;
                } else {
                    outRect.right = spacing;
                    outRect.left = spacing;
                }
            }

        }
    }
}
