/*
 * Draws a spectrum ring built from 17 elements. Each element holds two points: a spectrum-scaled
 * outer point at a fixed angle, and a smaller inner point whose angle is rotated by the static
 * phase. onElementsUpdated closes each point set into a smooth cubic loop via smoothCurves and
 * buildCurvePath. On supported SDKs it subtracts the clip circle so that neither shape covers the
 * inner disc. updateBitmapScale caches the radius and center Y, and rebuilds the clip circle, halo
 * particles and dots when either changes. drawContent then paints dots, both paths, the circle
 * outline and the halos. The halos and dots lists are shared with the drawing thread and are
 * locked on each use.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;

import app.anim.CubicCurve;
import app.anim.FadingTriangle;
import app.anim.QuadPoints;
import app.animation.AccelAnimator;
import app.animation.EasedParticle;
import app.animation.Particle;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.ui.spectrum.FftUtils;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RingSpectrumDrawTask extends PointSpectrumTask<QuadPoints> {
    /**
     * Static and shared by all instances. updateElement multiplies it by sampleCount to rotate the
     * inner point set by that many angular steps.
     */
    public static double phase;
    /**
     * Pixels beyond radiusOffset that each halo particle set can travel.
     */
    protected int haloSpreadA = 60;
    protected int haloSpreadB = 60;
    /**
     * Number of dots seeded by FftUtils.addParticles on each geometry rebuild.
     */
    public static int dotCount = 10;
    Random random2 = new Random();
    private Path topPath;
    private Path bottomPath;
    private Path clipPath;
    List<PointF> topPoints;
    private List<FadingTriangle> dots;

    List<PointF> bottomPoints;
    private List<Particle> halos = new ArrayList<>();
    private Paint pathPaint;
    private Paint innerPaint;
    private Paint strokePaint;
    private Paint dotPaint;
    private Paint circlePaint;
    private CubicCurve mPolygonSmoothCurves[];
    private CubicCurve mBottomSmoothCurves[];
    /**
     * Control points sit 1/smoothing (here a quarter) of the neighbor-to-neighbor difference away
     * from each point. Larger values give tighter corners.
     */
    private float smoothing = 4.0f;
    /**
     * Fractions applied to the alpha of the incoming color: 90/255 (about 0.35) for the top path
     * and 160/255 (about 0.63) for the bottom path.
     */
    private double pathAlpha = 0x5a / 255.0;
    private double innerAlpha = 0xa0 / 255.0;

    /**
     * Caller must hold the dots lock; onElementsUpdated does so.
     */
    private void updateDots() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[910] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7284).isSupported) {
            return;
        }
        radiusOffset = config.getRadius() + offsetBase;
        final float height = config.getHeight();
        for (int i = 0; i < dots.size(); i++) {
            FadingTriangle dot = dots.get(i);
            // nextInt(2) yields a step of 0 or 1, so each dot either pauses or advances by one
            // this frame.
            final float step = random2.nextInt(2);
            dot.setStep(step);
            //判断点是否可以移动到可视范围
            if (!dot.isVisible(height)) {
                //获取当前半径,求百分比
                final float percent = SafeMath.divideFloat(height - radiusOffset, height);
                final float alpha = percent * 255;
                FftUtils.resetParticle(dot, radiusOffset);
                // The step is applied again after the reset, so the new step stays in effect after
                // FftUtils.resetParticle.
                dot.setStep(step);
                dot.setAlpha((int)alpha);
            } else if (dot.isVisible(height)) {
                dot.fade(height);
            }
        }
    }

    @Override
    public void updateElement(QuadPoints element, double amount, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[911] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{element, amount, index}, this, 7292).isSupported) {
            return;
        }
        radiusOffset = config.getRadius() + offsetBase;
        // With sampleCount 17 each element is 360 / 17 ≈ 21.18 degrees apart.
        float angle = SafeMath.divideFloat(360, sampleCount);
        double value = Math.abs(amount);
        // Amplitudes above 60 are damped by 1.5, so 90 becomes 60. Values under 10 collapse to
        // 0.1, so quiet bins sit on the base circle.
        if (value > 60) {
            value = value / 1.5;
        }
        if (value < 10) {
            value = 0.1D;
        }

        // Every third element (0, 3, 6, ...) is always flattened to 0.1, which gives the ring its
        // alternating spikes.
        if (index % 3 == 0) {
            value = 0.1D;
        }
        // The first third of the elements (indices 0..4 when there are 17) are scaled by 1/1.5 and
        // the rest by 1/1.1. Example: value 60 at index 7 puts the outer point at radiusOffset +
        // 54.5 along 148.2 degrees.
        if (index < elements.size() / 3) {
            element.first.x = polarX(radiusOffset + value / 1.5D, index * angle);
            element.first.y = polarY(radiusOffset + value / 1.5D, index * angle);
        } else {
            element.first.x = polarX(radiusOffset + value / 1.1D, index * angle);
            element.first.y = polarY(radiusOffset + value / 1.1D, index * angle);
        }
        // Java evaluates this as (angle * (index + sampleCount * phase)) % 360 and then truncates
        // to int. Example: phase 0.5, index 2 gives 21.18 * 10.5 ≈ 222.4, so the point lands at
        // 222 degrees.
        final int offsetAngle = (int)(angle * (index + sampleCount * phase) % 360);
        if (index < elements.size() / 3) {
            element.second.x = polarX(radiusOffset + value / 3, (float)offsetAngle);
            element.second.y = polarY(radiusOffset + value / 3, (float)offsetAngle);
        } else {
            element.second.x = polarX(radiusOffset + value / 2, (float)offsetAngle);
            element.second.y = polarY(radiusOffset + value / 2, (float)offsetAngle);
        }
    }

    @Override
    public void onColorChanged(int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[915] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(color), this, 7327).isSupported) {
            return;
        }
        // setColor replaces the paint's alpha too, so the scaled alpha must be set after it.
        // Example: an incoming color with alpha 255 gives a path alpha of 90 and an inner alpha of
        // 160.
        pathPaint.setColor(this.color);
        pathPaint.setAlpha((int)(Color.alpha(color) * pathAlpha));
        innerPaint.setColor(this.color);
        innerPaint.setAlpha((int)(Color.alpha(color) * innerAlpha));
        strokePaint.setColor(this.color);
        circlePaint.setColor(this.color);
    }

    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[914] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7314).isSupported) {
            return;
        }
        if (config == null) {
            return;
        }
        super.updateBitmapScale();
        // baseRadius and startAngle store the last radius and center Y used. Rebuilding the clip
        // circle, 2880 halo particles and the dots only happens when one of them moves.
        if (baseRadius != radiusOffset || startAngle != config.getCenterY()) {
            baseRadius = radiusOffset;
            startAngle = config.getCenterY();
            clipPath.rewind();
            clipPath.addCircle(config.getCenterX(), config.getCenterY(), radiusOffset, Path.Direction.CCW);
            synchronized (halos) {
                halos.clear();
                // Halos are only built above SDK M. Otherwise the list stays empty, and the update
                // and draw loops over it do nothing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    // Because i % 360 is the angle, each degree gets 4 particles in this set. Each
                    // set uses its own spread, fallback color and a random duration from
                    // AccelAnimator.duration plus a minimum of 1200 ms or 600 ms.
                    for (int i = 0; i < 1440; i++) {
                        Particle particle = new EasedParticle(radiusOffset, radiusOffset + haloSpreadA, config.getCenterX(),
                                config.getCenterY(), (i * 1.0f) % 360, dotPaint, random2);
                        particle.setFallbackColor(color);
                        particle.setDuration(random2.nextInt(AccelAnimator.duration) + 1200);
                        halos.add(particle);
                    }
                    int colorWhite = KwApp.getInstance().getResources().getColor(R.color.white60);
                    for (int i = 0; i < 1440; i++) {
                        Particle particle = new EasedParticle(radiusOffset, radiusOffset + haloSpreadB, config.getCenterX(),
                                config.getCenterY(), (i * 1.0f) % 360, dotPaint, random2);
                        particle.setFallbackColor(colorWhite);
                        particle.setDuration(random2.nextInt(AccelAnimator.duration) + 600);
                        halos.add(particle);
                    }
                }
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                // Dots are regenerated under their lock so drawContent never iterates a
                // half-filled list.
                synchronized (dots) {
                    dots.clear();
                    FftUtils.addParticles(dots, dotCount, radiusOffset);
                }
            }
        }
    }

    @Override
    public QuadPoints createElement(double amount, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[911] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{amount, index}, this, 7289);
            if (proxyResult.isSupported) {
                return (QuadPoints)proxyResult.result;
            }
        }
        // A new element is filled by the same path as later frames, so both points are valid from
        // the start.
        QuadPoints point = new QuadPoints();
        updateElement(point, amount, index);
        return point;
    }

    @Override
    public void onElementsUpdated() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[912] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7303).isSupported) {
            return;
        }
        // Top and bottom lists are rebuilt from the elements on each pass. smoothCurves reuses the
        // existing CubicCurve arrays and refills them in place.
        int mapPointsSize = elements.size();
        if (mapPointsSize > 0) {
            topPoints.clear();
            bottomPoints.clear();
            for (int i = 0; i < mapPointsSize; i++) {
                topPoints.add(elements.get(i).first);
                bottomPoints.add(elements.get(i).second);
            }
            mPolygonSmoothCurves = smoothCurves(mPolygonSmoothCurves, topPoints);
            mBottomSmoothCurves = smoothCurves(mBottomSmoothCurves, bottomPoints);
            topPath.rewind();
            bottomPath.rewind();
            buildCurvePath(mPolygonSmoothCurves, topPath, 0);
            buildCurvePath(mBottomSmoothCurves, bottomPath, 1);
            // Android 7.0/7.1 上不做 Path.op 裁剪
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    bottomPath.op(clipPath, Path.Op.DIFFERENCE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    topPath.op(clipPath, Path.Op.DIFFERENCE);
            }

        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            synchronized (dots) {
                updateDots();
            }
        }
        synchronized (halos) {
            for (int i = 0; i < halos.size(); i++) {
                Particle particle = halos.get(i);
                particle.update();
            }
        }
    }

    @Override
    public void onBinValue(int binIndex, double[] bins) {
        // On every third frame the bin value is zeroed before it reaches the elements, which keeps
        // the spikes pulsing.
        if (frameCount % 3 == 0) {
            bins[binIndex] = 0;
        }
    }

    /**
     * Index selects which point of each element the path follows; onElementsUpdated passes 0 for
     * the top path and 1 for the bottom path. The curve array must hold one entry per element.
     * Curve i ends at element i + 1, and the last curve returns to element 0, so the path is
     * closed.
     */
    private void buildCurvePath(CubicCurve[] curveLength, Path curvePath, int index) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[913] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{curveLength, curvePath, index}, this, 7310).isSupported) {
            return;
        }
        if (curveLength == null) {
            return;
        }
        for (int i = 0; i < curveLength.length; i++) {
            if (i == 0) {
                curvePath.moveTo(elements.get(0).getPoint(index).x, elements.get(0).getPoint(index).y);
            }
            if (i == curveLength.length - 1) {
                curvePath.cubicTo(curveLength[i].controlX1, curveLength[i].controlY1, curveLength[i].controlX2, curveLength[i].controlY2,
                        elements.get(0).getPoint(index).x,
                        elements.get(0).getPoint(index).y);
            } else {
                curvePath.cubicTo(curveLength[i].controlX1, curveLength[i].controlY1, curveLength[i].controlX2, curveLength[i].controlY2, elements.get(i + 1).getPoint(index).x,
                        elements.get(i + 1).getPoint(index).y);
            }
        }
    }

    /**
     * Returns null for a null list. Otherwise the points must number at least three, since the
     * first index already reads get(index + 2). A null array is allocated to the list size, and
     * existing entries are updated instead of replaced.
     */
    public CubicCurve[] smoothCurves(CubicCurve[] array, List pOriginalPoints) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[916] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{array, pOriginalPoints}, this, 7333);
            if (proxyResult.isSupported) {
                return (CubicCurve[])proxyResult.result;
            }
        }
        if (pOriginalPoints == null) {
            return null;
        }
        int i = 0;
        int index = 0;
        if (array == null) {
            array = new CubicCurve[pOriginalPoints.size()];
        }
        for (; index < pOriginalPoints.size(); index++) {
            float controlX1 = 0;
            float controlY1 = 0;
            float controlX2 = 0;
            float controlY2 = 0;
            if (index == 0) {
                controlX1 = ((PointF) pOriginalPoints.get(index)).x + SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).x - ((PointF) pOriginalPoints.get(index)).x, (float) smoothing);
                controlY1 = ((PointF) pOriginalPoints.get(index)).y + SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).y - ((PointF) pOriginalPoints.get(index)).y, (float) smoothing);
                controlX2 = ((PointF) pOriginalPoints.get(index + 1)).x -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 2)).x - ((PointF) pOriginalPoints.get(index)).x,
                                (float) smoothing);
                controlY2 = ((PointF) pOriginalPoints.get(index + 1)).y -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 2)).y - ((PointF) pOriginalPoints.get(index)).y,
                                (float) smoothing);
            } else if (index == pOriginalPoints.size() - 2) {
                // Second-to-last point: index + 2 would be out of range, so the second control
                // point leans on the step from index to index + 1 instead.
                controlX1 = ((PointF) pOriginalPoints.get(index)).x + SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).x - ((PointF) pOriginalPoints.get(index - 1)).x, (float) smoothing);
                controlY1 = ((PointF) pOriginalPoints.get(index)).y + SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).y - ((PointF) pOriginalPoints.get(index - 1)).y, (float) smoothing);
                controlX2 = ((PointF) pOriginalPoints.get(index + 1)).x -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).x - ((PointF) pOriginalPoints.get(index)).x,
                                (float) smoothing);
                controlY2 = ((PointF) pOriginalPoints.get(index + 1)).y -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).y - ((PointF) pOriginalPoints.get(index)).y,
                                (float) smoothing);
            } else if (index == pOriginalPoints.size() - 1) {
                // For the last point, i stays 0, so its curve uses points 0 and 1 as the next
                // neighbors. This wraps the loop back to its start.
                controlX1 = ((PointF) pOriginalPoints.get(index)).x + SafeMath.divideFloat(((PointF) pOriginalPoints.get(i)).x - ((PointF) pOriginalPoints.get(index - 1)).x, (float) smoothing);
                controlY1 = ((PointF) pOriginalPoints.get(index)).y + SafeMath.divideFloat(((PointF) pOriginalPoints.get(i)).y - ((PointF) pOriginalPoints.get(index - 1)).y, (float) smoothing);
                controlX2 = ((PointF) pOriginalPoints.get(i)).x -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(i + 1)).x - ((PointF) pOriginalPoints.get(index)).x,
                                (float) smoothing);
                controlY2 = ((PointF) pOriginalPoints.get(i)).y -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(i + 1)).y - ((PointF) pOriginalPoints.get(index)).y,
                                (float) smoothing);
            } else {
                controlX1 = ((PointF) pOriginalPoints.get(index)).x + SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).x - ((PointF) pOriginalPoints.get(index - 1)).x, (float) smoothing);
                controlY1 = ((PointF) pOriginalPoints.get(index)).y + SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 1)).y - ((PointF) pOriginalPoints.get(index - 1)).y, (float) smoothing);
                controlX2 = ((PointF) pOriginalPoints.get(index + 1)).x -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 2)).x - ((PointF) pOriginalPoints.get(index)).x,
                                (float) smoothing);
                controlY2 = ((PointF) pOriginalPoints.get(index + 1)).y -
                        SafeMath.divideFloat(((PointF) pOriginalPoints.get(index + 2)).y - ((PointF) pOriginalPoints.get(index)).y,
                                (float) smoothing);
            }
            if (array[index] == null) {
                array[index] = new CubicCurve(controlX1, controlY1, controlX2, controlY2);
            } else {
                array[index].set(controlX1, controlY1, controlX2, controlY2);
            }
        }
        return array;
    }

    @Override
    public void initPaints() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[909] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7276).isSupported) {
            return;
        }
        // sampleCount, offsetBase and the collections are set here rather than in a constructor,
        // so they exist before updateBitmapScale or updateElement runs.
        sampleCount = 17;//点的数量
        dots = new ArrayList<>(dotCount);
        smoothOutput = false;
        offsetBase = DensityUtils.dp2px(8f);
        elements = new ArrayList<>(sampleCount);
        pathPaint = new Paint();
        pathPaint.setColor(KwApp.getInstance().getResources().getColor(R.color.white60));
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(2f);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setAntiAlias(true);

        innerPaint = new Paint();
        innerPaint.setColor(KwApp.getInstance().getResources().getColor(R.color.white60));
        innerPaint.setAntiAlias(true);
        innerPaint.setStrokeWidth(5f);
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(KwApp.getInstance().getResources().getColor(R.color.white60));
        strokePaint.setAntiAlias(true);
        // This alpha lasts until onColorChanged calls setColor on strokePaint, which replaces it
        // with the alpha of this.color.
        strokePaint.setAlpha(220);

        dotPaint = new Paint();
        dotPaint.setColor(KwApp.getInstance().getResources().getColor(R.color.white60));
        dotPaint.setAntiAlias(true);
        dotPaint.setStrokeWidth(1f);
        dotPaint.setAntiAlias(true);

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setStrokeWidth(DensityUtils.dp2px(1f));

        topPath = new Path();
        bottomPath = new Path();
        clipPath = new Path();
        topPoints = new ArrayList<>();
        bottomPoints = new ArrayList<>();
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[916] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7330).isSupported) {
            return;
        }
        if (dots != null) {
            synchronized (dots) {
                circlePaint.setColor(color);
                for (int i = 0; i < dots.size(); i++) {
                    FadingTriangle triangle = dots.get(i);
                    // Only dots within the config height are drawn. The position comes from
                    // FftUtils, and the radius and alpha come from the dot itself.
                    if (triangle.isVisible(config.getHeight())) {
                        float cx = FftUtils.getParticleX(triangle, config.getCenterX(), config.getCenterY());
                        float cy = FftUtils.getParticleY(triangle, config.getCenterX(), config.getCenterY());
                        circlePaint.setAlpha(triangle.getAlpha());
                        canvas.drawCircle(cx, cy, triangle.getThreshold(), circlePaint);
                    }
                }
            }
        }
        // Draw order is top shape, bottom shape, then the outline of the clip circle on top of
        // both.
        canvas.drawPath(topPath, pathPaint);
        canvas.drawPath(bottomPath, innerPaint);
        canvas.drawPath(clipPath, strokePaint);
        synchronized (halos) {
            for (Particle particle : halos) {
                // The fallback color of each halo is set to the current color on every draw, so
                // the white given to the second set in updateBitmapScale is replaced from the
                // first frame on.
                particle.setFallbackColor(color);
                particle.draw(canvas);
            }
        }
    }
}
