/*
 * Callback interface adding success and proxy-result notices; ProxyType names tag
 * HttpResult.proxyType.
 */
package cn.zenrevik.base.http;

public interface IHttpNotifyEx extends HttpCallback {
    void onSuccess(HttpSession session, HttpResult result);

    void onProxyResult(HttpSession session, HttpResult result, ProxyType type);

    enum ProxyType {
        NONE_PROXY,
        RESUA_PROXY,
        FILE_TCPPROXY,
        DNS_PROXY,
        KW_TCPPROXY
    }
}
