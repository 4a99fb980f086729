/*
 * Computes insets per layout position in two styles chosen by spanMode. In span style, position 0
 * gets only verticalSpacing below. Every later item gets verticalSpacing above and below, with its
 * sides picked by SafeMath.mod(position, spanCount): 0 puts a double gap on the right, 1 on the
 * left, and any other value gives single spacing. Otherwise, item 0 has only a right gap read from
 * the x35 dimension resource, and later items get spacing on both sides and verticalSpacing on
 * top. getSpanCount supplies the count, and either method can be handled by SwordProxy when its
 * bit in SwordSwitches.switches1 is set.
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

public class SpanSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int verticalSpacing;
    private boolean spanMode;

    public SpanSpacingDecoration(int spacing, int verticalSpacing, boolean spanMode) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.spanMode = spanMode;
    }

    private int getSpanCount(RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the bit is set and the proxy supports the call, its boxed result replaces the
        // layout-manager lookup.
        if (switches1 != null && (switches1[883] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(parent, this, 7069);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // 列数
        int spanCount = 0;
        // 获取布局管理器
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is matched before LinearLayoutManager because it is a subclass of it.
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager ){
            spanCount = layoutManager.getItemCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[884] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{outRect, position, parent}, this, 7077).isSupported) {
            return;
        }
        if (spanMode) {
            // Position 0 is kept out of the column rule and has no side or top inset.
            if (position == 0) {
                outRect.top = 0;
                outRect.bottom = verticalSpacing;
                outRect.left = 0;
                outRect.right = 0;
            } else {
                outRect.bottom = verticalSpacing;
                outRect.top = verticalSpacing;

                // Example with spacing 4: a result of 0 gives left 4 and right 8, a result of 1
                // gives left 8 and right 4, and any other result gives 4 on each side.
                int column = SafeMath.mod(position, getSpanCount(parent));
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
        } else {

            // Defaults for the non-span style are set before the branch so that item 0 can
            // overwrite them with zeros.
            outRect.top = verticalSpacing;
            outRect.bottom = 0;

            if (position == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
                // getDimension returns pixels as a float, and the cast truncates it, so 30.6
                // becomes 30.
                outRect.right = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x35);
                outRect.left = 0;
            } else {
                // Later items keep the top gap and zero bottom set above, so rows are separated by
                // verticalSpacing from the top inset only.
                outRect.left = spacing;
                outRect.right = spacing;
            }
        }

    }
}
