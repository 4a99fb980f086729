/*
 * Draws a bitmap into a same-sized ARGB_8888 copy with rounded corners, then strokes a rounded
 * border over it, as a Glide bitmap transformation. transform hands the bitmap to roundCorners.
 * roundCorners fills a round rectangle through a bitmap shader, then draws the border with the
 * paint built in the constructor. transform and roundCorners each first test a bit in
 * SwordSwitches.switches1; when it is set and SwordProxy reports the call supported, they return
 * the proxy's result instead of running the local code.
 */
package glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import cn.zenrevik.base.imageloader.glide.BitmapTransform;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BorderedRoundedCorners extends BitmapTransform {
    private boolean adjustRadius = true;
    /**
     * Stroke-only paint shared by every transform call; its width and color also feed the disk
     * cache key.
     */
    private Paint borderPaint;
    private float radius = 0.0f;

    public BorderedRoundedCorners(int borderRadiusPx, float borderWidth, int borderColor) {
        this.radius = (float) borderRadiusPx;
        this.borderPaint = new Paint();
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStrokeWidth(borderWidth);
        this.borderPaint.setDither(true);
    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        SwordProxyResult proxyMoreArgs;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[32] >> 2) & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap}, this, 259)).isSupported) {
            if (bitmap == null) {
                return null;
            }
            if (bitmap.isRecycled()) {
                return null;
            }
            Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (output == null) {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            // With adjustRadius on, a non-square bitmap stretches the horizontal radius by
            // width/height. A 200x100 bitmap with radius 10 gets corners of 20 by 10, while a
            // square one keeps 10 by 10.
            float xScale = (width == height || !this.adjustRadius) ? 1.0f : width / height;
            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            canvas.drawRoundRect(rectF, xScale * this.radius, this.radius, paint);
            // The border is drawn second, over the filled shape, with the same rectangle and radii
            // so it follows the rounded edge.
            canvas.drawRoundRect(rectF, xScale * this.radius, this.radius, this.borderPaint);
            return output;
        }
        return (Bitmap) proxyMoreArgs.result;
    }


    /**
     * Adds the radius and the border's width and color to the cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // adjustRadius is hashed too, so the same radius with and without stretching caches
        // separately.
        messageDigest.update(("glide.BorderedRoundedCorners" + radius + adjustRadius + borderPaint.getStrokeWidth()
                + borderPaint.getColor()).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        SwordProxyResult proxyMoreArgs;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[32] >> 0) & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, Integer.valueOf(outWidth), Integer.valueOf(outHeight)}, this, 257)).isSupported) {
            return roundCorners(pool, bitmap);
        }
        return (Bitmap) proxyMoreArgs.result;
    }
}
