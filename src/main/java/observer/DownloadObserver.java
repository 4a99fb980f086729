/*
 * Download listeners register on the MessageCallback channel. The hooks carry a DownloadItem whose
 * progress or state moved, a new added-count, or a per-Music result with an int and a String.
 */
package observer;

import app.base2.MessageCallback;

import app.download.model.DownloadItem;
import cn.zenrevik.base.bean.Music;

/**
 * Download progress, state and results. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface DownloadObserver extends MessageCallback {

    default void onAddCountChanged(int arg0) {
    }

    default void onNotifyResult(Music arg0, int arg1, String arg2) {
    }

    default void onProgress(DownloadItem arg0) {
    }

    default void onStateChanged(DownloadItem arg0) {
    }
}
