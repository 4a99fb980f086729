/*
 * Immutable value built by BitmapDetectorManager from a view's bitmap, passed to each view filter
 * and printed into report lines.
 */
package bitmap;

/**
 * A bitmap found drawn in a view: its pixel width and height and its size in bytes.
 */
public class BitmapInfo2 {

    public final int width;
    public final int height;
    public final int size;

    public BitmapInfo2(int width, int height, int size) {
        this.width = width;
        this.height = height;
        this.size = size;
    }
}
