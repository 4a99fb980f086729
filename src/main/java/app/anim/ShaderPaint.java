/*
 * Carries drawing state for a shape, chiefly a Paint that applyShader creates on first use and
 * then reuses with whatever shader it is given.
 */
package app.anim;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ShaderPaint extends BaseShape {
    public double angle;
    public boolean active;
    public RectBounds startBounds;
    public RectBounds endBounds;
    public RectBounds outerBounds;
    public RectBounds innerBounds;
    public Paint paint;
    public float radius;

    public void applyShader(Shader shader, float width) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[898] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{shader, width}, this, 7190).isSupported) {
            return;
        }
        // The paint is built only once, so width takes effect on the first call alone; widths
        // passed on later calls are ignored.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setAntiAlias(true);
        }
        // A null shader leaves the current one in place.
        if (shader != null && paint != null) {
            paint.setShader(null);                  // clear
            paint.setShader(shader);                // re-set
        }
    }
}
