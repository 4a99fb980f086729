/*
 * Animates one arc that grows and then shrinks while its start angle turns backward, with a dot
 * riding the circle at that start angle. update steps a small state machine (1 growing, 2
 * shrinking, 3 finished). draw paints the arc with a sweep gradient that fades from the dot colour
 * to nearly transparent. reset starts a new cycle around the same centre with a fresh radius,
 * rotation, speed and limit.
 */
package app.anim;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Build;

import cn.zenrevik.base.util.DensityUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LoadingArc {
    private Matrix matrix;
    public RectF bounds;
    public float dotRadius;
    public float sweep;
    public float angle;
    public float centerX;
    public float centerY;
    public float dotX;
    public float dotY;
    public float maxSweep;
    public float radius;
    public float rotation;
    public float speed;
    /**
     * 1 grows, 2 shrinks, 3 finished; update changes nothing in state 3 and draw skips it.
     */
    public int state = 1;
    /**
     * Stop positions for the gradient; update moves the middle stop on every call so it sits just
     * past the arc end.
     */
    public float[] gradientStops = new float[]{0.0f, 0.1f, 1.0f};

    /**
     * Static, so all instances share it, and draw overwrites it with the current dot colour on
     * each call.
     */
    public static final int[] colors = new int[]{Color.argb(100, 255, 255, 255),
            Color.argb(1, 255, 255, 255), Color.argb(100, 255, 255, 255)};

    public LoadingArc(float centerX, float centerY, float radius, float rotation, float speed, float maxSweep) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.rotation = rotation;
        this.maxSweep = maxSweep;
        this.dotRadius = DensityUtils.dp2px(1.0f);
        this.speed = speed;
        this.matrix = new Matrix();
        this.bounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    private void updateDot() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[897] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7181).isSupported) {
            return;
        }
        // Example: an angle of -90 puts the dot at (centerX, centerY - radius).
        float normalized = angle % 360;
        dotX = (float) (centerX + radius * Math.cos((normalized * Math.PI) / 180));
        dotY = (float) (centerY + radius * Math.sin((normalized * Math.PI) / 180));
    }

    public void update() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[896] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 7175).isSupported) {
            return;
        }
        switch (state) {
            case 1:
                // Example: speed 4 and maxSweep 120 add 2 per call, starting from 0 after the
                // constructor, so the 61st call reaches 122 and switches to shrinking.
                sweep += 0.5f * speed;
                angle -= speed;
                angle %= 360;
                // Sweep plus 5 degrees as a fraction of a full turn; for example, a sweep of 31
                // gives 0.1.
                gradientStops[1] = (sweep + 5) % 360 / 360.0f;
                updateDot();
                if (sweep > maxSweep) {
                    state = 2;
                }
                break;
            case 2:
                sweep -= 0.5f * speed;
                angle -= speed;
                angle %= 360;
                gradientStops[1] = (sweep + 5) % 360 / 360.0f;
                updateDot();
                if (sweep < 1) {
                    state = 3;
                }
                break;
        }
    }

    public void draw(Canvas canvas, Paint arcPaint, Paint dotPaint) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[897] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, arcPaint, dotPaint}, this, 7184).isSupported) {
            return;
        }
        if (state != 3) {
            // Builds the opaque end colour and the alpha-1 middle colour from the dot paint, then
            // puts the dot paint back to full alpha.
            int argb = dotPaint.getColor();
            dotPaint.setAlpha(1);
            int color = dotPaint.getColor();
            dotPaint.setAlpha(255);
            colors[0] = argb;
            colors[1] = color;
            colors[2] = argb;
            canvas.save();
            canvas.rotate(rotation, centerX, centerY);
            // The gradient is set only above API 23; on older versions the arc uses arcPaint as
            // given. The shader is rotated by angle so its bright stop follows the arc start.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                SweepGradient sweepGradient = new SweepGradient(centerX, centerY, colors, gradientStops);
                matrix.reset();
                matrix.setRotate(angle, centerX, centerY);
                sweepGradient.setLocalMatrix(matrix);
                arcPaint.setShader(sweepGradient);
            }
            canvas.drawArc(bounds, angle, sweep, false, arcPaint);
            // Cleared so the shader does not stay on arcPaint for later draws.
            arcPaint.setShader(null);
            canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);

            canvas.restore();
        }
    }

    public boolean isFinished() {
        return state == 3;
    }

    public void reset(float radius, float rotation, float speed, float maxSweep) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[895] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{radius, rotation, speed, maxSweep}, this, 7168).isSupported) {
            return;
        }
        this.radius = radius;
        this.rotation = rotation;
        this.maxSweep = maxSweep;
        this.speed = speed;
        // Restarts from a tiny sweep at angle 0; the centre is kept and bounds are rebuilt for the
        // new radius.
        this.sweep = (float) (0.1);
        angle = 0;
        gradientStops[1] = 0;
        updateDot();
        bounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        state = 1;

    }
}
