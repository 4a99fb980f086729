/*
 * Draws one rotated line with a short trail of dots just past its far end. setLength fills the x,y
 * pairs in points and chooses how many of those floats are used, based on the length; draw moves
 * and rotates the canvas so the line and dots are painted in the line's own frame. Until setLength
 * runs, pointCount is zero and no dots are drawn.
 */
package app.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.zenrevik.base.util.DensityUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class DotLine {
    private float[] points;
    private int pointCount;
    private float rotation;
    private float length;
    private boolean hidden = false;
    protected static Random random = new Random();
    private static int baseOffset = DensityUtils.dp2px(2.0f);

    private static final int smallThreshold = DensityUtils.dp2px(3.0f);
    private static final int mediumThreshold = DensityUtils.dp2px(8.0f);
    private static final int largeThreshold = DensityUtils.dp2px(15.0f);
    private static final int hugeThreshold = DensityUtils.dp2px(25.0f);

    public DotLine(float rotation, int segments) {
        this.rotation = rotation;
        this.points = new float[2 * segments];
    }

    /**
     * 设置固定点位
     *
     * @param len length
     */
    public void setLength(double len) {
        // Returns early when the switch bit is set and the proxy reports that it handled the call;
        // the matching guards at the top of the other methods in these files work the same way.
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[898] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(len, this, 7191).isSupported) {
            return;
        }
        this.length = (float) len;
        if (length < 1) {
            length = 1;
        }
        float rand = 1.5f * length;

        for (int i = 0; i < points.length; i += 2) {
            points[i] = length + baseOffset + 1;
            points[i + 1] = 1;
        }

        // Counts floats, two per dot, and is chosen from the unclamped len; a value exactly equal
        // to a threshold keeps 4. If the thresholds come to 8 and 15 px, a len of 10 gives 10
        // floats, which is five dots.
        pointCount = 4;
        if (len > smallThreshold && len < mediumThreshold) {
            pointCount = 6;
        } else if (len > mediumThreshold && len < largeThreshold) {
            pointCount = 10;
        } else if (len > largeThreshold && len < hugeThreshold) {
            pointCount = 20;
        } else if (len > hugeThreshold) {
            pointCount = 30;
        }

        // Middle dots get a random x within rand past length+baseOffset, while the last pair is
        // pinned to the far end of that spread.
        for (int i = 2; i < pointCount - 2; i += 2) {
            points[i] = length + baseOffset + random.nextFloat() * rand;
            points[i + 1] = 1;
        }

        points[pointCount - 2] = length + baseOffset + rand;
        points[pointCount - 1] = 1;
    }

    public void draw(Canvas canvas, Paint paint, float centerX, float offset, float y) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[898] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, paint, centerX, offset, y}, this, 7186).isSupported) {
            return;
        }
        canvas.save();
        float x = centerX - length / 2;
        canvas.translate(offset + x, y);
        // Rotating about -x in the translated frame pivots at (offset, y) of the original canvas.
        canvas.rotate(rotation, -x, 0);
        canvas.drawLine(0, 1, length, 1, paint);
        if (!hidden && length > 2) {
            canvas.drawPoints(points, 0, pointCount, paint);
        }
        canvas.restore();
    }
}
