/*
 * Gives every item spacing on its left and right. In portrait, as reported by
 * DeviceUtil.isPortraitScreen, the item at layout position 0 also gets a bottom inset of 20
 * pixels. getSpanCount reads a column count from the layout manager. Both methods defer to
 * SwordProxy when their bit in SwordSwitches.switches1 is set.
 */
package app.spacing;

import android.graphics.Rect;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.zenrevik.base.util.DeviceUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LeftRightSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public LeftRightSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    private int getSpanCount(RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // A supported proxy result is unboxed and returned, and the layout manager is not
        // consulted.
        if (switches1 != null && (switches1[887] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, this, 7098);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 列数
        int spanCount = 0;
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager must be tested before LinearLayoutManager, which it extends.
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
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[887] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, position, parent}, this, 7103).isSupported) {
            return;
        }
        getSpanCount(parent);

        // Only the bottom of item 0 is set, and only in portrait; in landscape, and for every
        // other item, top and bottom are not set.
        if (DeviceUtil.isPortraitScreen() && position == 0) {
            outRect.bottom = 20;
        }
        outRect.left = spacing;
        outRect.right = spacing;
    }

}
