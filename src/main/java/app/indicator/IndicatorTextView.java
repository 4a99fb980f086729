/*
 * Tab title view that switches between a normal and a selected look, and reports where its text is
 * drawn so an indicator can be sized to it. The setters only store colours and text sizes; these
 * are applied when onSelected or onDeselected runs, so they must be set before the first selection
 * change to take effect. Each callback and bounds method first offers the call to SwordProxy
 * through a switches1 bit and skips its own body when the proxy supports it. onEnter and onLeave
 * do nothing, so there is no gradual change while scrolling.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import cn.zenrevik.kwmusiccar.ui.indicator.TabTitleView;
import cn.zenrevik.mod.skin.SkinManager;

public class IndicatorTextView extends TextView implements TabTitleView {
    /**
     * Both colour values are passed through SkinManager.getColor before use, not applied raw, and
     * they stay 0 until their setters run.
     */
    protected int normalColor;
    protected int selectedColor;
    /**
     * Text sizes are in pixels, applied with COMPLEX_UNIT_PX, and both stay 0 until setTextSizes
     * is called.
     */
    protected float normalTextSize;
    protected float selectedTextSize;

    public IndicatorTextView(Context context) {
        super(context);
        // Centred, single-line and end-ellipsized by default; LeftTabView changes only the
        // gravity.
        setGravity(Gravity.CENTER);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        byte[] switches1 = SwordSwitches.switches1;
        // For these void callbacks, isSupported alone decides whether the local style change is
        // skipped.
        if (switches1 != null && (switches1[523] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, totalCount}, this, 4187).isSupported) {
            return;
        }
        getPaint().setFakeBoldText(false);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        setTextColor(SkinManager.getInstance().getColor(normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[522] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, totalCount}, this, 4183).isSupported) {
            return;
        }
        getPaint().setFakeBoldText(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
        setTextColor(SkinManager.getInstance().getColor(selectedColor));
    }

    @Override
    public int getContentLeft() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[524] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4195);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Rect rect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
        // Text is taken as centred, so the left edge is the view centre minus half the measured
        // text width. For example, left 100, width 200 and text 80 wide give 100 + 100 - 40 = 160;
        // integer division drops odd halves.
        return this.getLeft() + this.getWidth() / 2 - rect.width() / 2;
    }

    @Override
    public int getContentRight() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[525] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4204);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Rect rect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
        // Mirror of getContentLeft: right 300, width 200 and text 80 wide give 300 - 100 + 40 =
        // 240.
        return this.getRight() - this.getWidth() / 2 + rect.width() / 2;
    }

    @Override
    public int getContentTop() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[526] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4211);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Rect rect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
        // Unlike left and right, top and bottom are getTextBounds coordinates relative to the text
        // baseline, so top is normally negative and is not offset by the view's position.
        return rect.top;
    }

    @Override
    public int getContentBottom() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[526] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4216);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Rect rect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
        return rect.bottom;
    }

    /**
     * 设置默认颜色
     *
     * @param normalColor 默认文字颜色
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }


    /**
     * 设置选中后的颜色
     *
     * @param selectedColor 选中后的文字颜色
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * 设置选中状态和普通状态的字体大小
     *
     * @param selectedTextSize 选项状态文字大小
     * @param normalTextSize   普通状态文字大小
     */
    public void setTextSizes(float selectedTextSize, float normalTextSize) {
        this.selectedTextSize = selectedTextSize;
        this.normalTextSize = normalTextSize;
    }

}
