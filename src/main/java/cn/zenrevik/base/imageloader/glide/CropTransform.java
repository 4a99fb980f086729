/*
 * Center-crops a bitmap to the requested output size and then rounds its corners with the given
 * radius. Cropping comes first so that the rounded corners land on the final edges; rounding first
 * would let the crop cut them away. The disk cache key is built from a class-name string plus the
 * radius, so each radius gets its own cached result.
 */
package cn.zenrevik.base.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.MessageDigest;

public class CropTransform extends BitmapTransform {

    /**
     * The radius is not checked.
     */
    private int radius = 0;

    public CropTransform(Context context, int radius) {
        super();
        this.radius = radius;
    }

    /**
     * Adds the radius to the digest, so the disk cache key changes with the radius.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 8 appends "8" to the string before it is encoded with Key.CHARSET.
        messageDigest.update(("cn.zenrevik.base.imageloader.glide.CropTransform" + radius).getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and SwordProxy reports the call supported, its result is
        // returned and the crop below is skipped.
        if (switches1 != null && (switches1[17] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pool, toTransform, outWidth, outHeight}, this, 139);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // outWidth and outHeight come from the target or from an override; centerCrop scales the
        // bitmap to cover them and cuts off the overflow.
        Bitmap bm = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);

        return TransformationUtils.roundedCorners(pool, bm, radius);
    }
}
