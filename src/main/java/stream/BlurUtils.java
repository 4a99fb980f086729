/*
 * Blurs a bitmap through the native stack blur. When asked and when the source allows it, the
 * blurred pixels are copied back into the source so that only one bitmap stays alive.
 */
package stream;

import android.graphics.Bitmap;

import com.enrique.stackblur.NativeBlurProcess;

/**
 * Blur of cover art for backgrounds.
 */
public class BlurUtils {

    /**
     * {@code bitmap} blurred with the given radius. With {@code canReuseInBitmap} set and a mutable source, the
     * result is written back into the source and the source is returned; otherwise a blurred copy is.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        Bitmap blurred = NativeBlurProcess.blur(bitmap, radius);
        // Reuse needs a non-null blur result and a mutable source, because setPixels fails on an
        // immutable bitmap. If any condition fails, the separate blurred bitmap is returned, or
        // null when the blur gave none.
        if (canReuseInBitmap && blurred != null && bitmap.isMutable()) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // One int per pixel, so a 1080×1080 source needs 1,166,400 ints, about 4.7 MB, held
            // during the copy.
            int[] pixels = new int[w * h];
            blurred.getPixels(pixels, 0, w, 0, 0, w, h);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            // The blurred copy is recycled once its pixels are copied, so only the source is
            // usable after this branch.
            blurred.recycle();
            return bitmap;
        }
        return blurred;
    }
}
