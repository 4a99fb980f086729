/*
 * A Drawable that paints a bitmap through a shader, clipped either to a rounded rectangle filling
 * its bounds or to a circle of the bitmap's shorter side. The constructors scale or keep the
 * bitmap and size the circle. setBounds records the rectangle that draw later fills, so it must
 * run before a rounded-rectangle draw. setCornerRadius, setAlpha and setColorFilter adjust what
 * draw uses. Most overrides first test a bit in SwordSwitches.switches1 and defer to SwordProxy's
 * result when it is set and the call is supported.
 */
package glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RoundedImageDrawable extends Drawable {
    private Paint paint;
    private Bitmap bitmap;
    private RectF bounds;
    private int circleRadius;
    private int cornerRadius = 30;
    private int diameter;
    /**
     * 1 selects a rounded rectangle and 2 a circle, both in draw and in the intrinsic size
     * methods.
     */
    private int shape = 1;


    public RoundedImageDrawable(Context context, int resId) {
        // Decodes the resource at its own size; width 0 skips scaling.
        this(BitmapFactory.decodeResource(context.getResources(), resId), 0, 0);
    }

    public RoundedImageDrawable(Bitmap maps, int width, int height) {
        // A nonzero width scales the source to width by height: a 400x200 bitmap asked for 100x100
        // is scaled by 0.25 and 0.5.
        if (width != 0) {
            Matrix matrix = new Matrix();
            matrix.postScale((float) width / (float) maps.getWidth(), (float) height / (float) maps.getHeight());
            this.bitmap = Bitmap.createBitmap(maps, 0, 0, maps.getWidth(), maps.getHeight(), matrix, true);
        } else {
            this.bitmap = maps;
        }
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setShader(new BitmapShader(this.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The circle uses the shorter side, so a 100x60 bitmap gets diameter 60 and radius 30.
        this.diameter = Math.min(this.bitmap.getWidth(), this.bitmap.getHeight());
        this.circleRadius = this.diameter / 2;
    }


    public void setCornerRadius(float percentage) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[15] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Float.valueOf(percentage), this, 124).isSupported) {
            // percentage is taken of the bitmap width and truncated to int: 15 on a 200-pixel-wide
            // bitmap gives 30.
            this.cornerRadius = (int) ((percentage / 100.0f) * this.bitmap.getWidth());
        }
    }


    @Override // android.graphics.drawable.Drawable
    public void draw(@NonNull Canvas canvas) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[17] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(canvas, this, 142).isSupported) {
            if (this.shape == 2) {
                // The circle sits at the top-left of the canvas, not within the bounds.
                canvas.drawCircle((float) (this.diameter / 2), (float) (this.diameter / 2), (float) this.circleRadius, this.paint);
                return;
            }
            canvas.drawRoundRect(this.bounds, (float) this.cornerRadius, (float) this.cornerRadius, this.paint);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[18] >> 4) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 149)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        // A circle reports its diameter for both dimensions, a rectangle the bitmap's own size.
        if (this.shape == 2) {
            return this.diameter;
        }
        return this.bitmap.getHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        SwordProxyResult proxyOneArg;
        byte[] b = SwordSwitches.switches1;
        if (b != null && ((b[19] >> 0) & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 153)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (this.shape == 2) {
            return this.diameter;
        }
        return this.bitmap.getWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        // Translucent, since rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int i) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[18] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 145).isSupported) {
            this.paint.setAlpha(i);
            // invalidateSelf asks the host to redraw so the new alpha shows.
            invalidateSelf();
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void setBounds(int left, int top, int right, int bottom) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[16] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, 134).isSupported) {
            super.setBounds(left, top, right, bottom);
            // A float copy is kept because drawRoundRect takes a RectF.
            this.bounds = new RectF((float) left, (float) top, (float) right, (float) bottom);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[19] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(colorFilter, this, 154).isSupported) {
            this.paint.setColorFilter(colorFilter);
            invalidateSelf();
        }
    }
}
