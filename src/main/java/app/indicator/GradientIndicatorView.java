/*
 * Draws a rounded bar filled with a three-colour skin gradient that follows the selected tab while
 * pages scroll. setData supplies one Bounds per tab. Each onPageScrolled call picks the left and
 * right edges of the current and next tab according to config.style. It blends them by
 * positionOffset through the config interpolators into indicatorRect, then invalidates so onDraw
 * paints that rectangle. Top and bottom are fixed on the first scroll callback and kept from then
 * on, so until data arrives and a scroll is reported the rect stays empty.
 */
package app.indicator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.layout.Bounds;
import cn.zenrevik.kwmusiccar.ui.indicator.IndicatorConfig;
import cn.zenrevik.kwmusiccar.ui.indicator.IndicatorView;
import cn.zenrevik.mod.skin.SkinManager;
import util.ViewUtils;

import java.util.List;

/**
 * Description:渐变
 */
@SuppressLint("ViewConstructor")
public class GradientIndicatorView extends View implements IndicatorView {
    private List<Bounds> dataList;
    private IndicatorConfig config;
    private Paint paint;
    private LinearGradient gradient;
    private int startColor;
    private int centerColor;
    private int endColor;
    /**
     * Written by onPageScrolled and read by onDraw; the same instance is reused for every frame.
     */
    private RectF indicatorRect = new RectF();
    /**
     * Becomes true once a scroll callback has fixed top and bottom; later callbacks only move left
     * and right.
     */
    private boolean layoutDone;

    public GradientIndicatorView(Context context, @NonNull IndicatorConfig config) {
        super(context);
        this.config = config;
        init();
    }

