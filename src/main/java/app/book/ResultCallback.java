/*
 * A single callback that receives an ErrorInfo and the typed result together.
 */
package app.book;

public interface ResultCallback<T> {

    void onResult(ErrorInfo error, T data);
}
