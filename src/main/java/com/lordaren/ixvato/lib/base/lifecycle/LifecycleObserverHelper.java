/*
 * Checks whether an observer may be added for a given owner. checkObserver never returns true: it
 * returns false, or throws IllegalArgumentException when observer.isAttachedTo(owner) is true for
 * a non-null owner or, with a null owner, when the observer is an AutoReleaseObserverWrapper.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

import androidx.lifecycle.LifecycleOwner;

public final class LifecycleObserverHelper {
    public static final boolean checkObserver(ObserverWrapper observer, LifecycleOwner lifecycleOwner) {
        return LifecycleObserverHelper.hasConflictingLifecycle(observer, lifecycleOwner);
    }

    private static final boolean hasConflictingLifecycle(ObserverWrapper observer, LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null ? observer.isAttachedTo(lifecycleOwner) : observer instanceof AutoReleaseObserverWrapper) {
            throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
        } else {
            return false;
        }
    }

}
