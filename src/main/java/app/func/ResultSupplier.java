package app.func;

/**
 * 代替Supplier
 *
 * @see {@link java.util.function.Supplier}
 */
public interface ResultSupplier<R> {

    /**
     * Computes the value on each call; callers get whatever the implementation returns.
     */
    R invoke();
}
