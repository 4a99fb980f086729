/*
 * Static helpers for a spectrum view. computeLevels turns interleaved FFT output into per-bin
 * levels between 0 and 1, and as a side effect it updates bass, mid and overall loudness fields,
 * which getOverallLevel reads. The particle helpers create and recycle FadingTriangle objects with
 * random settings. getParticleX and getParticleY place a particle on a circle, using its scale as
 * the angle in degrees and its progress as the radius. drawFrame prepares the canvas before a
 * frame according to the flags set by setClearMode. All state is static and unsynchronized, and
 * computeLevels returns a shared array that the next call overwrites.
 */
package cn.zenrevik.ui.spectrum;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import app.anim.FadingTriangle;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Random;

public class FftUtils {
    /**
     * The CLEAR transfer mode makes any shape drawn with this paint erase its pixels to
     * transparent.
     */
    public static Paint clearPaint;
    public static RectF rect;
    private static Random random;
    /**
     * computeLevels returns this array itself, so its contents change on every later call; it is
     * reallocated only when the size differs.
     */
    private static double[] levels;
    private static double[] fftMagnitudes;
    private static float[][] particleParams;
    private static float bassLevel;
    private static float midLevel;
    /**
     * computeLevels writes these on a scale where 0 dBFS is 1 and -127 dB is 0; after a silent
     * spectrum the value is negative infinity.
     */
    private static float overallLevel;
    private static boolean clearWithXfermode = true;
    private static boolean drawBackground = true;

    static {
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setColor(0);
        rect = new RectF();
        particleParams = new float[][]{
                {0, 0, 30, 0, 0, 40},
                {0, 0, 40, 0, 0, 40},
                {0, 0, 60, 0, 0, 30}
        };

        DensityUtils.dp2px(50f);
    }

