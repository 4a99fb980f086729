/*
 * Holds a closed three-vertex path plus fade state. Each fade call advances progress by step and
 * lowers alpha in proportion to how far progress has moved toward a limit y. isVisible reports
 * whether that limit has been passed or alpha has reached zero. Instances come only from create,
 * which checks the input array; fade changes nothing until setStep is given a nonzero value, since
 * step starts at zero.
 */
package app.anim;

import android.graphics.Path;

import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FadingTriangle {
    private float step;
    private Path path;
    private int alpha;
    private float progress;
    private float threshold;
    private float scale;

    private FadingTriangle(float[] points) {
        path = new Path();
        path.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.close();
        this.progress = 0;
        alpha = 255;
    }

    /**
     * Returns null when points is null or holds fewer than six floats (three x,y vertices); any
     * extra values are ignored.
     */
    public static FadingTriangle create(float[] points) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[900] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(points, null, 7203);
            if (swordProxyResult.isSupported) {
                return (FadingTriangle) swordProxyResult.result;
            }
        }
        if (points != null && points.length >= 6) {
            return new FadingTriangle(points);
        }
        return null;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getScale() {
        return scale;
    }

    public float getProgress() {
        return progress;
    }

    public float getThreshold() {
        return threshold;
    }

    public boolean isVisible(float y) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[900] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(y, this, 7204);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        // Visible while progress has not passed y and alpha is nonzero.
        return !(getProgress() > y) && getAlpha() != 0;
    }


    public void fade(float y) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[900] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(y, this, 7206).isSupported) {
            return;
        }
        progress += step;
        // Example: with y = 100 and step = 10, after three calls progress is 30 and alpha is
        // 70/100*255 = 178; once progress passes y the result is negative and is clamped to 0.
        alpha = (int) (SafeMath.divideFloat((y - progress), y) * 255);
        if (alpha < 0) alpha = 0;
    }

    public void setPath(float[] points) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[901] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(points, this, 7216).isSupported) {
            return;
        }
        // Replaces the path with a new object rather than resetting the old one, and reads the
        // first six floats as three vertices.
        Path triangle = new Path();
        path = triangle;
        triangle.moveTo(points[0], points[1]);
        path.lineTo(points[2], points[3]);
        path.lineTo(points[4], points[5]);
        path.close();
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void tick(float y) {
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setStep(float step) {
        this.step = step;
    }
}
