/*
 * Encodes a decoded Bitmap into a compressed byte array and releases the source resource once the
 * bytes are written.
 */
package app.transcode;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import data.buffer.ByteArrayResource;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

/** An {@link ResourceTranscoder} that converts {@link Bitmap}s to byte arrays. */
public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
  private final Bitmap.CompressFormat format;
  private final int quality;

  public BitmapBytesTranscoder() {
    this(Bitmap.CompressFormat.JPEG, 100);
  }

  public BitmapBytesTranscoder(
      @NonNull Bitmap.CompressFormat compressFormat, int quality) {
    format = compressFormat;
    this.quality = quality;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(
      @NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    Bitmap bitmap = toTranscode.get();
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // Quality runs 0–100 as Bitmap.compress defines it, and lossless formats such as PNG ignore
    // it.
    bitmap.compress(format, quality, os);
    // Recycling comes only after compress() has written every byte. From here on the caller must
    // not use toTranscode.
    toTranscode.recycle();
    return new ByteArrayResource(os.toByteArray());
  }
}
