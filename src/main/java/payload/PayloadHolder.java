/*
 * Immutable pair of a message id and a stack snapshot, set once in the constructor and read
 * through what() and data().
 */
package payload;

/**
 * A main-thread stack taken for one monitored message: the message id and the stack frames (null when none was
 * taken).
 */
public final class PayloadHolder {

    private final int what;
    private final StackTraceElement[] data;

    public PayloadHolder(int what, StackTraceElement[] data) {
        this.what = what;
        this.data = data;
    }

    public int what() {
        return what;
    }

    /**
     * Returns the same array the constructor got, so changes made through it are seen by every
     * reader.
     */
    public StackTraceElement[] data() {
        return data;
    }
}
