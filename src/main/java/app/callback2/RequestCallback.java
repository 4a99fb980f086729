/*
 * Receives a request's status code, message, string headers and payload holder.
 */
package app.callback2;

import java.util.Map;

import payload.PayloadHolder;

public interface RequestCallback {
    void onRequestResult(int code, String message, Map<String, String> headers, PayloadHolder payload);
}
