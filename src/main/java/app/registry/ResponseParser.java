/*
 * Turns raw response bytes into an ApiResponse whose data has type T.
 */
package app.registry;

public interface ResponseParser<T> {
    ApiResponse<T> parse(byte[] data);
}
