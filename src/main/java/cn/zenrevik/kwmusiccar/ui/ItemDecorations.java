/*
 * Static factories that build RecyclerView item decorations from dimension resources. Each method
 * reads one or two dimensions through the application singleton's Resources, truncates them to
 * whole pixels and passes them to a spacing decoration class. Every method first checks one bit in
 * SwordSwitches.switches1. When that bit is set and SwordProxy reports the call as supported, the
 * proxy's result is cast and returned, and the local construction is skipped. Nothing is kept
 * between calls, so the local path builds a new decoration each time.
 */
package cn.zenrevik.kwmusiccar.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.spacing.FmSpacingDecoration;
import app.spacing.PairSpacingDecoration;
import app.spacing.PositionSpacingDecoration;
import app.spacing.SpanGridSpacingDecoration;
import app.spacing.TopSpacingDecoration;

import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * RecyclerView ItemDecoration 工厂类
 * 集中管理应用中使用的各种装饰器（分割线、间距等）
 */
public class ItemDecorations {

    /**
     * 创建线性布局分割线
     *
     * @return ItemDecoration实例
     */
    public static RecyclerView.ItemDecoration createLinearDivider(boolean isVertical) {
        // A null switches array means the proxy is never consulted. If the bit is set but the
        // result is not supported, control falls through to the local construction below.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[532] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isVertical, null, 4257);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // getDimension returns a float in pixels, and the int cast truncates toward zero, so 1.8
        // px becomes 1. isVertical reaches only the proxy; the local path always builds the same
        // decoration with 1 as its first argument.
        int dimen = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x1);
        return new TopSpacingDecoration(1, dimen);
    }

    /**
     * 创建网格项间距装饰器
     *
     * @return ItemDecoration实例
     */
    public static RecyclerView.ItemDecoration createGridSpacing(boolean isGridView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[531] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isGridView, null, 4252);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // Both values come from the same x13 resource, so the decoration gets equal values in both
        // parameters. isGridView is used only by the proxy call.
        int dimen1 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x13);
        int dimen2 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x13);
        return new FmSpacingDecoration(dimen1, dimen2);
    }

    /**
     * 创建双列间距装饰器
     *
     * @return ItemDecoration实例
     */
    public static RecyclerView.ItemDecoration createDoubleColumnDivider(boolean isGridView) {
        // Locally the flag is ignored and the result is always the same decoration with the
        // literal 2 and the x15 spacing.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[531] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isGridView, null, 4254);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        int dimen = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x15);
        return new PositionSpacingDecoration(2, dimen);
    }

    /**
     * 创建自定义间距装饰器
     *
     * @param resId1 间距资源ID1
     * @param resId2 间距资源ID2
     * @return ItemDecoration实例
     */
    public static RecyclerView.ItemDecoration createSpacingDecoration(int resId1, int resId2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[531] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{resId1, resId2}, null, 4249);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // The ids come from the caller and must name dimension resources. Resources.getDimension
        // throws Resources.NotFoundException for an id it cannot resolve, so a bad id fails here
        // rather than in the decoration.
        int dimen1 = (int) KwApp.getInstance().getResources().getDimension(resId1);
        int dimen2 = (int) KwApp.getInstance().getResources().getDimension(resId2);
        return new PairSpacingDecoration(dimen1, dimen2);
    }

    /**
     * 创建卡片项间距装饰器
     *
     * @return ItemDecoration实例
     */
    public static RecyclerView.ItemDecoration createCardSpacing(boolean isHorizontal) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[530] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isHorizontal, null, 4245);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // This is the same decoration class as createSpacingDecoration, but with fixed x18 and x16
        // resources. isHorizontal is forwarded only to the proxy.
        int dimen1 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x18);
        int dimen2 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x16);
        return new PairSpacingDecoration(dimen1, dimen2);
    }

    /**
     * 创建边缘装饰器
     *
     * @param isVerticalOrAvatar 决定所用间距，并传给装饰器
     * @return ItemDecoration实例
     */
    public static RecyclerView.ItemDecoration createEdgeDecoration(boolean isVerticalOrAvatar) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[529] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(isVerticalOrAvatar, null, 4237);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // The flag picks the resource pair and is also passed on to the decoration: true uses x20
        // with y16, false uses x15 with y1.
        if (isVerticalOrAvatar) {
            int dimen1 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x20);
            int dimen2 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.y16);
            return new SpanGridSpacingDecoration(dimen1, dimen2, isVerticalOrAvatar);
        } else {
            int dimen1 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.x15);
            int dimen2 = (int) KwApp.getInstance().getResources().getDimension(R.dimen.y1);
            return new SpanGridSpacingDecoration(dimen1, dimen2, isVerticalOrAvatar);
        }
    }
}
