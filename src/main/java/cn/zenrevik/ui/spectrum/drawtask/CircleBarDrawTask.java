/*
 * Draws a ring of 128 spectrum bars around the cover: render turns each sample frame into line
 * bounds, and drawContent paints them. The first render after construction or after
 * updateBitmapScale builds the ShaderPaint list through createBars; later renders rewrite it in
 * place through updateBars. Between frames, onIdle moves each bar's pair of outer markers together
 * by half a pixel per side, and isActive stays true until they have all met. extractColor derives
 * lightColor and darkColor2 from the cover, and onColorChanged and updateBitmapScale turn them
 * into the bar colour and the gradient. All access to the bar list locks the CircleBarDrawTask
 * class object, so every instance shares one lock.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.palette.graphics.Palette;

import app.anim.ShaderPaint;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class CircleBarDrawTask extends SpectrumDrawTask {
    /**
     * A bar counts as active, and gets a gradient line, only when its raw sample exceeds this
     * length in pixels; smaller samples are rescaled instead.
     */
    private float threshold = DensityUtils.dp2px(7f);
    private float padding = DensityUtils.dp2px(7f);

    private float lineHalfWidth = 1.f;
    /**
     * Stops for a three-colour gradient; LinearGradient needs gradientColors to have the same
     * length as this array.
     */
    private float[] gradientPositions = new float[]{0.f, 0.45f, 1.f};
    protected Paint ghostPaint, barPaint, faintPaint;

    /**
     * In this file only extractColor assigns these: lightColor becomes the barPaint colour in
     * onColorChanged, and darkColor2 starts the gradient.
     */
    protected int lightColor, darkColor2;
    protected int[] gradientColors;
    /**
     * Degrees between neighbouring bars: 360 / 128 = 2.8125.
     */
    private float angleStep = 0.f;
    /**
     * Set by render, cleared by onIdle once no outer marker moved, and reported by isActive.
     */
    private boolean dirty;

    private float strokeWidth;

    private float innerRadius;

    /**
     * Filled with 128 bars by createBars and emptied by updateBitmapScale; read and changed only
     * under the class lock.
     */
    private List<ShaderPaint> bars;


    /**
     * Sets 384 samples with smoothing and binning off, a 10 px butt-capped stroke for barPaint and
     * faintPaint, and a 1 px translucent white outline for ghostPaint; onColorChanged and
     * updateBitmapScale replace these colours later.
     */
    public CircleBarDrawTask() {
        new Camera();
        new Matrix();
        dirty = true;
        sampleCount = 384;
        angleStep = SafeMath.divideFloat(360.f, 128);
        smoothOutput = false;
        binEnabled = false;
        offsetBase = DensityUtils.dp2px(10f);
        bars = new ArrayList<>(128);
        strokeWidth = 1.f + 9.f;
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(strokeWidth);
        barPaint.setStrokeCap(Paint.Cap.BUTT);
        gradientColors = new int[]{0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff, 0x00000000};
        ghostPaint = new Paint();
        ghostPaint.setAntiAlias(true);
        ghostPaint.setStrokeCap(Paint.Cap.BUTT);
        ghostPaint.setColor(0xffffffff);
        ghostPaint.setAlpha(50);
        ghostPaint.setStrokeWidth(1.f);
        ghostPaint.setStyle(Paint.Style.STROKE);
        faintPaint = new Paint();
        faintPaint.setAntiAlias(true);
        faintPaint.setStrokeWidth(strokeWidth);
        faintPaint.setStrokeCap(Paint.Cap.BUTT);
        faintPaint.setColor(0xffffffff);
    }

    /**
     * Rewrites the 128 existing bars from a new frame. Unlike createBars, it boosts short samples
     * by 1.6 instead of damping them, scales the inner line by ratio and lengthens the gradient
     * line by 10. Only active bars get a new shader; inactive ones keep their old shader but
     * drawContent skips them.
     */
    private void updateBars(double[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[916] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 7331).isSupported) {
            return;
        }
        int id = 0, off = 0;
        float degree;
        double val, level;
        for (int i = 0; i < 128; i++, off += 3) {
            degree = i * angleStep;
            ShaderPaint paint = bars.get(i);
            paint.radius = degree;
            // spread the 128 bars over the first 384 samples
            id = ((off % 110) + (off / 110));
            // Indices stay within 0..110: i = 73 gives off = 219 and 109 + 1 = 110, while i = 37
            // gives off = 111 and 1 + 1 = 2.
            val = data[id];
            // For example, a 5 px sample becomes 8 px; active is still decided from the unboosted
            // value kept in level.
            if (val < threshold) {
                val *= 1.6f;
            }
            level = data[id];
            // angle holds the bar length, never below 2; the inner line runs from radiusOffset
            // outward by angle times ratio at this bar's degree.
            paint.angle = Math.max(val, 2.0);
            paint.innerBounds = getLine(radiusOffset, radiusOffset + paint.angle * ratio, degree);
            // With val 20 the gradient line ends 20 / 0.45 + 10 ≈ 54.4 px past radiusOffset.
            paint.endBounds = getLine(radiusOffset, radiusOffset + val / 0.45f + 10f, degree);
            val = data[SafeMath.remainderInt(off + 1, 128)] * 2;
            // Built at degree 0 and centred on innerRadius, with a length of twice the next
            // sample; drawContent places it by rotating the canvas, and onIdle shrinks it.
            paint.outerBounds = getLine(innerRadius - val / 2, innerRadius + val / 2, 0);
            val = data[SafeMath.remainderInt(off + 2, 128)] * 1.5f;
            // The faint start line is never shorter than threshold.
            val = Math.max(threshold, val);
            val += radiusOffset;
            paint.active = level > threshold;
            paint.startBounds = getLine(radiusOffset, val, 0);

            if (paint.active) {
                // The gradient runs horizontally between the end line's left and right x at the
                // view's vertical centre, using the current gradientColors.
                paint.applyShader(new LinearGradient(paint.endBounds.getLeft(), config.getHalfHeight(), paint.endBounds.getRight(), config.getHalfHeight(), gradientColors, gradientPositions, Shader.TileMode.CLAMP), strokeWidth);
            }
        }
    }

    /**
     * Builds all 128 bars from the first frame and appends them; render calls it while holding the
     * class lock. Short samples are damped by 0.65 here (5 px becomes 3.25 px), and the inner line
     * is not scaled by ratio.
     */
    private void createBars(double[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[916] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 7334).isSupported) {
            return;
        }
        int id = 0, off = 0;
        float degree;
        double val;
        for (int i = 0; i < 128; i++, off += 3) {
            degree = i * angleStep;
            ShaderPaint paint = new ShaderPaint();
            paint.radius = degree;
            // spread the 128 bars over the first 384 samples
            id = ((off % 110) + (off / 110));
            val = data[id];
            if (val < threshold) {
                val *= 0.65f;
            }
            paint.angle = Math.max(val, 2.0);
            paint.innerBounds = getLine(radiusOffset, radiusOffset + paint.angle, degree);
            paint.endBounds = getLine(radiusOffset, radiusOffset + val / 0.45f, degree);
            val = data[SafeMath.remainderInt(off + 1, 128)] * 2;
            paint.outerBounds = getLine(innerRadius - val / 2, innerRadius + val / 2, 0);
            val = data[SafeMath.remainderInt(off + 2, 128)] * 1.5f;
            val = Math.max(threshold, val);
            val += radiusOffset;
            paint.active = data[id] > threshold;
            paint.startBounds = getLine(radiusOffset, val, 0);

            if (paint.active) {
                paint.applyShader(new LinearGradient(paint.endBounds.getLeft(), config.getHalfHeight(), paint.endBounds.getRight(), config.getHalfHeight(), gradientColors, gradientPositions, Shader.TileMode.CLAMP), strokeWidth);
            }
            bars.add(paint);
        }
    }

    /**
     * True right after every render, and until onIdle finds no outer marker left to move.
     */
    @Override
    public boolean isActive() {
        return dirty;
    }

    /**
     * barPaint takes lightColor, not the given color, which tints only the ghost paint (alpha 50)
     * and the faint paint (alpha 25). The rebuilt gradientColors reach the bars only when
     * createBars or updateBars next applies a shader.
     */
    @Override
    public void onColorChanged(int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[914] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(color, this, 7316).isSupported) {
            return;
        }
        barPaint.setColor(lightColor);

        ghostPaint.setColor(color);
        ghostPaint.setAlpha(50);
        faintPaint.setColor(color);
        faintPaint.setAlpha(25);

        ArrayList<Integer> array = new ArrayList<>();
        array.add(darkColor2);
        array.add(withAlpha(0.9f, darkColor2));
        array.add(Color.TRANSPARENT);

        gradientColors = new int[array.size()];
        for (int i = 0; i < gradientColors.length; i++) {
            gradientColors[i] = array.get(i);
        }
    }

    /**
     * Recomputes the radii for the new scale and empties bars under the lock, so drawContent draws
     * nothing until the next render rebuilds all 128 bars.
     */
    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[914] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7320).isSupported) {
            return;
        }
        super.updateBitmapScale();
        synchronized (CircleBarDrawTask.class) {
            bars.clear();
        }
        if (config != null) {

            // innerRadius lies a third of the cover radius past the cover edge, but never closer
            // than radiusOffset + threshold + padding; halfCoverSize 200 and coverRadius 150 give
            // 250 when that floor is lower.
            innerRadius = Math.max((config.getHalfCoverSize() + config.getCoverRadius() / 3.f), radiusOffset + threshold + padding);
            maxValue = Math.max(config.getCoverRadius() * 2 / 3.f, threshold + padding);

            ArrayList<Integer> array = new ArrayList<>();
            array.add(darkColor2);
            array.add(withAlpha(0.9f, darkColor2));
            array.add(Color.TRANSPARENT);

            // Three colours match the three stops: darkColor2, then the same colour passed through
            // withAlpha(0.9f), then transparent.
            gradientColors = new int[array.size()];
            for (int i = 0; i < gradientColors.length; i++) {
                gradientColors[i] = array.get(i);
            }

            // No colour argument is passed here, so the inherited color field is used.
            ghostPaint.setColor(color);
            ghostPaint.setAlpha(50);
            faintPaint.setColor(color);
            faintPaint.setAlpha(25);
        }
    }

    /**
     * Marks the task dirty and fills bars from data under the class lock, building them when fewer
     * than 128 exist and updating them in place otherwise.
     */
    @Override
    public void render(double[] data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[915] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 7325).isSupported) {
            return;
        }
        synchronized (CircleBarDrawTask.class) {
            dirty = true;
            if (bars.size() < 128) {
                createBars(data);
            } else {
                updateBars(data);
            }
        }
    }

    /**
     * Each call narrows every outer marker pair by 1 px in total; left 100 and right 104 meet at
     * 102 after four calls, and the fifth call moves nothing and leaves dirty false, so later
     * calls return at once.
     */
    @Override
    public void onIdle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[918] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7347).isSupported) {
            return;
        }
        if (!dirty) {
            return;
        }
        synchronized (CircleBarDrawTask.class) {
            dirty = false;
            // move the outer markers towards each other until they meet
            for (int i = 0; i < bars.size(); i++) {
                ShaderPaint bar = bars.get(i);
                if (bar.outerBounds.getLeft() < bar.outerBounds.getRight()) {
                    bar.outerBounds.setLeft(bar.outerBounds.getLeft() + 0.5f);
                    bar.outerBounds.setRight(bar.outerBounds.getRight() - 0.5f);
                    dirty = true;
                }
            }
        }
    }

    /**
     * Draws nothing until 128 bars exist. The first pass rotates the canvas about the view centre
     * by each bar's radius field plus 40 degrees, then draws the ghost ticks and the faint start
     * line. The second pass is unrotated: it draws the gradient line of each active bar and then
     * the solid inner line over it.
     */
    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[917] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7339).isSupported) {
            return;
        }
        if (canvas == null) {
            return;
        }
        synchronized (CircleBarDrawTask.class) {
            int size = bars.size();
            if (size < 128) {
                return;
            }
            ShaderPaint bar;
            for (int i = 0; i < size; i++) {
                bar = bars.get(i);
                canvas.save();
                canvas.rotate(bar.radius + 40, config.getHalfWidth(), config.getHalfHeight());
                if (bar.outerBounds != null) {
                    // Each tick is a vertical stroke 2 * lineHalfWidth long, drawn at one end of
                    // outerBounds.
                    canvas.drawLine(bar.outerBounds.getLeft(), bar.outerBounds.getTop() - lineHalfWidth, bar.outerBounds.getLeft(), bar.outerBounds.getTop() + lineHalfWidth, ghostPaint);
                    canvas.drawLine(bar.outerBounds.getRight(), bar.outerBounds.getBottom() - lineHalfWidth, bar.outerBounds.getRight(), bar.outerBounds.getBottom() + lineHalfWidth, ghostPaint);
                }
                if (bar.startBounds != null) {
                    canvas.drawLine(bar.startBounds.getLeft(), bar.startBounds.getTop(), bar.startBounds.getRight(), bar.startBounds.getBottom(), faintPaint);
                }
                canvas.restore();
            }

            for (int i = 0; i < size; i++) {
                bar = bars.get(i);
                if (bar.active && bar.endBounds != null) {
                    try {
                        // If one gradient line fails to draw, the error is caught and the rest of
                        // the ring still draws.
                        bar.paint.setStrokeWidth(strokeWidth);
                        canvas.drawLine(bar.endBounds.getLeft(), bar.endBounds.getTop(), bar.endBounds.getRight(), bar.endBounds.getBottom(), bar.paint);
                    } catch (Throwable e) {
                    }
                }
                if (bar.innerBounds != null) {
                    canvas.drawLine(bar.innerBounds.getLeft(), bar.innerBounds.getTop(), bar.innerBounds.getRight(), bar.innerBounds.getBottom(), barPaint);
                }

            }


        }
    }

    /**
     * Returns dominantColor unchanged whenever it differs from TRANSLUCENT_WHITE. Otherwise it
     * analyses the bitmap with Palette, stores darkColor2 and lightColor, and returns lightColor.
     * A null or recycled bitmap, no usable swatch or an exception gives TRANSLUCENT_WHITE, and an
     * early failure leaves both colours as they were.
     */
    @Override
    public int extractColor(Bitmap bmp) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[913] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bmp, this, 7306);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (dominantColor != TRANSLUCENT_WHITE) {
            return dominantColor;
        }
        if (bmp == null || bmp.isRecycled()) {
            KwLegacyLog.infoLegacy("getColor", "--getColor---bmp is " + (bmp == null ? "null" : (" Recycled:" + bmp.isRecycled())));
            return TRANSLUCENT_WHITE;
        }

        Palette palette = null;
        try {
            palette = Palette.from(bmp).generate();
            if (palette == null) {
                return TRANSLUCENT_WHITE;
            }

            // Falls back from the dominant swatch to the muted one, then the vibrant one, then the
            // first non-null swatch.
            Palette.Swatch swatch = palette.getDominantSwatch();
            if (swatch == null) {
                swatch = palette.getMutedSwatch();
            }
            if (swatch == null) {
                swatch = palette.getVibrantSwatch();
            }
            if (swatch == null) {
                for (Palette.Swatch candidate : palette.getSwatches()) {
                    if (candidate != null) {
                        swatch = candidate;
                        break;
                    }
                }
            }
            if (swatch == null) {
                KwLegacyLog.infoLegacy("getColor", "--getColor---swatch is null");
                return TRANSLUCENT_WHITE;
            }
            float[] points = new float[3];


            Color.colorToHSV(swatch.getRgb(), points);

            final float greyThreshold = 0.02f;
            // Near-grey colours (saturation under 0.02) stay grey; other saturations map into
            // about 0.09..0.71, so 0.5 becomes 0.395.
            if (points[1] < greyThreshold) {
                points[1] = 0.f;
            } else {
                points[1] = (points[1] * 0.63f + 0.08f);
            }

            // The dark colour's brightness is squeezed into 0.55..0.77, so 0.4 becomes 0.638.
            points[2] = points[2] * 0.22f + 0.55f;
            int dark = Color.HSVToColor(points);
            darkColor2 = dark;
            // points was changed above, so the HSV values are read from the swatch again before
            // the light colour is derived.
            points = new float[3];
            Color.colorToHSV(swatch.getRgb(), points);

            if (points[1] < greyThreshold) {
                points[1] = 0.f;
            } else {
                points[1] = (points[1] * 0.63f + 0.08f);
            }


            // The light colour's brightness falls in 0.75..0.97, so 0.4 becomes 0.838.
            points[2] = points[2] * 0.22f + 0.75f;
            int light = Color.HSVToColor(points);
            lightColor = light;
            return lightColor;
        } catch (Exception e) {
            e.printStackTrace();
            KwLegacyLog.infoLegacy("getColor", "--getColor---exception:" + e.getMessage());
            return TRANSLUCENT_WHITE;
        }
    }
}
