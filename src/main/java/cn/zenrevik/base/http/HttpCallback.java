/*
 * Receives an HTTP session's progress and outcome: streamed data chunks, the response status,
 * completion, or failure.
 */
package cn.zenrevik.base.http;

public interface HttpCallback {
    void onData(HttpSession httpSession, int state, int totalFileSize, byte[] buffer, int size);

    void onFinish(HttpSession httpSession, HttpResult httpResult);

    void onResponse(HttpSession httpSession, int statusCode, HttpResult httpResult);

    void onFailed(HttpSession httpSession, HttpResult httpResult);
}
