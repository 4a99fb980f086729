package app.transcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An interface for transcoding a loaded (decoded) resource into another type of resource.
 *
 * @param <Z> The type of the decoded resource.
 * @param <R> The type of the transformed resource.
 */
public interface ResourceTranscoder<Z, R> {
  /**
   * Returns a resource containing the transformed data from the given resource.
   *
   * @param toTranscode The resource to transform.
   */
  @Nullable
  Resource<R> transcode(@NonNull Resource<Z> toTranscode, @NonNull Options options);
}
