/*
 * Left-aligned tab title whose reported content runs from the view's left edge to that edge plus
 * the measured text width, so an indicator follows left-aligned text.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LeftTabView extends IndicatorTextView {

    public LeftTabView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

    }

    @Override
    public int getContentLeft() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[526] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4215);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Under LEFT gravity the text starts at the left edge; padding is not added.
        return this.getLeft();
    }

    @Override
    public int getContentRight() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[527] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4220);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Rect rect = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), rect);
        // Example: left 50 and text 80 wide give 130.
        return this.getLeft() + rect.width();
    }
}
