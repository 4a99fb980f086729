/*
 * Draws a spectrum as a ring of 120 radial bars around a central cover circle, with snowflake
 * particles drifting outside it on API levels above 23. render turns one FFT frame into a closed
 * quadrilateral Path per bin, and onIdle keeps live particles moving when no frame arrives.
 * drawContent then paints the particles, a ring outline with the bars cut out of it, and the bars
 * themselves. The bar paths, particles and radiusOffset are shared between render and drawContent,
 * so drawContent always shows whatever the last completed render left behind.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;

import app.anim.RectBounds;
import app.anim.Snowflake;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumRadialBarDrawTask extends SpectrumDrawTask {
    /**
     * One reusable Path per bin, created lazily in render and rewound rather than reallocated; an
     * empty path marks a bin that fell below its threshold and is skipped when drawing.
     */
    private Path[] barPaths;
    /**
     * Per-frame statistics reset at the start of each render; peak gates the whole frame and
     * average sets the bar threshold.
     */
    private double sum;
    private double average;
    private double peak;
    /**
     * camera2 and matrix2 are handed to every Snowflake.draw call, so particles share one Camera
     * and Matrix instead of each owning its own.
     */
    private Camera camera2;
    private Matrix matrix2;
    private Paint barPaint;
    private Paint particlePaint;
    /**
     * CLEAR mode, used inside the offscreen layer to erase the bars out of the ring outline.
     */
    private PorterDuffXfermode clearXfermode;
    private int particleCount; // 雪花数量
    private Snowflake[] particles; // 雪花
    /**
     * Circle of radius radiusOffset; clipping it out keeps particles from being drawn over the
     * cover. It is only allocated on API 26+, where Canvas.clipOutPath exists, and every use is
     * behind the same check.
     */
    private Path clipPath;

    public SpectrumRadialBarDrawTask() {
        super();
        // 120 bins give 360 / 120 = 3 degrees per bar in render.
        sampleCount = 120;
        smoothOutput = false;
        barPaths = new Path[sampleCount];
        // Particles exist only above API 23; every later particle access is behind the same check,
        // matching isActive.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            particleCount = 30;
            particles = new Snowflake[particleCount];
            particlePaint = new Paint();
            particlePaint.setAntiAlias(true);
            particlePaint.setStyle(Paint.Style.STROKE);
            particlePaint.setStrokeWidth(1f);
            particlePaint.setColor(Color.WHITE);
        }

        // Gap of 7 dp between the cover edge and the ring, added to half the cover size in render.
        offsetBase = DensityUtils.dp2px(7);
        camera2 = new Camera();
        matrix2 = new Matrix();
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(1);
        barPaint.setStyle(Paint.Style.STROKE);
        // The colour is replaced from color in drawContent before anything is painted with this
        // paint.
        barPaint.setColor(Color.TRANSPARENT);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            clipPath = new Path();
        }
    }

    @Override
    public boolean isActive() {
        // Reports the effect usable only above API 23, the same level that enables particles.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M;
    }


    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        // When this Sword switch bit is set and SwordProxy reports the call supported, the method
        // returns without running its own body; the same guard opens render, onIdle and
        // drawContent.
        if (switches1 != null && (switches1[918] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7350).isSupported) {
            return;
        }
        super.updateBitmapScale();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Rewinding reuses the Path; the circle is rebuilt around the view centre at the
            // current radiusOffset.
            clipPath.rewind();
            clipPath.addCircle(config.getHalfWidth(), config.getHalfHeight(), radiusOffset, Path.Direction.CCW);
            clipPath.close();
        }

    }

    @Override
    public void onBinValue(int i, double[] fftData) {

    }

    @Override
    public void render(double[] fftData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[916] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(fftData, this, 7332).isSupported) {
            return;
        }
        // fftData must hold at least sampleCount values; a null frame leaves the previous bars and
        // particles untouched.
        if (fftData == null) return;
        sum = 0f;
        average = 0f;
        peak = 0f;
        // Ring radius is half the cover plus the 7 dp gap, recomputed each frame so a cover size
        // change shows on the next frame.
        radiusOffset = config.getHalfCoverSize() + offsetBase;
        for (int i = 0; i < sampleCount; i++) {
            sum += fftData[i];
            if (peak < fftData[i])
                peak = fftData[i];
        }
        // A frame whose loudest bin is under 1 counts as silence: the method returns before
        // rebuilding bars or moving particles, so the last shape stays on screen.
        if (peak < 1f) return;
        average = SafeMath.divideDouble(sum, sampleCount);
        float divide = SafeMath.divideFloat(360f, sampleCount);
        // Bar length is capped so a loud bin cannot grow past the cover radius.
        double maxR = config.getCoverRadius();

        for (int i = 0; i < sampleCount; i++) {
            double r = Math.abs(fftData[i]);
            // Bins below a threshold built from the frame average and the bin index get an emptied
            // path, so drawContent skips them.
            if (r < average - SafeMath.divideInt(i, sampleCount) * SafeMath.divideDouble(average, 2)) {
                if (barPaths[i] != null) {
                    barPaths[i].rewind();
                }
                continue;
            }
            if (r > maxR) {
                r = maxR;
            }
            // Each bar spans from 0.2 r inside the ring to ratio times r outside it, between the
            // angle of bin i and the next bin; with 3 degrees per bin, bin 10 covers 30 to 33
            // degrees.
            RectBounds p1 = getLine(radiusOffset - 0.2f * r, radiusOffset + ratio * r, i * divide);
            // remainderInt wraps the last bin: for i = 119 the end angle is (120 mod 120) * 3 = 0,
            // closing the ring.
            RectBounds p2 = getLine(radiusOffset - 0.2f * r, radiusOffset + ratio * r, SafeMath.remainderInt(i + 1, sampleCount) * divide);
            if (barPaths[i] == null) {
                barPaths[i] = new Path();
            } else {
                barPaths[i].rewind();
            }
            // The quadrilateral runs from the start-angle pair of points to the end-angle pair in
            // reverse order, so its outline goes round the bar without crossing itself.
            barPaths[i].moveTo(p1.getLeft(), p1.getTop());
            barPaths[i].lineTo(p1.getRight(), p1.getBottom());
            barPaths[i].lineTo(p2.getRight(), p2.getBottom());
            barPaths[i].lineTo(p2.getLeft(), p2.getTop());
            barPaths[i].close();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // 30 particles sit 360 / 30 = 12 degrees apart; each is created on first use,
            // respawned at its slot angle when dead, and otherwise advanced one step.
            float deltaAngle = SafeMath.divideFloat(360f, particles.length);
            for (int i = 0; i < particles.length; i++) {
                if (particles[i] == null) {
                    particles[i] = new Snowflake(config.getHalfCoverSize(), i * deltaAngle);
                }
                if (particles[i].isDead()) {
                    particles[i].reset(config.getHalfWidth(), config.getHalfHeight(), config.getHalfCoverSize(), i * deltaAngle);
                } else {
                    particles[i].update(config.getHalfWidth(), config.getHalfHeight(), config.getHalfMinSide());
                }
            }
        }
    }

    @Override
    public void onIdle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[918] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7348).isSupported) {
            return;
        }
        // Without audio only live particles move; dead ones wait for the next loud render to
        // respawn.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            for (int i = 0; i < particles.length; i++) {
                if (particles[i] != null && !particles[i].isDead())
                    particles[i].update(config.getHalfWidth(), config.getHalfHeight(), config.getHalfMinSide());
            }
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[917] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7338).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            // Particles are clipped to outside the ring on API 26+; on API 24 and 25 they are
            // drawn unclipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.save();
                canvas.clipOutPath(clipPath);
            }
            // Particles take the current spectrum colour, overriding the white set in the
            // constructor.
            particlePaint.setColor(color);
            for (int i = 0; i < particles.length; i++) {
                if (particles[i] != null) {
                    particles[i].draw(canvas, camera2, matrix2, particlePaint);
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.restore();
            }
        }
        // Offscreen layer so the CLEAR paint erases only the ring outline drawn into it, not what
        // is already on the canvas; restoreToCount composites the result back.
        int count = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        barPaint.setStrokeWidth(1);
        barPaint.setColor(color);
        barPaint.setMaskFilter(null);
        barPaint.setXfermode(null);

        //内圆镂空
        barPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(config.getHalfWidth(), config.getHalfHeight(), radiusOffset, barPaint);
        // After the ring is stroked, each bar is filled with CLEAR, cutting gaps in the outline
        // wherever a bar crosses it.
        barPaint.setXfermode(clearXfermode);
        barPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < barPaths.length; i++) {
            if (barPaths[i] == null || barPaths[i].isEmpty()) continue;
            canvas.drawPath(barPaths[i], barPaint);
        }
        canvas.restoreToCount(count);

        canvas.save();
        barPaint.setXfermode(null);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(color);
        // A faint fill at alpha 0x19 (25 of 255, about 10%) comes first, then a full-alpha stroke;
        // setAlpha after setColor overrides the colour's own alpha.
        barPaint.setAlpha(0x19);
        for (int i = 0; i < barPaths.length; i++) {
            if (barPaths[i] == null || barPaths[i].isEmpty()) continue;
            canvas.drawPath(barPaths[i], barPaint);
        }

        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setAlpha(0xFF);
        for (int i = 0; i < barPaths.length; i++) {
            if (barPaths[i] == null || barPaths[i].isEmpty()) continue;
            canvas.drawPath(barPaths[i], barPaint);
        }
        canvas.restore();
    }

}
