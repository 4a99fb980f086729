/*
 * Gives a static yes-or-no roll against a remote ratio. It draws from one Random shared by all
 * callers, and the class cannot be instantiated.
 */
package sampling;

import java.util.Random;

/**
 * Sampling for remotely configured feature ratios.
 */
public final class Sampler {

    private static final Random RANDOM = new Random();

    private Sampler() {
    }

    /**
     * Rolls once against ratio: 0 or less is never sampled, 1 or more always, 0.25 about one call
     * in four.
     */
    public static boolean isSampled(double ratio) {
        if (ratio <= 0) {
            return false;
        }
        if (ratio >= 1) {
            return true;
        }
        // nextDouble returns values in [0, 1), so ratio 0.25 passes only when the draw is below
        // 0.25.
        return RANDOM.nextDouble() < ratio;
    }
}
