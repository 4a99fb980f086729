/*
 * Lets a LifecycleObserver be registered for foreground and background callbacks.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

public interface LifecycleObservable {
    void addObserver(LifecycleObserver observer);
}
