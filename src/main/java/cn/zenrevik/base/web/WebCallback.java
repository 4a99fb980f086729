package cn.zenrevik.base.web;

/**
 * WebView js 事件回调接口
 *
 */
public interface WebCallback {
}
