package cn.zenrevik.base.http;

/**
 * Receives the stages of an HTTP session: streamed data, errors, the response status and final
 * success.
 */
public interface HttpCallback {
    void onData(HttpSession httpSession, int state, int totalFileSize, byte[] buffer, int size);

    void onError(HttpSession httpSession, HttpResult httpResult);

    void onResponse(HttpSession httpSession, int statusCode, HttpResult httpResult);

    void onSuccess2(HttpSession httpSession, HttpResult httpResult);
}
