/*
 * Subclass that forwards context, radius and, where given, adjustRadius unchanged to
 * RoundedCorners. The two-argument form leaves adjustRadius to RoundedCorners' own constructor.
 */
package glide;

import android.content.Context;

/**
 * The rounded corners of RoundedCorners, under the name the cover loaders use; the radius is in
 * pixels.
 */
public class RoundCornerTransform extends RoundedCorners {
    public RoundCornerTransform(Context context, int radius) {
        super(context, radius);
    }

    public RoundCornerTransform(Context context, int radius, boolean adjustRadius) {
        super(context, radius, adjustRadius);
    }
}