    public static void addParticles(List<FadingTriangle> particles, int num, float offset) {
        // When the switch bit is set and the proxy reports the call as supported, the proxy has
        // handled it and the body is skipped; most methods here open with the same guard.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[942] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{particles, num, offset}, null, 7541).isSupported) {
            return;
        }
        if (random == null) {
            random = new Random();
        }
        // With num = 4 the step is 90, so particle idx gets the angle (idx*90 + random 0..359) %
        // 360; num <= 0 adds nothing.
        float step = SafeMath.divideFloat(360, num);
        for (int idx = 0; idx < num; idx++) {
            int nidx = random.nextInt(particleParams.length);
            FadingTriangle particle = FadingTriangle.create(particleParams[nidx]);
            // Null results are skipped, so fewer than num particles may be added.
            if (particle != null) {
                particle.setThreshold(12 + random.nextInt(3));
                particle.tick(Math.abs(random.nextFloat() * 360));
                particle.setStep(random.nextInt(2));
                particle.setAlpha(0);
                particle.setProgress(offset);
                particle.setScale((idx * step + random.nextInt(360)) % 360);
                particles.add(particle);
            }
        }
    }

    public static void drawFrame(Canvas canvas) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[939] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(canvas, null, 7516).isSupported) {
            return;
        }
        // When drawBackground is set, drawColor covers the whole canvas, with or without the CLEAR
        // mode; otherwise fillRect draws the CLEAR paint over the canvas bounds.
        if (drawBackground) {
            if (clearWithXfermode) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            } else {
                canvas.drawColor(Color.TRANSPARENT);
            }
        } else {
            rect.set(0, 0, canvas.getWidth(), canvas.getHeight());
            fillRect(canvas, rect);
        }
    }

    private static void fillRect(Canvas canvas, RectF rect) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[941] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, rect}, null, 7529).isSupported) {
            return;
        }
        if (rect.width() <= 0 || rect.height() <= 0) return;
        canvas.drawRect(rect, clearPaint);
    }

    public static float getOverallLevel() {
        // This also maps the negative infinity left by a silent spectrum to 0.
        return overallLevel < 0 ? 0 : overallLevel;
    }

    public static float getParticleX(FadingTriangle particle, float x, float scale) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[945] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{particle, x, scale}, null, 7564);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        // The angle is scale in degrees and the radius is progress: with x 100 and progress 50,
        // scale 0 gives 150 and scale 90 gives about 100.
        return (float) (x + particle.getProgress() * Math.cos(particle.getScale() * Math.PI / 180));
    }

    public static float getParticleY(FadingTriangle particle, float x, float y) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[946] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{particle, x, y}, null, 7570);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        return (float) (y + particle.getProgress() * Math.sin(particle.getScale() * Math.PI / 180));
    }

    public static double[] computeLevels(double[] model) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[955] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(model, null, 7647);
            if (result.isSupported) {
                return (double[]) result.result;
            }
        }
        if (model == null) {
            return null;
        }
        double amplitude;
        // model interleaves real and imaginary parts, and n = length / 4, so a 2048-value model
        // gives 512 bins, the first half of its pairs.
        int n = model.length / 2 ;
        n = n/2;
        if (fftMagnitudes == null || fftMagnitudes.length != n) {
            fftMagnitudes = new double[n+1];
        }

        int bLevel = 0;
        int mLevel = 0;
        bassLevel = 0;
        midLevel = 0;
        overallLevel = 0;
        float bass = 0;
        float mid = 0;
        float overall = 0;
        // Bins 2..350 feed overall, bins 2..31 feed bass (30 bins) and bins 48..190 feed mid (143
        // bins); bins 0 and 1 feed none of them.
        for (int i = 0; i < n; i++) {
            fftMagnitudes[i] = (float) Math.hypot(model[i * 2], model[i * 2 + 1]);
            float energy = (float) (fftMagnitudes[i] * fftMagnitudes[i]);
            if (i > 1 && i < 351) {
                overall += energy;
            }
            if (i > 1 && i < 32) {
                bass += energy;
                bLevel++;
            }
            if (i > 47 && i < 191) {
                mLevel++;
                mid += energy;
            }
        }
        if (bLevel > 0) {
            // The band RMS is taken in dB against 32768, shifted by 127 and divided by 127: an RMS
            // of 327.68 is -40 dB, which gives 87 / 127, about 0.685.
            bassLevel = (float) (Math.log10((float) Math.sqrt(SafeMath.divideFloat(bass, bLevel)) / 32768.0f) * 20);
            bassLevel = (bassLevel + 127) / 127;
        }
        if (mLevel > 0) {
            midLevel = (float) (Math.log10(SafeMath.divideFloat((float) Math.sqrt(SafeMath.divideFloat(mid, mLevel)), 32768.0f)) * 20.0);
            midLevel = (midLevel + 127) / 127;
        }
        // The summed energy is used directly here, so a silent spectrum gives log10(0), which is
        // negative infinity.
        overallLevel = (float) (Math.log10(overall / 32768.0f) * 20.0);
        overallLevel = (overallLevel + 127) / 127;
        if (levels == null || levels.length != n + 1) {
            levels = new double[n+1];
        }
        for (int i = 0; i < n; i++) {
            // A bin magnitude of 3276.8 is -20 dB, so (-20 + 100) / 100 = 0.8; results stay in [0,
            // 1), any other value becomes 0, and levels[n] is not written here.
            double amp = Math.log10(fftMagnitudes[i] / 32768.0) * 20 + 100;
            amplitude = (amp)/100;
            amplitude = amplitude > 0 ? amplitude : 0;
            amplitude = amplitude < 1 ? amplitude : 0;
            levels[i] = amplitude;
        }
        return levels;
    }


    public static double[] getLevels(double[] model) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[957] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(model, null, 7664);
            if (result.isSupported) {
                return (double[]) result.result;
            }
        }
        return computeLevels(model);
    }

    public static void resetParticle(FadingTriangle particle, float progress) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[944] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{particle, progress}, null, 7553).isSupported) {
            return;
        }
        if (random == null) {
            random = new Random();
        }
        // Recycles the particle with a new random path, threshold, step and angle at the given
        // radius; its alpha is left unchanged.
        int previ = random.nextInt(particleParams.length);
        particle.setPath(particleParams[previ]);
        particle.setProgress(progress);
        particle.tick(Math.abs(random.nextFloat() * 360));
        particle.setThreshold(12 + random.nextInt(3));
        particle.setStep(random.nextInt(2));
        particle.setScale(Math.abs(random.nextInt(360)));
    }

    public static void setClearMode(boolean draw, boolean usePorter) {
        // These are static, so the flags apply to every later drawFrame call.
        drawBackground = draw;
        clearWithXfermode = usePorter;
    }

}
