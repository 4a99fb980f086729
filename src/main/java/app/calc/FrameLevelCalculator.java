/*
 * Static helper mapping a frame-time ratio to a level.
 */
package app.calc;

/**
 * Sorts a frame time into a level by how many vsync intervals it spans: the argument is the
 * frame time divided by one interval (1/60 s); 1.0 or less is level 1, 1.5 is level 2, 2.5 is
 * level 3.
 */
public final class FrameLevelCalculator {

    private FrameLevelCalculator() {
    }

    public static int level(double n) {
        if (n <= 1.0) {
            return 1;
        }
        // Rounds up: 2.0 stays 2, 2.01 becomes 3; 0 and negatives fall to level 1 above.
        return (int) Math.ceil(n);
    }
}
