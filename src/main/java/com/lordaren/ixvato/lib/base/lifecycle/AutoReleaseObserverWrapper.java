/*
 * Ties an observer's registration to a LifecycleOwner. The constructor hooks the owner's
 * lifecycle, and on destroy it removes that hook and the wrapped observer from the given
 * ProcessUILifecycleOwner.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * An observer wrapper tied to a lifecycle owner: when the owner is destroyed the observer is removed from the
 * observable it was added to.
 */
public class AutoReleaseObserverWrapper extends ObserverWrapper {

    private final LifecycleOwner owner;

    public AutoReleaseObserverWrapper(final LifecycleOwner owner, LifecycleObserver observer,
                                      final ProcessUILifecycleOwner observable) {
        super(observer);
        this.owner = owner;
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    // The observable is handed the wrapped observer, not this wrapper, because
                    // that is what addObserver stored and removeObserver matches.
                    observable.removeObserver(AutoReleaseObserverWrapper.this.observer);
                }
            }
        });
    }

    @Override
    public boolean isAttachedTo(LifecycleOwner owner) {
        // Identity comparison: only the exact owner given to the constructor counts.
        return this.owner == owner;
    }
}
