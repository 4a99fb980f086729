/*
 * Base holder of a LifecycleObserver. getObserver hands back the wrapped observer, and subclasses
 * override isAttachedTo to link the wrapper to one lifecycle owner.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

import androidx.lifecycle.LifecycleOwner;

/**
 * Wraps an observer added to a {@link LifecycleObservable}; a plain wrapper is tied to no lifecycle.
 */
public class ObserverWrapper {

    protected final LifecycleObserver observer;

    public ObserverWrapper(LifecycleObserver observer) {
        this.observer = observer;
    }

    public LifecycleObserver getObserver() {
        return observer;
    }

    /**
     * Whether this wrapper is tied to {@code owner}'s lifecycle.
     */
    public boolean isAttachedTo(LifecycleOwner owner) {
        return false;
    }
}
