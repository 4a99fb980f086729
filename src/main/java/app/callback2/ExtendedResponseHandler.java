/*
 * Adds typed success and failure data callbacks on top of ResponseHandler's monitor result.
 */
package app.callback2;

public interface ExtendedResponseHandler extends ResponseHandler {
    void onData(int type, Object data);
    void onDataFailure(int type, Object data);
}
