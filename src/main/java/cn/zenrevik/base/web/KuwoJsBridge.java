/*
 * Provides the object that KwWebActivity registers on its WebView under the JavaScript name
 * "KuwoInterface". The activity passes itself to this object as the WebCallback.
 */
package cn.zenrevik.base.web;

import android.webkit.WebView;

import util.StringDecoder;

/**
 * Object exposed to the page's JavaScript.
 */
public class KuwoJsBridge {

    static {
        // results are unused
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    /**
     * Created once per activity in initWebView with that activity's WebView, before it is handed
     * to addJavascriptInterface.
     */
    public KuwoJsBridge(WebView webView) {
    }

    /**
     * KwWebActivity passes itself here, since it implements WebCallback.
     */
    public void setCallback(WebCallback callback) {
    }


}
