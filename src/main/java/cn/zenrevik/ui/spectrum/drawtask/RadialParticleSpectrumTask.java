/*
 * Draws a spectrum as a closed wave outline plus radial lines around a center, with rings of
 * circle and line particles that are hidden where they fall inside the wave. onSpectrumData finds
 * the local maxima of frameValues and keeps a few of them, picked at random, in sorted order.
 * render creates or advances the particles and spreads each kept peak onto nearby bins through
 * computeLevel. It then eases barLevels toward those targets and rebuilds wavePath from them.
 * drawContent paints the particles clipped outside wavePath, then the outline and one line per bin
 * above level 1.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

import app.anim.RectBounds;
import app.particle.CircleParticle;
import app.particle.LineParticle;
import app.particle.Particle;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RadialParticleSpectrumTask extends SpectrumDrawTask {
    /**
     * Pixel sizes converted from dp once when the class loads; lowThreshold and highThreshold
     * decide how widely computeLevel spreads a peak.
     */
    private static final int particleRadius = DensityUtils.dp2px(30.0f);
    public static final int decayStep = DensityUtils.dp2px(2.0f);
    private static final int minLevel = DensityUtils.dp2px(9.0f);
    private static final int lowThreshold = DensityUtils.dp2px(20.0f);
    private static final int highThreshold = DensityUtils.dp2px(30.0f);
    /**
     * Number of kept peaks that render walks, picked as 2 to 5 in onSpectrumData and lowered to
     * the number actually found when fewer exist.
     */
    private int peakCount;
    /**
     * Slot in selectedPeaks that computeLevel is currently spreading; render sets it to the first
     * real peak and computeLevel advances it each time the scan reaches that peak's bin.
     */
    private int centerIndex;
    private final Random random = new Random();
    private final Paint strokePaint;
    private final Paint particlePaint;
    private final Path wavePath;
    private final RectBounds pointBuffer;
    private final float angleStep;
    private final List<Particle> innerParticles;
    private final List<Particle> outerParticles;
    /**
     * Smoothed length of each bin in pixels, used both as the wave radius past radiusOffset and as
     * the length of that bin's radial line.
     */
    private final double[] barLevels;
    /**
     * Scratch list of every local maximum in a frame; sampleCount / 2 entries suffice because two
     * strict maxima can never be neighbors.
     */
    private final int[] peakIndices;
    /**
     * Up to six chosen peak indices, kept sorted ascending, with unused slots left at 0 and so
     * sorted to the front.
     */
    private final int[] selectedPeaks;

    public RadialParticleSpectrumTask() {
        maxValue = DensityUtils.dp2px(35.0f);
        smoothOutput = false;
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        int color = SpectrumDrawTask.TRANSLUCENT_WHITE;
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(1.0f));
        strokePaint.setAntiAlias(true);
        particlePaint = new Paint();
        particlePaint.setAntiAlias(true);
        particlePaint.setStrokeWidth(DensityUtils.dp2px(1.0f));
        particlePaint.setStrokeCap(Paint.Cap.ROUND);
        particlePaint.setColor(color);
        particlePaint.setStyle(Paint.Style.STROKE);
        offsetBase = DensityUtils.dp2px(10.0f);
        wavePath = new Path();
        pointBuffer = new RectBounds();
        angleStep = SafeMath.divideFloat(360.0f, (float) sampleCount);
        innerParticles = Collections.synchronizedList(new ArrayList<>(16));
        outerParticles = Collections.synchronizedList(new ArrayList<>(64));
        barLevels = new double[sampleCount];
        peakIndices = new int[sampleCount / 2];
        selectedPeaks = new int[6];
    }

    // Spreads the selected peak's value onto the bins next to it.
    private double computeLevel(double[] spectrumSegment, int peakSlot, int index) {
        // When the switch bit is set and the proxy reports the call as supported, its result is
        // returned instead of running the body; every other method here uses the same guard.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[912] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{spectrumSegment, Integer.valueOf(peakSlot), Integer.valueOf(index)}, this, 7298);
            if (proxyResult.isSupported) {
                return ((Double) proxyResult.result).doubleValue();
            }
        }
        // The slot wraps by remainder, so a peakSlot pushed past the last slot comes back to slot
        // 0.
        int peakIndex = selectedPeaks[SafeMath.remainderInt(peakSlot, selectedPeaks.length)];
        int distance = Math.abs(peakIndex - index);
        if (distance > 5) {
            return 0.0d;
        }
        double peakValue = spectrumSegment[peakIndex];
        // Side effect: render passes centerIndex as peakSlot and visits bins in ascending order,
        // so once the scan reaches this peak, every later bin is measured against the next kept
        // peak.
        if (peakIndex == index) {
            centerIndex++;
        }
        // Peaks below lowThreshold light only their own bin.
        if (peakValue < lowThreshold) {
            return index == peakIndex ? peakValue : 0.0d;
        }
        // A peak whose index is a multiple of 3, or whose height lies strictly between the
        // thresholds, reaches one bin to each side at half height minus 2. A height exactly equal
        // to lowThreshold takes the wider branch unless its index is a multiple of 3.
        if (peakIndex % 3 == 0 || (peakValue > lowThreshold && peakValue < highThreshold)) {
            if (distance == 0) {
                return peakValue;
            }
            if (distance != 1) {
                return 0.0d;
            }
            return (peakValue / 2.0d) - 2.0d;
        } else if (distance == 0) {
            return peakValue;
        } else {
            if (distance == 1) {
                return ((peakValue / 3.0d) * 2.0d) - 2.0d;
            }
            if (distance == 2) {
                return (peakValue / 3.0d) - 2.0d;
            }
            return 0.0d;
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    /**
     * Updates both paints so the outline, lines and particles share one color.
     */
    @Override
    public void onColorChanged(int color) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[913] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(color), this, 7311);
            if (proxyResult.isSupported) {
                return;
            }
        }
        strokePaint.setColor(color);
        particlePaint.setColor(color);
    }

    /**
     * After the superclass rescales, moves each existing particle back onto its ring: outer ones
     * 360 / 64 = 5.625 degrees apart, inner ones 22.5 degrees apart, each jittered by a random
     * amount in [-1.5, 1.5) degrees. Clearing wavePath and barLevels means drawContent shows no
     * outline or lines until render rebuilds them.
     */
    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[914] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 7315);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.updateBitmapScale();
        int i = 0;
        if (outerParticles.size() > 0) {
            float outerStep = SafeMath.divideFloat(360.0f, 64.0f);
            for (int slot = 0; slot < outerParticles.size(); slot++) {
                outerParticles.get(slot).place((slot * outerStep) + (random.nextFloat() * 3.0f) - 1.5f, config.getBaseRadius(), config.getRingRadius());
            }
        }
        if (innerParticles.size() > 0) {
            float innerStep = SafeMath.divideFloat(360.0f, 16.0f);
            while (i < innerParticles.size()) {
                innerParticles.get(i).place((i * innerStep) + (random.nextFloat() * 3.0f) - 1.5f, config.getBaseRadius(), config.getRingRadius());
                i++;
            }
        }
        wavePath.rewind();
        Arrays.fill(barLevels, 0.0d);
    }

    @Override
    public synchronized void onSpectrumData(double[] spectrumSnapshot) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[915] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(spectrumSnapshot, this, 7328);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Picked before the superclass call, and reset to 0 below when frameValues is null or
        // empty.
        peakCount = random.nextInt(4) + 2;
        super.onSpectrumData(spectrumSnapshot);
        double[] data = frameValues;
        if (data == null || data.length < 1) {
            peakCount = 0;
            return;
        }
        int found = 0;
        int i = 0;
        // A bin is a peak when it is strictly above both neighbors, with the ends wrapping: for
        // [1, 5, 2, 7, 3], bin 0 is compared with bin 4, and the peaks are bins 1 and 3. Scanning
        // stops once peakIndices is full.
        while (true) {
            double[] values = frameValues;
            if (i >= values.length || found >= peakIndices.length) {
                break;
            }
            double currentValue = values[SafeMath.remainderInt(i, values.length)];
            if (currentValue > values[SafeMath.remainderInt((i - 1) + values.length, values.length)]) {
                double[] nextValues = frameValues;
                if (currentValue > nextValues[SafeMath.remainderInt(i + 1, nextValues.length)]) {
                    peakIndices[found] = i;
                    found++;
                }
            }
            i++;
        }
        Arrays.fill(selectedPeaks, 0);
        // With more peaks than wanted, draws peakCount of them at random with replacement, so one
        // peak can fill several slots.
        if (found > peakCount) {
            int min = Math.min(peakCount, selectedPeaks.length);
            for (int slot = 0; slot < min; slot++) {
                int chosen = random.nextInt(found);
                selectedPeaks[slot] = peakIndices[chosen];
            }
        } else {
            int copyCount = Math.min(found, selectedPeaks.length);
            if (copyCount >= 0) {
                System.arraycopy(peakIndices, 0, selectedPeaks, 0, copyCount);
            }
            peakCount = copyCount;
        }
        // Unused zero slots sort to the front, leaving the real peaks ascending in the last
        // peakCount slots: [1, 3, 0, 0, 0, 0] becomes [0, 0, 0, 0, 1, 3].
        Arrays.sort(selectedPeaks);
    }

    /**
     * Each index of spectrumValues is written into barLevels at the same index, so the input must
     * not be longer than barLevels; null or empty input changes nothing.
     */
    @Override
    public void render(double[] spectrumValues) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[909] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(spectrumValues, this, 7280);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (spectrumValues != null && spectrumValues.length >= 1) {
            float baseRadius = config.getBaseRadius();
            float centerX = config.getCenterX();
            float centerY = config.getCenterY();
            // The first call with data creates sampleCount / 3 circle particles 22.5 degrees
            // apart; later calls advance indices 0 to 15 only.
            if (innerParticles.size() < 1) {
                float innerStep = SafeMath.divideFloat(360.0f, 16.0f);
                for (int i = 0; i < sampleCount / 3; i++) {
                    CircleParticle particle = new CircleParticle(particleRadius);
                    particle.place(i * innerStep, baseRadius, config.getRingRadius());
                    innerParticles.add(particle);
                }
            } else {
                for (int i = 0; i < 16; i++) {
                    innerParticles.get(i).update(centerX, centerY, baseRadius);
                }
            }
            // Line particles go 64 to the ring, 5.625 degrees apart and offsetBase beyond the ring
            // radius; later calls advance all 64.
            if (outerParticles.size() < 1) {
                float outerStep = SafeMath.divideFloat(360.0f, 64.0f);
                for (int i = 0; i < 64; i++) {
                    LineParticle lineParticle = new LineParticle();
                    lineParticle.place(i * outerStep, baseRadius, config.getRingRadius() + offsetBase);
                    outerParticles.add(lineParticle);
                }
            } else {
                for (int i = 0; i < 64; i++) {
                    outerParticles.get(i).update(centerX, centerY, baseRadius);
                }
            }
            // Starts at the first slot holding a real peak: with peakCount 2 and six slots this is
            // slot 4.
            int peakSlot = selectedPeaks.length - peakCount;
            centerIndex = peakSlot;
            while (peakSlot < selectedPeaks.length) {
                peakSlot++;
            }
            // Bins must be visited in ascending order because each computeLevel call may advance
            // centerIndex.
            for (int i = 0; i < spectrumValues.length; i++) {
                // Scaled by 1.2; any positive result below minLevel is raised to it, so a lit bin
                // is never shorter than minLevel.
                double mapped = computeLevel(spectrumValues, centerIndex, i) * 1.2f;
                if (mapped > 0.0d && mapped < minLevel) {
                    mapped = (double) minLevel;
                }
                // Dark bins shrink by decayStep per call, down to 0. Brighter bins move halfway
                // toward their target, for example from 20 to 40 when the target is 60. Anything
                // else is zeroed.
                if (mapped < 0.1f && barLevels[i] > 0.0d) {
                    barLevels[i] = barLevels[i] - ((double) decayStep);
                    if (barLevels[i] < 0.0d) {
                        barLevels[i] = 0.0d;
                    }
                } else if (mapped > 1.0d) {
                    barLevels[i] = barLevels[i] + ((mapped - barLevels[i]) / 2.0d);
                } else {
                    barLevels[i] = 0.0d;
                }
            }
            // fillPoint writes the point at the given radius and angle into pointBuffer, whose
            // right and bottom are used as x and y; joining one point per bin gives a closed
            // outline.
            wavePath.rewind();
            fillPoint(pointBuffer, this.radiusOffset + barLevels[0], 0.0f);
            wavePath.moveTo(pointBuffer.getRight(), pointBuffer.getBottom());
            for (int i = 1; i < barLevels.length; i++) {
                fillPoint(pointBuffer, this.radiusOffset + barLevels[i], i * angleStep);
                wavePath.lineTo(pointBuffer.getRight(), pointBuffer.getBottom());
            }
            wavePath.close();
        }
    }

    /**
     * Runs the particles' idle animation around the current center, only once each list holds more
     * than one particle.
     */
    @Override
    public void onIdle() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[915] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 7324);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (innerParticles.size() > 1) {
            for (int i = 0; i < 16; i++) {
                innerParticles.get(i).animateIdle(config.getCenterX(), config.getCenterY(), config.getBaseRadius());
            }
        }
        if (outerParticles.size() > 1) {
            for (int i = 0; i < 64; i++) {
                outerParticles.get(i).animateIdle(config.getCenterX(), config.getCenterY(), config.getBaseRadius());
            }
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[913] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(canvas, this, 7307);
            if (proxyResult.isSupported) {
                return;
            }
        }
        float centerX = config.getCenterX();
        float centerY = config.getCenterY();
        // clipOutPath needs API 26, so on older versions the particles are drawn unclipped.
        // Elsewhere the wave's interior is cut from the clip, so particle parts inside the outline
        // are not drawn. The restore uses the same condition, so the clip ends before the outline
        // and lines are drawn.
        if (wavePath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.save();
            canvas.clipOutPath(wavePath);
        }
        if (innerParticles.size() > 0) {
            for (int i = 0; i < 16; i++) {
                innerParticles.get(i).draw(canvas, particlePaint, centerX, centerY);
            }
        }
        if (outerParticles.size() > 0) {
            for (int j = 0; j < 64; j++) {
                outerParticles.get(j).draw(canvas, particlePaint, centerX, centerY);
            }
        }
        if (wavePath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.restore();
        }
        Path path = wavePath;
        if (path != null && !path.isEmpty()) {
            canvas.drawPath(wavePath, strokePaint);
        }
        // Each line is drawn horizontally from radiusOffset past the center, then turned into
        // place by rotating the canvas k * angleStep degrees about the center; restore undoes the
        // rotation before the next bin.
        float startX = this.radiusOffset + centerX;
        double[] levels = barLevels;
        if (levels != null && levels.length > 0) {
            for (int k = 0; k < barLevels.length; k++) {
                // Bins at level 1 or below get no line.
                if (barLevels[k] > 1.0d) {
                    canvas.save();
                    canvas.rotate(k * angleStep, centerX, centerY);
                    canvas.drawLine(startX, centerY, (float) (((double) startX) + barLevels[k]), centerY, strokePaint);
                    canvas.restore();
                }
            }
        }
    }
}
