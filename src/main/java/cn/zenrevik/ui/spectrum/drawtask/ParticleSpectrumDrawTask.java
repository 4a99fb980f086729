/*
 * Animates a ring of 35 particles around a circle, independent of spectrum data. updateBitmapScale
 * derives the band the particles live in from the config radius and height, then empties the pool.
 * The next render call fills the pool again: it creates 35 particles on its first pass and
 * afterwards advances live particles and re-seeds finished ones in place. drawContent paints the
 * pool. Each of these methods locks the particles list, so rebuilding, stepping and drawing never
 * overlap.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.anim.LoadingArc;

import cn.zenrevik.base.util.DensityUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSpectrumDrawTask extends SpectrumDrawTask {
    /**
     * Pool of LoadingArc particles, with a capacity of 35. It is built lazily by render, and
     * clearing it is how a geometry change forces a rebuild. All access is synchronized on the
     * list object itself.
     */
    private List<LoadingArc> particles;
    private List<LoadingArc> activeParticles;
    private Paint strokePaint;
    private Paint fillPaint;
    private Random random3 = new Random();
    /**
     * Width in pixels of the radial band that particles start in, measured outward from
     * radiusOffset. It starts at 10, and updateBitmapScale never leaves it below 10, so
     * random3.nextInt(particleRange) always gets a positive bound.
     */
    private int particleRange = 10;

    public ParticleSpectrumDrawTask() {
        sampleCount = 20;
        smoothOutput = false;
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(SpectrumDrawTask.TRANSLUCENT_WHITE);
        fillPaint.setAntiAlias(true);
        // Sized by sampleCount (20); this method and the code shown only ever clear it.
        activeParticles = new ArrayList<LoadingArc>(sampleCount);
        particles = new ArrayList<LoadingArc>(35);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(DensityUtils.dp2px(1f));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(SpectrumDrawTask.TRANSLUCENT_WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // Gap of 2dp between the config radius and the innermost particle position.
        offsetBase = DensityUtils.dp2px(2f);
    }

    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        // When this bit of the shared switch array is set and the proxy reports the call as
        // supported, the proxy handles it and the body is skipped; the other methods use the same
        // guard.
        if (switches1 != null && (switches1[907] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7262).isSupported) {
            return;
        }
        if (config == null) {
            return;
        }
        super.updateBitmapScale();
        radiusOffset = config.getRadius() + offsetBase;
        // The band ends at 90% of the height. Example: height 100, radius 85, offsetBase 4 gives
        // radiusOffset 89 and 90 - 89 = 1, which is under 10. The fallback then drops the gap,
        // giving radiusOffset 85 and range 100 - 85 = 15. If even that is under 10, the range is
        // pinned to 10.
        particleRange = (int)(0.9f * config.getHeight() - radiusOffset);
        if (particleRange < 10) {
            radiusOffset = config.getRadius();
            particleRange = (int)(config.getHeight() - radiusOffset);
            if (particleRange < 10) {
                particleRange = 10;
            }
        }
        // Emptying the pool makes the next render recreate all 35 particles around the new center
        // and band.
        if (particles != null) {
            synchronized (particles) {
                particles.clear();
            }
        }
        activeParticles.clear();
    }

    @Override
    public synchronized void onSpectrumData(double[] fft) {
    }

    @Override
    public void render(double[] params) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[906] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(params, this, 7252).isSupported) {
            return;
        }
        // With no elements configured, nothing is created or advanced.
        if (config.getCount() < 1) {
            return;
        }
        // First frame after construction or after updateBitmapScale cleared the pool.
        if (particles.size() < 1) {
            synchronized (particles) {
                for (int i = 0; i < 35; i++) {
                    // nextInt(70) + 30 gives 30..99, so the min with 100 never changes the value.
                    // Each particle gets a start radius in [radiusOffset, radiusOffset +
                    // particleRange), an angle in 0..359 degrees and a third value in [0.3, 0.8).
                    float lifetime = Math.min(random3.nextInt(70) + 30, 100.0f);
                    LoadingArc particle = new LoadingArc(config.getCenterX(), config.getCenterY(),
                            radiusOffset + random3.nextInt(particleRange), random3.nextInt(360),
                            random3.nextFloat() * 0.5f + 0.3f, lifetime);
                    particles.add(particle);
                }
            }
        } else {
            synchronized (particles) {
                for (int i = 0; i < particles.size(); i++) {
                    LoadingArc particle = particles.get(i);
                    if (particle == null) {
                        continue;
                    }
                    // Finished particles are reused in place with fresh random values instead of
                    // being reallocated, so the pool stays at 35.
                    if (particle.isFinished()) {
                        float lifetime = Math.min(random3.nextInt(70) + 30, 100.0f);
                        particle.reset(radiusOffset + random3.nextInt(particleRange), random3.nextInt(360),
                                random3.nextFloat() * 0.5f + 0.3f, lifetime);
                    } else {
                        particle.update();
                    }
                }
            }
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[907] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7261).isSupported) {
            return;
        }
        // The fill follows the current theme color on every frame, while strokePaint keeps the
        // translucent white set in the constructor.
        fillPaint.setColor(color);
        if (particles != null && particles.size() > 0) {
            synchronized (particles) {
                for (LoadingArc particle : particles) {
                    particle.draw(canvas, strokePaint, fillPaint);
                }
            }
        }
    }
}
