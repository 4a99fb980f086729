/*
 * Converts a Drawable resource to bytes by dispatching on its runtime type. Bitmap drawables go to
 * the bitmap transcoder, GIF drawables go to the GIF transcoder, and any other drawable yields
 * null. The caller supplies the two delegates and the bitmap pool, so the encoding rules live in
 * the delegates.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.Options;

/** Transcodes {@link Drawable}s as either encoded {@link Bitmap}s or encoded {@link GifDrawable}s. */
public final class DrawableBytesTranscoder
    implements ResourceTranscoder<Drawable, byte[]> {
  private final BitmapPool bitmapPool;
  private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapBytesTranscoder;
    this.gifTranscoder = gifDrawableBytesTranscoder;
  }

  @Override
  @Nullable
  public Resource<byte[]> transcode(
      @NonNull Resource<Drawable> toTranscode, @NonNull Options options) {
    Drawable drawable = toTranscode.get();

    if (drawable instanceof BitmapDrawable) {
      // The bitmap is pulled out of the drawable and wrapped in a new BitmapResource backed by
      // bitmapPool, because the bitmap transcoder accepts only Bitmap resources. The Drawable
      // resource itself is neither passed on nor recycled here.
      return bitmapTranscoder.transcode(
          com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
          options);
    } else if (drawable instanceof GifDrawable) {
      return gifTranscoder.transcode(castToGif(toTranscode), options);
    } else {
      // Any other Drawable type, such as a colour or vector drawable, returns null instead of
      // throwing.
      return null;
    }
  }

  @NonNull
  @SuppressWarnings("unchecked")
  private static Resource<GifDrawable> castToGif(
      @NonNull Resource<Drawable> toTranscode) {
    // The cast through a raw type holds only because transcode() calls this after its instanceof
    // GifDrawable check.
    return (Resource<GifDrawable>) (Resource) toTranscode;
  }
}
