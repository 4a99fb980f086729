/*
 * Rounds the corners of a bitmap for Glide, without a border. transform passes the bitmap to
 * roundCorners, which paints a round rectangle through a bitmap shader into a same-sized ARGB_8888
 * bitmap from the pool or newly created. Both methods first test a bit in SwordSwitches.switches1
 * and use SwordProxy's result instead when it is set and the call is supported.
 */
package glide;

import android.content.Context;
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

public class RoundedCorners extends BitmapTransform {
    private boolean adjustRadius = true;
    /**
     * Corner radius in output pixels, stored as the constructor receives it, with no unit
     * conversion.
     */
    private float radius = 0.0f;

    public RoundedCorners(Context context, int radiusDp) {
        this.radius = (float) radiusDp;
    }

    /**
     * Passing false for adjustRadius keeps circular corners on non-square bitmaps.
     */
    public RoundedCorners(Context context, int radiusDp, boolean adjustRadius) {
        this.radius = (float) radiusDp;
        this.adjustRadius = adjustRadius;
    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        SwordProxyResult proxyMoreArgs;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[28] >> 4) & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap}, this, 229)).isSupported) {
            // A null or recycled source returns null before any output bitmap is taken from the
            // pool.
            if (bitmap == null) {
                return null;
            }
            if (bitmap.isRecycled()) {
                return null;
            }
            // Output matches the source size, so outWidth and outHeight from transform have no effect.
            Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (output == null) {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            // CLAMP tiling only matters outside the source, which the same-sized rectangle never
            // reaches.
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            // With adjustRadius on, the horizontal radius scales by width/height: a 300x100 bitmap
            // with radius 12 gets 36 by 12 corners. With it off, both radii stay 12.
            float xScale = (width == height || !this.adjustRadius) ? 1.0f : width / height;
            RectF rectF = new RectF(0.0f, 0.0f, width, height);
            canvas.drawRoundRect(rectF, xScale * this.radius, this.radius, paint);
            return output;
        }
        return (Bitmap) proxyMoreArgs.result;
    }

    /**
     * Adds the radius and adjustRadius to the cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(("glide.RoundedCorners" + radius + adjustRadius).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        SwordProxyResult proxyMoreArgs;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[28] >> 0) & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, Integer.valueOf(outWidth), Integer.valueOf(outHeight)}, this, 225)).isSupported) {
            return roundCorners(pool, bitmap);
        }
        return (Bitmap) proxyMoreArgs.result;
    }
}
