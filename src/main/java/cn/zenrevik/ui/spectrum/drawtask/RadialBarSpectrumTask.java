/*
 * Turns a spectrum frame into a ring of 360 radial bars around the view center, one per degree.
 * render lazily creates a DotLine for each angle and sets its length from the matching spectrum
 * value. drawContent then draws every bar with the shared paint at radiusOffset from the center
 * that config gives. The bars array is the state the two methods share, so nothing is drawn until
 * render has run once with data.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.anim.DotLine;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RadialBarSpectrumTask extends SpectrumDrawTask {
    private Paint barPaint;
    /**
     * One DotLine per sample, created on first use in render; a null first entry tells drawContent
     * that render has not filled the array yet.
     */
    private DotLine[] bars;

    public RadialBarSpectrumTask() {
        maxValue = DensityUtils.dp2px(35.0f);
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setColor(SpectrumDrawTask.TRANSLUCENT_WHITE);
        barPaint.setStrokeWidth(DensityUtils.dp2px(1.0f));
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setAntiAlias(true);
        smoothOutput = false;
        sampleCount = 360;
        offsetBase = DensityUtils.dp2px(15.0f);
        bars = new DotLine[sampleCount];
    }

    @Override
    public void onColorChanged(int color) {
        // When the switch bit is set and the proxy reports the call as supported, the method
        // returns without running its own body; render and drawContent use the same guard.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[907] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(color), this, 7258);
            if (proxyResult.isSupported) {
                return;
            }
        }
        barPaint.setColor(color);
    }

    /**
     * Reads spectrumValues[i] for each of the sampleCount bars, so the array must hold at least
     * that many values; a null or empty array leaves the bars unchanged.
     */
    @Override
    public void render(double[] spectrumValues) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[907] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(spectrumValues, this, 7260);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (spectrumValues != null && spectrumValues.length >= 1) {
            // 360 / 360 gives one degree between neighboring bars, so bar i sits at i degrees.
            float angleStep = SafeMath.divideFloat(360.0f, (float) sampleCount);
            for (int i = 0; i < sampleCount; i++) {
                if (bars[i] == null) {
                    bars[i] = new DotLine(i * angleStep, 16);
                }
                double translate = spectrumValues[i];
                // Values under 2 are drawn as length 1, so silent bins still show a short stub:
                // 0.0 and 1.7 both become 1.0, while 2.0 is kept.
                if (translate < 2.0d) {
                    translate = 1.0d;
                }
                bars[i].setLength(translate);
            }
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[907] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(canvas, this, 7263);
            if (proxyResult.isSupported) {
                return;
            }
        }
        DotLine[] currentBars = bars;
        // Checking only the first entry is enough because render fills every slot in one pass.
        if (currentBars != null && currentBars[0] != null) {
            int length = currentBars.length;
            for (int i = 0; i < length; i++) {
                currentBars[i].draw(canvas, barPaint, radiusOffset, config.getCenterX(), config.getCenterY());
            }
        }
    }
}
