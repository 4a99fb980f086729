/*
 * Static factories for GridLayoutManager instances, all built as KwGridLayoutManager with reverse
 * layout off. isVertical maps to orientation 1 for true and 0 for false, matching RecyclerView's
 * VERTICAL and HORIZONTAL constants. In two factories the same flag also chooses where the span
 * count comes from: the settings value for vertical grids, the screen utility default otherwise.
 * Each method first tries SwordProxy when its bit in SwordSwitches.switches1 is set, and returns
 * the proxy's result if it is supported.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import app.settings.SettingsValues;

import cn.zenrevik.base.util.ScreenBarUtils;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * RecyclerView LayoutManager 工厂类
 * 集中管理应用中使用的各种 LayoutManager
 */
public class LayoutManagers {

    /**
     * 普通网格布局管理器
     *
     * @param context 上下文
     * @param isVertical 是否垂直方向
     * @return GridLayoutManager实例
     */
    public static GridLayoutManager createGridLayoutManager(Context context, boolean isVertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[530] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, isVertical}, null, 4242);
            if (result.isSupported) {
                return (GridLayoutManager) result.result;
            }
        }
        // The span count must be known before construction because GridLayoutManager takes it in
        // its constructor. A value below 1 makes GridLayoutManager throw IllegalArgumentException.
        int spanCount;
        if (isVertical) {
            spanCount = SettingsValues.getVerticalNumber();
        } else {
            spanCount = ScreenBarUtils.getVerticalDeflutNum();
        }
        return new KwGridLayoutManager(context, spanCount, isVertical ? 1 : 0, false);
    }

    /**
     * 单列网格布局管理器（固定垂直方向）
     *
     * @param context 上下文
     * @return GridLayoutManager实例
     */
    public static GridLayoutManager createSingleColumnManager(Context context, boolean isVertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[530] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, isVertical}, null, 4247);
            if (result.isSupported) {
                return (GridLayoutManager) result.result;
            }
        }
        // Span count and orientation are both fixed at 1, so isVertical reaches only the proxy and
        // the local result is always a vertical single column.
        return new KwGridLayoutManager(context, 1, 1, false);
    }

    /**
     * 带SpanSizeLookup的网格布局管理器
     * 第一项占据整行宽度
     *
     * @param context 上下文
     * @param isVertical 是否垂直方向
     * @return GridLayoutManager实例
     */
    public static GridLayoutManager createSpanSizeGridManager(Context context, boolean isVertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[529] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, isVertical}, null, 4235);
            if (result.isSupported) {
                return (GridLayoutManager) result.result;
            }
        }
        int spanCount;
        if (isVertical) {
            spanCount = SettingsValues.getVerticalNumber();
        } else {
            spanCount = ScreenBarUtils.getVerticalDeflutNum();
        }

        GridLayoutManager manager = new KwGridLayoutManager(context, spanCount, isVertical ? 1 : 0, false);
        // The lookup makes position 0 fill the whole row. For example, with 4 spans item 0 takes
        // all 4, and items 1 onward take one cell each, four per row.
        final int finalSpanCount = spanCount;
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return finalSpanCount;
                }
                return 1;
            }
        });
        return manager;
    }

    /**
     * 单列、方向可选的网格布局管理器
     *
     * @param context 上下文
     * @param isVertical 是否垂直方向
     * @return GridLayoutManager实例
     */
    public static GridLayoutManager createOrientedGridManager(Context context, boolean isVertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[531] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{context, isVertical}, null, 4250);
            if (result.isSupported) {
                return (GridLayoutManager) result.result;
            }
        }
        // Uses a single span with a selectable orientation, so a horizontal result lays items out
        // in one row instead of one column.
        return new KwGridLayoutManager(context, 1, isVertical ? 1 : 0, false);
    }
}
