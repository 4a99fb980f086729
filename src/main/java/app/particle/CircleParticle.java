/*
 * Draws a particle as a short horizontal line that fades from nearly transparent white at its tail
 * to the paint colour at its head. Its length and opacity are chosen at random at construction and
 * again at each reset.
 */
package app.particle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.zenrevik.base.util.DensityUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CircleParticle extends Particle {
    private int length = 10;
    private int baseLength = 10;
    /**
     * Lengths run from baseLength up to lengthRange - 1 pixels above it, because nextInt returns 0
     * to lengthRange - 1.
     */
    private static final int lengthRange = DensityUtils.dp2px(7.0f);
    private LinearGradient gradient;
    private int lastColor = -1;
    private int startColor = Color.argb(1, 255, 255, 255);

    public CircleParticle(int baseLen) {
        this.baseLength = baseLen;
        this.length = baseLength + random.nextInt(lengthRange);
        // Construction picks baseAlpha in 51–229, while each reset picks 153–254, so recycled
        // lines are drawn brighter.
        baseAlpha = random.nextInt(179) + 51;
    }

    @Override
    public void reset(float width, float height, float start) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[899] >> 4 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{
                width, height, start}, this, 7197)).isSupported) {
            return;

        }
        super.reset(width, height, start);
        baseAlpha = random.nextInt(102) + 153;
        this.length = baseLength + random.nextInt(lengthRange);

    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[899] >> 0 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{canvas, paint}, this, 7193)).isSupported) {
            return;
        }
        // The gradient is cached and rebuilt only when the paint colour differs from lastColor, so
        // most frames reuse the same LinearGradient.
        if (gradient == null) {
            gradient = new LinearGradient(0, 0, length, 0, startColor, paint.getColor(), Shader.TileMode.CLAMP);
            lastColor = paint.getColor();
        } else if (lastColor != paint.getColor()) {
            gradient = new LinearGradient(0, 0, length, 0, startColor, paint.getColor(), Shader.TileMode.CLAMP);
            lastColor = paint.getColor();
        }
        paint.setShader(gradient);
        // This replaces the alpha that draw() set from alpha alone. Opacity becomes baseAlpha
        // times alpha, e.g. 200 × 0.5 = 100.
        paint.setAlpha(getAlpha());
        paint.setStrokeWidth(3.0f);
        canvas.drawLine(0, 0, length, 0, paint);
        // Clearing the shader keeps the gradient from carrying over to later draws that share this
        // Paint.
        paint.setShader(null);
    }

    @Override
    public float getSize() {
        return length;
    }

}
