package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * The step is the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
    private final int step;
    private final int end;
    
    private int next;
    
    private boolean hasNextValue;
    
    /**
     * Creates an IntProgressionIterator for the range [first..last] with the step value [step].
     *
     * The [step] value must be non-zero. However, it is not checked to be non-zero.
     */
    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        this.hasNextValue = step > 0 ? first <= last : first >= last;
        this.next = hasNextValue ? first : last;
    }
    
    @Override
    public boolean hasNext() {
        return hasNextValue;
    }
    
    @Override
    public int nextInt() {
        int value = next;
        if (value == end) {
            if (!hasNextValue) throw new NoSuchElementException();
            hasNextValue = false;
        } else {
            next += step;
        }
        return value;
    }
}
