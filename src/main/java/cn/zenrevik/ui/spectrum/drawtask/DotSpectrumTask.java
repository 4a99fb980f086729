/*
 * Draws a single faint white filled circle around the cover, centred in the view; the drawing does
 * not use audio data. render sets the circle's radius to half the cover size plus a 2 dp margin.
 * drawContent draws it only once that radius is positive. updateSizes picks a cover size from the
 * view dimensions while none has been set.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.zenrevik.base.util.DensityUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 在封面外围绘制半透明的圆
 */
public class DotSpectrumTask extends SpectrumDrawTask {

    /**
     * White at alpha 11 of 255, so the circle is almost transparent.
     */
    private Paint fillPaint;

    public DotSpectrumTask() {
        offsetBase = DensityUtils.dp2px(2);
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setAlpha(11);
    }

    /**
     * Does nothing; the circle never depends on spectrum levels.
     */
    @Override
    public synchronized void onSpectrumData(double[] data) {
    }

    @Override
    public void render(double[] chunks) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[901] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(chunks, this, 7211).isSupported) {
            return;
        }
        // Ignores chunks; the radius depends only on the cover size.
        radiusOffset = config.getHalfCoverSize() + offsetBase;
    }

    @Override
    public void updateSizes() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[902] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7218).isSupported) {
            return;
        }
        // Runs only when the height is known and the cover size is still below 1.
        if (config != null && config.getHeight() > 0 && config.getCoverSize() < 1) {
            float defaultPadding = config.getWidth() * 0.74f;
            final float defaultCoverSize = config.getHeight() * 0.83f;
            final float maxHeight = config.getMaxHeight();
            float max = maxHeight * 0.83f;
            final float height = config.getHeight();
            float min = height * 0.92f;
            // The result is the smallest of 74% of width, 83% of max height and 92% of height. For
            // example, width 400, height 300 and max height 400 give 296, 332 and 276, so the
            // cover size becomes 276.
            if (!(max < min)) {
                max = min;
            }
            if (!(max > defaultPadding)) {
                defaultPadding = max;
            }
            if (defaultPadding > min) {
                defaultPadding = defaultCoverSize;
            }
            config.setCoverSize((int) defaultPadding);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[901] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7213).isSupported) {
            return;
        }
        if (radiusOffset > 0) {
            canvas.drawCircle(config.getHalfWidth(), config.getHalfHeight(),
                    radiusOffset, fillPaint);
        }
    }
}
