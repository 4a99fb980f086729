/*
 * Models one dot of a radial burst. It starts on a circle of radius `radius` around (centerX,
 * centerY) at baseAngle, then moves outward along a slightly jittered angle while fading. The
 * constructor fixes the start point, the jittered angle and the fade factor. Duration stays 0 and
 * the fallback color stays 0 until setDuration and setFallbackColor are called. On each frame,
 * update turns elapsed wall-clock time, passed through the overridable computeProgress, into a
 * position and an alpha, and draw paints a radius-1 circle with them.
 */
package app.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.KwApp;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class Particle {
    private long startTime;
    public float alpha;
    private float sizeRadius;
    private float angle;
    private float baseX;
    private float baseY;
    private float posX;
    private float posY;
    /**
     * Fraction of duration over which alpha reaches 0, so the dot fades out before it reaches its
     * outer radius.
     */
    private float durationScale;
    private boolean useAltColor;
    /**
     * Travel time in milliseconds, since elapsed comes from currentTimeMillis; stays 0 until
     * setDuration.
     */
    protected long duration;
    float baseAngle;
    double radius;
    /**
     * Outer radius the dot moves toward; the distance travelled is spread minus radius.
     */
    double spread;
    double centerX;
    double centerY;
    /**
     * Read from the application's resources each time an instance is built, so the application
     * instance must already exist.
     */
    private int color = KwApp.getInstance().getResources().getColor(R.color.white);
    private int fallbackColor;
    private Paint paint;

    public Particle(double radius, double spread, double centerX, double centerY, float baseAngle, Paint paint, Random random) {
        this.baseAngle = baseAngle;
        this.radius = radius;
        this.spread = spread;
        this.centerX = centerX;
        this.centerY = centerY;
        this.paint = paint;
        init(random);
    }

    private Particle init(Random random) {
        // When this SwordSwitches bit is set and SwordProxy reports the call as supported, the
        // proxy's result replaces the body; every method with this gate behaves the same way.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[911] >> 2 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(random, this, 7291);
            if (ret.isSupported) {
                return (Particle) ret.result;
            }
        }
        sizeRadius = 1.0f;
        startTime = System.currentTimeMillis();
        // The start point lies on the inner circle at baseAngle, in degrees.
        baseX = computeBaseX(radius, baseAngle);
        baseY = computeBaseY(radius, baseAngle);
        durationScale = ((random.nextInt(60) + 40) / 100.0f); // alpha fade time factor between 0.40 and 0.99
        // Jitter of up to 14 degrees: odd draws subtract and even draws add, so 7 gives
        // baseAngle-7 and 8 gives baseAngle+8, and offsets span -13 to +14.
        int angleRange = random.nextInt(15);
        this.angle = baseAngle + (angleRange % 2 == 1 ? -angleRange : angleRange);
        this.alpha = 1.0f;
        return this;
    }

    /**
     * updates current properties and particle position
     */
    public void update() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[911] >> 6 & 1) > 0) {
            if (SwordProxy.proxyOneArg(null, this, 7295).isSupported) {
                return;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        float scaledElapsed = computeProgress(elapsed);
        // For EasedParticle the early return keeps the previous position and alpha.
        if (this instanceof EasedParticle && elapsed < duration) {
            return;
        }
        // Example: duration 1000, durationScale 0.5 and elapsed 250 give progress 0.25 and
        // progressAlpha 0.5, so alpha is 0.5. Alpha clamps at 0 once progressAlpha passes 1.
        float progress = SafeMath.divideFloat(scaledElapsed, (duration)); // progress relative to duration
        float progressAlpha = SafeMath.divideFloat(scaledElapsed, (duration * durationScale)); // faster progress for alpha
        alpha = 1 - (progressAlpha > 1 ? 1 : progressAlpha);
        // With radius 10 and spread 50, progress 0.25 moves the dot 10 units out from its start
        // point. Progress is not clamped here, so elapsed past duration carries it beyond spread.
        double animatedRadius = (float) ((spread - radius) * progress); // computed animated radius
        // Offsets are added to baseX and baseY, not to the center, so travel begins on the inner
        // circle.
        posX = orbitX(animatedRadius, angle);
        posY = orbitY(animatedRadius, angle);
    }

    public float computeProgress(long elapsed) {
        return elapsed;
    }

    /**
     * Until update first runs, posX and posY are 0 and alpha is 1, so an earlier draw paints at
     * the canvas origin.
     */
    public boolean draw(Canvas c) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[914] >> 0 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(c, this, 7313);
            if (ret.isSupported) {
                return (boolean) ret.result;
            }
        }
        if (alpha > 0) {
            // When useAltColor is false, fallbackColor is used; the local `color` hides the field.
            int c0 = useAltColor ? color : fallbackColor;
            int color = c0;
            // Scales the color's own alpha, so alpha byte 255 at alpha 0.5 gives 127 after
            // truncation. setAlpha then replaces the alpha that setColor applied.
            int alphaInt = (int) (Color.alpha(color) * alpha);

            paint.setColor(color);
            paint.setAlpha(alphaInt);

            c.drawCircle(posX, posY, sizeRadius, paint);
        }

        return true;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFallbackColor(int color) {
        this.fallbackColor = color;
    }

    public float orbitX(double radius, float angle) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[913] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{radius, angle}, this, 7308);
            if (ret.isSupported) {
                return (float) ret.result;
            }
        }
        return (float) (baseX + (radius * Math.cos(angle * Math.PI / 180F)));
    }

    public float orbitY(double radius, float angle) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[913] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{radius, angle}, this, 7309);
            if (ret.isSupported) {
                return (float) ret.result;
            }
        }
        return (float) (baseY + (radius * Math.sin(angle * Math.PI / 180F)));
    }

    public float computeBaseX(double radius, float angle) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[912] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{radius, angle}, this, 7304);
            if (ret.isSupported) {
                return (float) ret.result;
            }
        }
        return (float) (centerX + (radius * Math.cos(angle * Math.PI / 180F)));
    }

    public float computeBaseY(double radius, float angle) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[913] >> 0 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyMoreArgs(new Object[]{radius, angle}, this, 7305);
            if (ret.isSupported) {
                return (float) ret.result;
            }
        }
        return (float) (centerY + (radius * Math.sin(angle * Math.PI / 180F)));
    }
}
