/*
 * Simulates one flake that moves outward from a centre along a fixed angle while it grows, spins
 * in 3D, moves toward the viewer and fades. update advances size, spin and depth, then recomputes
 * position and alpha. draw builds a Camera transform from depth and spin and paints the flake's
 * rectangle at its position. isDead reports when alpha has dropped below 10, and reset reuses the
 * object for a new flake.
 */
package app.anim;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.zenrevik.base.util.DensityUtils;
import cn.zenrevik.base.util.SafeMath;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Random;

public class Snowflake {
    private int alpha;
    private float startDepth;
    private float minDepth;
    private float angle;
    private float depth;
    private float posX;
    private float posY;
    private float rotateX;
    private float rotateY;
    private float spinSpeedX;
    private float spinSpeedY;
    private float size;
    private Rect bounds;

    private static Random random = new Random();

    public Snowflake(float speed, float angle) {
        // Example: speed 30 gives a size from 20.1 up to just under 30.1; any size below 10 is
        // raised to 10 here.
        size = speed * .67f + (random.nextFloat() * (speed / 3));
        alpha = 255;
        startDepth = 0;
        minDepth = 0;
        if (size < 10) {
            size = 10;
        }
        // Depth runs from 120 dp down to -120 dp, dropping one unit per update.
        startDepth = DensityUtils.dp2px(120.0f);
        minDepth = -DensityUtils.dp2px(120.0f);
        this.angle = angle;
        depth = startDepth;
        alpha = 255;
        rotateX = 0;
        rotateY = 0;
        spinSpeedX = random.nextFloat() * 3;
        spinSpeedY = random.nextFloat() * 2;
        bounds = createBounds();
    }

    private Rect createBounds() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[900] >> 0 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, this, 7201);
            if (swordProxyResult.isSupported) {
                return (Rect) swordProxyResult.result;
            }
        }
        // The shape is picked from the last digit of the clock's milliseconds: 0, 1 and 2 give a
        // 40x40 square, a 60x40 box and a 40x80 box, and the other seven digits give a 60x60
        // square.
        int i = (int) (System.currentTimeMillis() % 10);
        bounds = new Rect();
        switch (i) {
            case 0:
                bounds.set(-20, -20, 20, 20);
                break;
            case 1:
                bounds.set(-30, -20, 30, 20);
                break;
            case 2:
                bounds.set(-20, -40, 20, 40);
                break;
            default:
                bounds.set(-30, -30, 30, 30);
                break;
        }
        return bounds;
    }

    public void update(float centerX, float centerY, float maxSize) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[900] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{centerX, centerY, maxSize}, this, 7207).isSupported) {
            return;
        }
        size += 1;
        if (size > maxSize) {
            size = maxSize;
        }
        // Example: maxSize 100 and size 50 give 280 - 127.5 = 152. Once size reaches maxSize,
        // alpha is forced to 9 so that isDead becomes true.
        alpha = (int) (280 - SafeMath.divideFloat(size, maxSize) * 255);
        if (size >= maxSize) {
            alpha = 9;
        }
        rotateX += spinSpeedX;
        rotateY += spinSpeedY;
        depth -= 1;
        if (depth < minDepth) {
            depth = minDepth;
        }
        // Size also serves as the distance from the centre, so the flake drifts outward as it
        // grows.
        posX = (float) (centerX + size * Math.cos((angle * Math.PI) / 180f));
        posY = (float) (centerY + size * Math.sin((angle * Math.PI) / 180f));
    }

    public void draw(Canvas canvas, Camera camera, Matrix matrix, Paint paint) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[901] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{canvas, camera, matrix, paint}, this, 7215).isSupported) {
            return;
        }
        // Spin and depth are applied about the rectangle's own origin before postTranslate places
        // it, so the flake turns in place.
        matrix.reset();
        camera.save();
        camera.translate(0, 0, depth);
        camera.rotate(rotateX, rotateY, 0);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.postTranslate(posX, posY);
        canvas.save();
        canvas.concat(matrix);
        // Sets alpha on the caller's paint, which keeps the last flake's value after drawing.
        paint.setAlpha(alpha);
        canvas.drawRect(bounds, paint);
        canvas.restore();
    }

    public boolean isDead() {
        return alpha < 10;
    }

    public void reset(float centerX, float centerY, float speed, float angle) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[900] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{centerX, centerY, speed, angle}, this, 7205).isSupported) {
            return;
        }
        // Unlike the constructor, reset does not raise size to 10 and keeps the existing rectangle
        // shape.
        alpha = 255;
        depth = startDepth;
        size = speed * .67f + (random.nextFloat() * (speed / 3));
        this.angle = angle;
        rotateX = 0;
        rotateY = 0;
        spinSpeedX = random.nextFloat() * 3;
        spinSpeedY = random.nextFloat() * 2;
        // Position is set here so that a draw before the next update shows the flake at its
        // starting point.
        posX = (float) (centerX + size * Math.cos((this.angle * Math.PI) / 180f));
        posY = (float) (centerY + size * Math.sin((this.angle * Math.PI) / 180f));
    }
}
