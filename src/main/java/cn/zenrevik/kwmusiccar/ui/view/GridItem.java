/*
 * Frame layout that measures itself and its children as a square whose side is the smaller of the
 * width and height it is offered.
 */
package cn.zenrevik.kwmusiccar.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GridItem extends FrameLayout {
    public GridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[614] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, 4915).isSupported) {
            return;
        }
        // With a default of 0, getDefaultSize returns the spec size for AT_MOST and EXACTLY and 0
        // for UNSPECIFIED, so an unspecified dimension makes the square 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        final int childWidthSize = getMeasuredWidth();
        // 取宽高较小值，测量为正方形
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(getMeasuredHeight(), childWidthSize), MeasureSpec.EXACTLY);
        // The same exact spec goes into both dimensions; for example, 200 wide and 300 tall
        // offered gives a final size of 200 by 200.
        super.onMeasure(childHeightSpec, childHeightSpec);
    }
}
