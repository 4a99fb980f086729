/*
 * Stores a stepped int sequence as first, last and step. last is fixed at construction to the
 * final value the step actually lands on, so emptiness, equality and iteration never recompute it.
 * Positive steps count up and negative steps count down.
 */
package app.range;

import java.util.Iterator;

/**
 * A progression of values of type `Int`: from first to last (the last value actually reached)
 * by step. IntRange is the progression with step 1.
 */
public class IntProgression implements Iterable<Integer> {
    public static final Companion Companion = new Companion();

    private final int first;
    private final int last;
    private final int step;

    /**
     * The step must not be zero. last is the last value from start that does not pass
     * endInclusive, e.g. 1, 10, step 4 gives 1, 5, 9.
     */
    public IntProgression(int start, int endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        if (step == Integer.MIN_VALUE) throw new IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.");
        this.first = start;
        this.last = lastElement(start, endInclusive, step);
        this.step = step;
    }

    private static int lastElement(int start, int end, int step) {
        if (step > 0) {
            // For an upward step, last is end moved back to the nearest value on start's grid. For
            // 1, 10, step 4: mod(10,4)=2 and mod(1,4)=1, so 10 - mod(1,4) = 9. When start >= end,
            // end is returned, so start > end gives an empty progression.
            return start >= end ? end : end - mod(mod(end, step) - mod(start, step), step);
        }
        // The mirror case for a downward step: 10, 2, step -3 gives mod(10,3)=1 and mod(2,3)=2,
        // and mod(-1,3)=2, so last = 4 and the values are 10, 7, 4.
        return start <= end ? end : end + mod(mod(start, -step) - mod(end, -step), -step);
    }

    /**
     * Remainder kept in 0..b-1 for the positive b passed here: mod(-1, 3) is 2, where -1 % 3 is
     * -1.
     */
    private static int mod(int a, int b) {
        int m = a % b;
        return m >= 0 ? m : m + b;
    }

    public final int getFirst() {
        return first;
    }

    public final int getLast() {
        return last;
    }

    public final int getStep() {
        return step;
    }

    /** True when the progression has no values. */
    public boolean isEmpty() {
        return step > 0 ? first > last : first < last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntProgressionIterator(first, last, step);
    }

    @Override
    public boolean equals(Object other) {
        // Any two empty progressions are equal whatever their bounds, for example 5..1 and 9..0.
        // hashCode returns -1 for all of them to stay consistent with this.
        return other instanceof IntProgression && (isEmpty() && ((IntProgression) other).isEmpty()
                || first == ((IntProgression) other).first && last == ((IntProgression) other).last
                && step == ((IntProgression) other).step);
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * (31 * first + last) + step;
    }

    @Override
    public String toString() {
        return step > 0 ? first + ".." + last + " step " + step : first + " downTo " + last + " step " + -step;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The progression from rangeStart towards rangeEnd by step; rangeEnd is included when the
         * step reaches it.
         */
        public IntProgression fromClosedRange(int rangeStart, int rangeEnd, int step) {
            return new IntProgression(rangeStart, rangeEnd, step);
        }
    }
}
