package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry class to hold and allow querying for {@link ResourceTranscoder}s to convert from one
 * type of decoded resource to another.
 */
public class TranscoderRegistry  {
  /**
   * Entries are searched in registration order and are only touched under this object's lock.
   */
  private final List<Entry<?, ?>> entries = new ArrayList<>();

  /**
   * Get a {@link ResourceTranscoder} capable of converting from <code>Z</code> to <code>R</code>.
   *
   * @param dataClass the <code>Z</code> class.
   * @param resourceClass the <code>R</code> class.
   * @param <Z> the type of resource that will be converted.
   * @param <R> the type of resource that will be produced from the conversion.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <Z, R> ResourceTranscoder<Z, R> get(
          @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
    // Identity comes first whenever R is a supertype of Z, for example Bitmap to Object, ahead of
    // any registered entry.
    if (resourceClass.isAssignableFrom(dataClass)) {
      return (ResourceTranscoder<Z, R>) IdentityTranscoder.get();
    }
    // The first match wins, so an earlier registration shadows later ones for the same pair.
    for (Entry<?, ?> entry : entries) {
      if (entry.handles(dataClass, resourceClass)) {
        return (ResourceTranscoder<Z, R>) entry.transcoder;
      }
    }

    // No match is an error here, whereas getTranscodeClasses returns an empty list.
    throw new IllegalArgumentException(
        "No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
  }

  /**
   * Get all <code>R</code>classes registered to convert from <code>Z</code>.
   *
   * @param dataClass the <code>Z</code> class.
   * @param resourceClass the <code>R</code> class.
   * @param <Z> the type of resource that will be converted.
   * @param <R> the type of resource that will be produced from the conversion.
   */
  @NonNull
  public synchronized <Z, R> List<Class<R>> getTranscodeClasses(
          @NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    if (resourceClass.isAssignableFrom(dataClass)) {
      result.add(resourceClass);
      return result;
    }
    for (Entry<?, ?> entry : entries) {
      if (entry.handles(dataClass, resourceClass)) {
        // resourceClass is added once per matching entry, so the list can hold duplicates.
        result.add(resourceClass);
      }
    }
    return result;
  }

  /**
   * Register to transcode from the given <code>Z</code> class to the given <code>R</code> class
   * allowing subclasses of either both.
   */
  public synchronized <Z, R> void register(
          @NonNull Class<Z> dataClass,
          @NonNull Class<R> resourceClass,
          @NonNull ResourceTranscoder<Z, R> transcoder) {
    // Duplicates are not rejected; a new entry is appended after the existing ones.
    entries.add(new Entry<>(dataClass, resourceClass, transcoder));
  }

  private static final class Entry<Z, R> {
    private final Class<Z> dataClass;
    private final Class<R> resourceClass;
    final ResourceTranscoder<Z, R> transcoder;

    Entry(
            @NonNull Class<Z> dataClass,
            @NonNull Class<R> resourceClass,
            @NonNull ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }

    public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      // The registered data class must be a supertype of the requested one, and the requested
      // resource class a supertype of the registered one. For example, a Bitmap-to-BitmapDrawable
      // entry handles a Bitmap-to-Drawable request.
      return this.dataClass.isAssignableFrom(dataClass)
              && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
