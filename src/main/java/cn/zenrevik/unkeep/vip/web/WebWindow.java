/*
 * Host window that the JavaScript bridge drives: its web view, commands, load errors, URLs and
 * reload on resume.
 */
package cn.zenrevik.unkeep.vip.web;

public interface WebWindow {
    KwWebView getWebView();

    void handleCommand(String command);

    void onLoadError();

    void openUrl(String url, String title, boolean flag);

    void setReloadOnResume(boolean reload);
}
