/*
 * Callback for a page that asks to close or to reload.
 */
package cn.zenrevik.unkeep.vip.web;

public interface PageEventListener {
    void onClose();

    void onReload();
}
