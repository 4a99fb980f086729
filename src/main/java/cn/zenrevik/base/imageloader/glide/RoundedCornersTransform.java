/*
 * Rounds the corners of a decoded bitmap with a fixed pixel radius and leaves its size unchanged.
 * The radius feeds all the keys Glide caches by: updateDiskCacheKey for the disk cache, and equals
 * and hashCode for the memory cache, so instances with the same radius share cached results.
 */
package cn.zenrevik.base.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 图片加载的圆角处理
 */
public final class RoundedCornersTransform extends BitmapTransform {

    private static final String ID = "com.bumptech.glide.loadMusicRadio.resource.bitmap.RoundedCorners";
    /**
     * Encoded once with Key.CHARSET, the charset Glide uses for key bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    private final int radius;

    public RoundedCornersTransform(int radius) {
        // A zero or negative radius throws IllegalArgumentException here, before any load.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
    }

    /**
     * radius is in pixels; the context is not needed.
     */
    public RoundedCornersTransform(Context context, int radius) {
        this(radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(messageDigest, this, 215).isSupported) {
            return;
        }
        messageDigest.update(ID_BYTES);
        // The radius is appended as four bytes in big-endian order, ByteBuffer's default: radius
        // 16 adds 00 00 00 10, so each radius gets its own disk cache entry.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(radius).array();
        messageDigest.update(radiusData);
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and SwordProxy reports the call supported, its result is
        // returned instead of the rounded bitmap.
        if (switches1 != null && (switches1[25] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{pool, toTransform, outWidth, outHeight}, this, 204);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // outWidth and outHeight are not used: the bitmap keeps its size and only its corners are
        // rounded, unlike CropTransform, which crops first.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Only the radius is compared, since the ID is the same for every instance.
        if (o instanceof RoundedCornersTransform) {
            RoundedCornersTransform other = (RoundedCornersTransform) o;
            return radius == other.radius;
        }
        return false;
    }

    @Override
    public int hashCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[26] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 211);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Combines the ID's hash with the radius, so equal instances hash alike, as the memory
        // cache key requires.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }
}
