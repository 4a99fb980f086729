/*
 * Subclass that only forwards the context to CircleCrop and adds no behaviour.
 */
package glide;

import android.content.Context;

/**
 * The circle cut of CircleCrop, under the name the cover loaders use.
 */
public class CircleTransform extends CircleCrop {
    public CircleTransform(Context context) {
        super(context);
    }
}
