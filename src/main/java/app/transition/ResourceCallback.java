/*
 * R only types the callback. handleLoadFailed takes the model as an Object, and its LoadListener
 * declares no methods.
 */
package app.transition;

/**
 * Told when loading a resource of type R fails; it returns whether it dealt with the failure, so that
 * other handlers need not.
 */
public interface ResourceCallback<R> {

    boolean handleLoadFailed(Object model, LoadListener listener);

    /**
     * Where a handler reports what it did with the failed load.
     */
    interface LoadListener {
    }
}
