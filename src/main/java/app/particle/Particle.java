package app.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

/**
 * A particle moving outward along a ray from the centre passed to draw(). place() must run before
 * update() or animateIdle(), because limit starts at 0.
 */
public abstract class Particle {
    protected static Random random = new Random();
    protected float x; // current position in drawing coordinates
    protected float angle = 0; // angle of motion in drawing;
    protected volatile float origin = 0; // base angle of motion in drawing;
    protected volatile float alpha = 1.0f; // alpha,[0,1]
    protected int baseAlpha = 255; // alpha base value,[0,255]
    protected float limit; // max draw x in drawing coordinates
    protected boolean fadeEnabled = true; // whether enable fade in fade out
    private boolean finished; // need reset
    protected float speed = 2;

    /**
     * step
     *
     * @param width  width of drawing rectangle
     * @param height height of drawing rectangle
     * @param start  position to start fade
     */
    public void update(float width, float height, float start) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[917] >> 4 & 1L) > 0L)
                && (SwordProxy.proxyMoreArgs(new Object[]{width, height, start}, this, 7341)).isSupported) return;
        // Unlike animateIdle(), this only flags finished at the limit; the next animateIdle()
        // performs the reset.
        x += speed;

        if (fadeEnabled) {
            // fade in fade out
            if (x > start) {
                // Fades linearly between start and limit. With start 100, limit 300 and x 200,
                // alpha is 0.5.
                alpha = 1.0f - SafeMath.divideFloat(x - start, limit - start);
            } else {
                alpha = 1.0f;
            }

            // The clamp keeps alpha within [0, 1] before start and past limit.
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0) {
                alpha = 0;
            }
        }

        if (x >= limit) // limit frame to avoid move long time
        {
            finished = true;
        }
    }

    public void reset(float width, float height, float start) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[917] >> 5 & 1L) > 0L && SwordProxy.proxyMoreArgs(new Object[]{
                width, height, start}, this, 7342).isSupported) {
            return;

        } else {
            // The shape begins one particle size behind start.
            x = start - getSize();
            alpha = 1;
            // The heading jitters within [-20, 20) degrees of the base angle.
            angle = origin + (random.nextFloat() * 40 - 20);
            speed = randomSpeed();

        }
    }

    public void animateIdle(float width, float height, float start) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[917] >> 0 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{
                width, height, start}, this, 7337)).isSupported) {
            return;
        }
        // A reset deferred by update() happens here, before the step.
        if (finished) {
            reset(width, height, start);
            finished = false;
        }
        x += speed;
        if (fadeEnabled) {
            if (x > start) {
                alpha = 1 - SafeMath.divideFloat(x - start, limit - start);
            } else {
                alpha = 1.0f;
            }
            if (alpha > 1.0f) {
                alpha = 1.0f;
            } else if (alpha < 0) {
                alpha = 0;
            }
        }
        // Here the reset happens at once instead of flagging finished, so draw() keeps drawing the
        // particle.
        if (x >= limit) {
            reset(width, height, start);
        }
    }

    public float randomSpeed() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[916] >> 7 & 1L) > 0L) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7336);
            if (proxyResult.isSupported) {
                return (float) proxyResult.result;
            }
        }
        // Speed per step is in [2, 4).
        return 2 + random.nextFloat() * 2;
    }

    public int getAlpha() {
        // For example, baseAlpha 200 at alpha 0.5 gives 100.
        return (int) (baseAlpha * alpha);
    }

    public void draw(Canvas canvas, Paint paint, float cx, float cy) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[918] >> 0 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{
                canvas, paint, cx, cy}, this, 7345)).isSupported) {
            return;
        }
        // A finished particle stays hidden until animateIdle() resets it.
        if (finished) {
            return;
        }
        canvas.save();
        canvas.translate(cx + x, cy);
        // The pivot (-x, 0) in translated space is the point (cx, cy), so the particle turns about
        // the centre and travels along the ray at angle.
        canvas.rotate(angle, -x, 0);
        // CircleParticle and LineParticle overwrite this with getAlpha() in drawShape().
        paint.setAlpha((int) (alpha * 255));
        // draw shape
        drawShape(canvas, paint);
        canvas.restore();
    }

    /**
     * Draws the particle shape; the canvas is already translated and rotated by draw().
     */
    public abstract void drawShape(Canvas canvas, Paint paint);

    /**
     * get the size of particle, used to place it before the start position
     */
    public abstract float getSize();

    public void place(float angle, float start, float limit) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[899] >> 1 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{
                angle, start, limit}, this, 7194)).isSupported) {
            return;
        }
        // origin keeps the unjittered angle so reset() can jitter again around it.
        this.origin = angle;
        this.angle = angle + (random.nextFloat() * 40 - 20);
        // getSize() is called here, so a subclass must set its size before place().
        this.x = start - getSize();
        this.limit = limit;
        this.speed = randomSpeed();
    }
}
