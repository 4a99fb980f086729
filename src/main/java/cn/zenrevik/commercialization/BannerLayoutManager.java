/*
 * Lays out banner pages in one horizontal, non-reversed row, and replaces the default smooth
 * scroll with one that moves at a fixed pace per dp. Each overridden method first checks a bit in
 * SwordSwitches.switches1; when that bit is set and SwordProxy reports the call as supported, the
 * proxy's result is used and the normal body is skipped.
 */
package cn.zenrevik.commercialization;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BannerLayoutManager extends KwLinearLayoutManager {

    /**
     * Milliseconds the smooth scroller spends on each dp of travel; calculateSpeedPerPixel divides
     * it by the screen density to get a per-pixel value.
     */
    private float scrollSpeedDp = 0.5f;

    public BannerLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[114] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, state, Integer.valueOf(position)}, this, 916).isSupported) {
            return;
        }
        // Each call builds a new scroller aimed at position; handing it to startSmoothScroll stops
        // any smooth scroll that is still running.
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override // androidx.recyclerview.widget.LinearSmoothScroller
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[114] >> 5 & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(displayMetrics, this, 918);
                    if (proxyOneArg.isSupported) {
                        return (Float) proxyOneArg.result;
                    }
                }
                // The per-pixel time is 0.5 / density ms, so each dp costs 0.5 ms on any screen:
                // at density 2, a 1000 px move is 500 dp and takes about 250 ms.
                return BannerLayoutManager.this.scrollSpeedDp / displayMetrics.density;
            }

            @Override
            public PointF computeScrollVectorForPosition(int i) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[114] >> 2 & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 915);
                    if (proxyOneArg.isSupported) {
                        return (PointF) proxyOneArg.result;
                    }
                }
                // The direction comes from the enclosing layout manager, which knows the current
                // layout and orientation.
                return BannerLayoutManager.this.computeScrollVectorForPosition(i);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
