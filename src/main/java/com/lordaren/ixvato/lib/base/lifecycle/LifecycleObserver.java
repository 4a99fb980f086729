/*
 * Receives one call on moving to the foreground and one on moving to the background.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

public interface LifecycleObserver {
    void onForeground();

    void onBackground();
}
