/*
 * Loads resource images at reduced resolution and renders drawables into new bitmaps.
 * decodeSampledBitmap decodes twice with one Options object. The first pass reads only the bounds,
 * calculateInSampleSize turns those into a power-of-two sample size, and the second pass decodes
 * the pixels at that size.
 */
package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Decoding and conversion helpers for covers, splash images and the spectrum backdrop.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** True for a bitmap that cannot be shown: null or recycled. */
    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * The largest power-of-two sample size that keeps both sides at least the requested size,
     * from options filled by a bounds-only decode; 1 when the image is not larger.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Worked case: a 4000 x 3000 image with a 1000 x 750 request has halves of 2000 x 1500.
        // The size doubles to 2 and then to 4, because 1000 >= 1000 and 750 >= 750 still hold. It
        // stops before 8, because 500 < 1000, so the result is 4 and the decoded image is 1000 x
        // 750.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Decodes a resource image sampled down to about the requested size. */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no pixels and returns null. Only
        // outWidth and outHeight are filled, and calculateInSampleSize needs those.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be reset, or the second decode would also return null.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** Draws the drawable stretched over a new width x height bitmap. */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set before draw so that the drawable covers the whole new bitmap rather
        // than its own earlier bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
