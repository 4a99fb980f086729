/*
 * GridLayoutManager whose layout and scroll passes catch any Exception thrown by the base class
 * and log its message with KwLogManager under the class tag, instead of letting it propagate.
 * Layout then simply ends for that pass, and a failed scroll reports zero distance.
 */
package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * GridLayoutManager异常捕获
 */
public class KwGridLayoutManager extends GridLayoutManager {
    /**
     * Tag passed to every log call, so all entries from this manager are grouped under one name.
     */
    private final String logTag = "KwGridLayoutManager";

    public KwGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public KwGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public KwGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the switch bit is set and the proxy supports the call, layout is skipped entirely.
        if (switches1 != null && (switches1[615] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{recycler, state}, this, 4928).isSupported) {
            return;
        }
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            KwLogManager.error(logTag, "onLayoutChildren:" + e.getMessage());
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        // A supported proxy result is cast to Integer and used as the scrolled distance in place
        // of the base class result.
        if (switches1 != null && (switches1[617] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dx, recycler, state}, this, 4944);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            KwLogManager.error(logTag, "scrollHorizontallyBy:" + e.getMessage());
        }
        // Reached only after an exception; returning 0 tells RecyclerView this step consumed no
        // distance.
        return 0;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[616] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dy, recycler, state}, this, 4933);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            KwLogManager.error(logTag, "scrollVerticallyBy:" + e.getMessage());
        }
        // As in horizontal scrolling, 0 is returned only after a caught exception, and
        // RecyclerView treats the step as consuming nothing.
        return 0;
    }
}
