/*
 * Draws the spectrum as radial lines, one RectBounds element per sample, spaced evenly around the
 * full circle. initPaints fixes the angle step from sampleCount and sets up the round-capped
 * paint. createElement and updateElement turn a sample value into line bounds at that element's
 * angle. drawContent strokes every element with the current color, and updateBitmapScale moves
 * radiusOffset and empties the element list under the same class lock that drawContent takes.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.anim.RectBounds;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class LineDrawTask extends PointSpectrumTask<RectBounds> {

    private Paint linePaint;

    private float angleStep;

    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[929] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7440).isSupported) {
            return;
        }
        if (config == null) {
            return;
        }
        // Lines start offsetBase beyond the cover edge, which is 7 dp once initPaints has run;
        // without a config the method returns before the superclass call, and the element list is
        // left as it is.
        radiusOffset = offsetBase + config.getHalfCoverSize();
        super.updateBitmapScale();
        synchronized (LineDrawTask.class) {
            // Cleared so that no line keeps geometry computed for the old scale.
            elements.clear();
        }
    }

    @Override
    public void onBinValue(int bin, double[] mags) {
    }

    @Override
    public void initPaints() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[909] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7274).isSupported) {
            return;
        }
        // With 128 samples each step is 2.8125 degrees, so element 32 points at 90 degrees;
        // sampleCount must already be set when this runs.
        angleStep = SafeMath.divideFloat(360.f, sampleCount);
        elements = new ArrayList<>(sampleCount);
        offsetBase = DensityUtils.dp2px(7f);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setTextSize(28);
        linePaint.setStrokeWidth(DensityUtils.dp2px(2.5f));
    }

    @Override
    public void onElementsUpdated() {

    }

    @Override
    public void updateElement(RectBounds element, double value, int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[910] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{element, value, id}, this, 7282).isSupported) {
            return;
        }

        // keep a minimal visible line length
        if (value < 1.d) {
            value = 1;
        }

        fillPoint(element, radiusOffset + Math.abs(value) * ratio, id * angleStep);

    }

    @Override
    public RectBounds createElement(double value, int id) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[909] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, id}, this, 7278);
            if (result.isSupported) {
                return (RectBounds) result.result;
            }
        }
        // The line built here is overwritten straight away by updateElement, which also applies the
        // minimum length.
        RectBounds elem = getLine(radiusOffset, radiusOffset + Math.abs(value) * ratio, id * angleStep);
        updateElement(elem, value, id);
        return elem;
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[921] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7373).isSupported) {
            return;
        }
        // The colour is read on every draw, so a new color shows without rebuilding the elements.
        linePaint.setColor(color);
        synchronized (LineDrawTask.class) {
            for (int i = 0; i < elements.size(); i++) {
                RectBounds rect = elements.get(i);
                canvas.drawLine(rect.getLeft(), rect.getTop(), rect.getRight(), rect.getBottom(), linePaint);
            }
        }
    }
}
