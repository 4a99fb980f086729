/*
 * A single callback that delivers a MonitorResult to its handler.
 */
package app.callback2;

import app.flags2.MonitorResult;

public interface ResponseHandler {
    void handleResponse(MonitorResult result);
}
