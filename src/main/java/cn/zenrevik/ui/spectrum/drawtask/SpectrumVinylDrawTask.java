/*
 * Draws a vinyl record bitmap scaled into a square disc centred in the view and rotated by the
 * inherited angle; the spectrum data itself is ignored. updateSizes picks an initial cover size,
 * render lazily computes the disc rectangle from it, shrinking the cover when the disc would not
 * fit, and updateBitmapScale discards that rectangle whenever the radius or view half-height
 * changes so the next render rebuilds it. drawContent draws only once the bitmap and rectangle
 * both exist.
 */
package cn.zenrevik.ui.spectrum.drawtask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.appcompat.app.AppCompatActivity;

import cn.zenrevik.base.util.SafeMath;
import cn.zenrevik.kwmusiccar.ui.MainActivity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SpectrumVinylDrawTask extends SpectrumDrawTask {
    private RectF discRect;
    private Bitmap vinylBitmap;
    private Rect bitmapRect;

    public SpectrumVinylDrawTask() {
        super();
        // The bitmap comes from the running MainActivity's resources; without one the constructor
        // returns early, the bitmap stays null and drawContent draws nothing.
        AppCompatActivity context = MainActivity.getInstance();
        if (context == null)
            return;
        vinylBitmap = BitmapFactory.decodeResource(context.getResources(), com.kuwo.kwmusiccar.alhs.R.drawable.bmp_spectrum_vinyl);
        int w = Math.min(vinylBitmap.getHeight(), vinylBitmap.getWidth());
        // The source rectangle covers the whole bitmap, so drawBitmap scales all of it into
        // discRect.
        bitmapRect = new Rect(0, 0, vinylBitmap.getWidth(), vinylBitmap.getHeight());
    }

    @Override
    public void updateBitmapScale() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[948] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7588).isSupported) {
            return;
        }
        if (config == null)
            return;
        super.updateBitmapScale();
        // baseRadius and startAngle serve as a cache of the last radiusOffset and half-height; a
        // change in either clears discRect so render recalculates it.
        if (baseRadius != radiusOffset || startAngle != config.getHalfHeight()) {
            baseRadius = radiusOffset;
            startAngle = config.getHalfHeight();
            discRect = null;
        }
    }

    @Override
    public synchronized void onSpectrumData(double[] fftData) {

    }

    @Override
    public void render(double[] fftData) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[945] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(fftData, this, 7567).isSupported) {
            return;
        }
        // Runs only when discRect was cleared or never set, so the geometry is computed once per
        // size change rather than every frame.
        if (discRect == null && config != null) {
            discRect = new RectF();
            float h = config.getWidth() * 0.92F;
            float w = config.getHeight() * 0.92F;
            // The disc is 1.5961 times the cover size, capped at 92% of the smaller view side;
            // when capped the cover shrinks to match. Example: a 1000 x 600 view gives caps 920
            // and 552; a cover of 400 wants 638.4, so the disc becomes 552 and the cover 552 /
            // 1.5961 ≈ 345.8, stored as 345.
            float maxSize = config.getCoverSize() * 1.5961F;
            if (maxSize > Math.min(w, h)) {
                maxSize = Math.min(w, h);
                w = SafeMath.divideFloat(maxSize , 1.5961f);
                config.setCoverSize((int) w);
            }

            try {
                // Square of side maxSize centred on the view centre.
                discRect.left = config.getHalfWidth() - maxSize / 2;
                discRect.right = config.getHalfWidth() + maxSize / 2;
                discRect.top = config.getHalfHeight() - maxSize / 2;
                discRect.bottom = config.getHalfHeight() + maxSize / 2;
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void updateSizes() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[947] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 7580).isSupported) {
            return;
        }
        // Sets a cover size only when the view has a height and no cover size is set yet.
        if (config != null && config.getHeight() > 0 && config.getCoverSize() < 1) {
            // Net result: 0.52 times the smallest of width, max height and height. Example: width
            // 800, height 500 and max height 600 give 416, 260 and 312, so the cover size becomes
            // 260.
            float coverRadius = config.getWidth() * 0.52f;
            config.getHeight();
            float maxRadius = config.getMaxHeight() * 0.52f;
            float minRadius = config.getHeight() * 0.52f;
            if (!(maxRadius < minRadius)) {
                maxRadius = minRadius;
            }

            if (!(maxRadius > coverRadius)) {
                coverRadius = maxRadius;
            }
            float size = !(coverRadius > minRadius) ? coverRadius : minRadius;
            config.setCoverSize((int) size);
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[946] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(canvas, this, 7575).isSupported) {
            return;
        }
        canvas.save();
        // The rotation about the view centre is undone by restore, so it does not carry into later
        // draw tasks.
        canvas.rotate(angle, config.getHalfWidth(), config.getHalfHeight());
        if (vinylBitmap != null && bitmapRect != null && discRect != null) {
            canvas.drawBitmap(vinylBitmap, bitmapRect, discRect, null);
        }
        canvas.restore();
    }
}
