/*
 * ValueAnimator subclass with no behaviour of its own beyond a shared, mutable static duration of
 * 500.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateInterpolator;

public class AccelAnimator extends ValueAnimator {

    public static int duration = 500;

    static {
        // created and not kept
        new AccelerateInterpolator(0.6f);
    }
}
