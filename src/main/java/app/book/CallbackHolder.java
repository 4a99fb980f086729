/*
 * Holds one ResultCallback; after clear() nulls it, getCallback() returns null.
 */
package app.book;

public class CallbackHolder<T> {

    private ResultCallback<T> callback;

    public CallbackHolder(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public void clear() {
        this.callback = null;
    }

    public ResultCallback<T> getCallback() {
        return callback;
    }
}
