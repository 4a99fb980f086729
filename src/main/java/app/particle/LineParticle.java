/*
 * Draws a particle as a small filled dot. Its speed per step comes from its own range of 1 to 3,
 * in place of the base class's 2 to 4.
 */
package app.particle;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LineParticle extends Particle {
    private float radius = 1;

    public LineParticle() {
        radius = 2 + random.nextFloat() * 2;//2-4
        speed = randomSpeed();
        // The first baseAlpha is 204–254, but every reset lowers it to 51–178, so a dot is bright
        // only until its first reset.
        baseAlpha = random.nextInt(51) + 204;
    }

    @Override
    public void reset(float width, float height, float start) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[902] >> 3 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{
                width, height, start}, this, 7220)).isSupported) {
            return;

        }
        super.reset(width, height, start);
        baseAlpha = random.nextInt(128) + 51;

    }

    @Override
    public float randomSpeed() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && (bytes[901] >> 1 & 1L) > 0L) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 7210);
            if (proxyResult.isSupported) {
                return (float) proxyResult.result;
            }
        }
        // Both the constructor and Particle.reset() call this override, so speed stays in 1–3 for
        // the particle's whole life.
        return 1 + random.nextFloat() * 2;
    }

    @Override
    public void drawShape(Canvas canvas, Paint paint) {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes != null && (bytes[901] >> 5 & 1L) > 0L) && (SwordProxy.proxyMoreArgs(new Object[]{canvas, paint}, this, 7214)).isSupported) {
            return;

        }
        // The style is set on the shared Paint and stays FILL_AND_STROKE after this call.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAlpha(getAlpha());
        // Centring at (radius, 0) puts the dot's left edge at the origin, so it spans 0 to
        // 2·radius, which matches getSize(). With radius 3, a reset places it at start - 6, ending
        // exactly at start.
        canvas.drawCircle(radius, 0, radius, paint);
    }

    @Override
    public float getSize() {
        return 2 * radius;
    }
}