    private void init() {

        // When this bit of SwordSwitches.switches1 is set and SwordProxy reports the call as
        // supported, the method returns at once and skips the code below; the same guard opens
        // every method that has one.
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[531] >> 6 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, this, 4255);
            if(result.isSupported) {
                return;
            }
        }
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // updateColor writes into paint, so paint must be created before this call.
        updateColor();
        // The three gradient colours are read from SkinManager only here, so a later skin change
        // does not reach this instance.
        startColor = SkinManager.getInstance().getColor(R.color.indicatorview_start);
        centerColor = SkinManager.getInstance().getColor(R.color.indicatorview_center);
        endColor = SkinManager.getInstance().getColor(R.color.indicatorview_end);

    }

    private void updateColor() {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[536] >> 0 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, this, 4289);
            if(result.isSupported) {
                return;
            }
        }
        // While onDraw's shader is set, the shader supplies the fill and only the alpha of this
        // solid colour still applies.
        if (config.useHighlight) {
            paint.setColor(SkinManager.getInstance().getColor(R.color.text_color_highlight));
        } else {
            paint.setColor(getColor());
        }
    }

    @Override
    public void setData(List<Bounds> dataList) {
        // Kept by reference; onPageScrolled returns early while it is null or empty.
        this.dataList = dataList;
    }

    public int getColor() {
        if (config == null) {
            return 0;
        }
        return config.color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[532] >> 2 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(canvas, this, 4259);
            if(result.isSupported) {
                return;
            }
        }
        // The gradient is rebuilt on every draw from the rect's current corners and runs
        // diagonally from top-left to bottom-right. Null positions spread the three colours
        // evenly, and CLAMP extends the end colours past the rect.
        super.onDraw(canvas);
        // 创建 LinearGradient 对象
        gradient = new LinearGradient(
                indicatorRect.left, indicatorRect.top,
                indicatorRect.right, indicatorRect.bottom,
                new int[]{startColor, centerColor, endColor},
                null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        // Style 3 replaces config.cornerRadius with half the bar height, which gives pill-shaped
        // ends.
        canvas.drawRoundRect(indicatorRect, config.cornerRadius, config.cornerRadius, paint);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[533] >> 5 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyMoreArgs(new Object[]{position,positionOffset,positionOffsetPixels}, this, 4270);
            if(result.isSupported) {
                return;
            }
        }
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // positionOffset runs from 0, where the bar sits on current, to 1, where it sits on next.
        Bounds current = ViewUtils.getBoundsAt(dataList, position);
        Bounds next = ViewUtils.getBoundsAt(dataList, position + 1);

        float leftX;
        float nextLeftX;
        float rightX;
        float nextRightX;

        // Style 2 takes each tab's pivot and extent unchanged as the bar's left and right edges.
        if (config.style == 2) {
            leftX = current.pivot;
            nextLeftX = next.pivot;
            rightX = current.extent;
            nextRightX = next.extent;
        } else if (config.style == 4) {
            int w = current.width();
            // Centres a bar extraSize wide on the tab, e.g. left 100, width 60, extraSize 20 gives
            // leftX 100 + (40 >> 1) = 120 and rightX 100 + (80 >> 1) = 140.
            leftX = current.left + ((w - config.extraSize) >> 1);
            nextLeftX = next.left + ((next.width() - config.extraSize) >> 1);
            rightX = current.left + ((w + config.extraSize) >> 1);
            nextRightX = next.left + ((next.width() + config.extraSize) >> 1);
        } else if (config.style == 5) {
            int extraSize = config.extraSize;
            // Centres extraSize on the midpoint of pivot and extent, e.g. pivot 100, extent 160,
            // extraSize 20 gives (240 >> 1) = 120 and (280 >> 1) = 140.
            leftX = (current.pivot + current.extent - extraSize) >> 1;
            nextLeftX = (next.pivot + next.extent - extraSize) >> 1;
            rightX = (current.pivot + current.extent + extraSize) >> 1;
            nextRightX = (next.pivot + next.extent + extraSize) >> 1;
        } else if (config.style == 3) {
            leftX = current.pivot;
            nextLeftX = next.pivot;
            rightX = current.extent;
            nextRightX = next.extent;
            // Example: view height 100 and tab height 40 give verticalMid 30; with verticalOffset
            // 5 the bar spans top 25 to bottom 75, and cornerRadius becomes 25.
            int verticalMid = (getHeight() - current.height()) / 2;
            if (!layoutDone) {
                indicatorRect.top = verticalMid - config.verticalOffset;
                indicatorRect.bottom = getHeight() - verticalMid + config.verticalOffset;
                config.cornerRadius = (int) ((indicatorRect.bottom - indicatorRect.top) / 2.0F);
                layoutDone = true;
            }

        } else {
            // Any other style uses the tab's own left and right.
            leftX = current.left;
            nextLeftX = next.left;
            rightX = current.right;
            nextRightX = next.right;
        }

        // Example: leftX 120, nextLeftX 220 and an interpolated value v give left = 120 + 100 * v
        // + paddingX. paddingX pulls both edges inward.
        indicatorRect.left = leftX + (nextLeftX - leftX) * config.startInterpolator.getInterpolation(positionOffset) + config.paddingX;
        indicatorRect.right = rightX + (nextRightX - rightX) * config.endInterpolator.getInterpolation(positionOffset) - config.paddingX;
        // Example for BOTTOM: height 100, config.height 6 and edgeOffset 3 give top 91 and bottom
        // 97. With any other gravity, top and bottom keep their current values and the flag is
        // still set.
        if (config.style != 3 && !layoutDone) {
            if (config.gravity == Gravity.TOP) {
                indicatorRect.top = config.edgeOffset;   // y
                indicatorRect.bottom = indicatorRect.top + config.height;
            } else if (config.gravity == Gravity.BOTTOM) {
                indicatorRect.top = getHeight() - config.height - config.edgeOffset;       // y = parentHeight - height - y
                indicatorRect.bottom = getHeight() - config.edgeOffset;
            }
            layoutDone = true;
        }
        // Schedules onDraw with the new rect.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
