/*
 * Crops a bitmap to a circle for Glide. transform passes the bitmap to cropCircle, which paints a
 * disc through a bitmap shader onto an ARGB_8888 output taken from the pool or newly created. Both
 * methods first test a bit in SwordSwitches.switches1 and return SwordProxy's result instead when
 * it is set and the call is supported.
 */
package glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import cn.zenrevik.base.imageloader.glide.BitmapTransform;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CircleCrop extends BitmapTransform {
    public CircleCrop(Context context) {
    }

    private static Bitmap cropCircle(BitmapPool pool, Bitmap bitmap) {
        SwordProxyResult proxyMoreArgs;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[26] >> 7) & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap}, null, 216)).isSupported) {
            // A null or recycled source yields null rather than a bitmap, before anything is taken
            // from the pool.
            if (bitmap == null) {
                return null;
            }
            if (bitmap.isRecycled()) {
                return null;
            }
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap output = pool.get(min, min, Bitmap.Config.ARGB_8888);
            if (output == null) {
                output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The shader is not translated, so the disc covers the top-left min-by-min square. A
            // 200x100 source gives radius 50 centered at (50, 50), keeping the left 100x100 part.
            float radius = min >> 1;
            canvas.drawCircle(radius, radius, radius, paint);
            return output;
        }
        return (Bitmap) proxyMoreArgs.result;
    }


    /**
     * Adds this transformation's class name to the cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Hashing only the class name gives every instance one shared key, as the crop has no
        // settings.
        messageDigest.update(getClass().getName().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        SwordProxyResult proxyMoreArgs;
        byte[] b = SwordSwitches.switches1;
        if (b == null || ((b[26] >> 0) & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{pool, bitmap, Integer.valueOf(outWidth), Integer.valueOf(outHeight)}, this, 209)).isSupported) {
            return cropCircle(pool, bitmap);
        }
        return (Bitmap) proxyMoreArgs.result;
    }
}
