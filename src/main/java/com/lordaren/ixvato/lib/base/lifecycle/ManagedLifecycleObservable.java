/*
 * Extends LifecycleObservable without adding any methods, so it serves only as a distinct type.
 */
package com.lordaren.ixvato.lib.base.lifecycle;

public interface ManagedLifecycleObservable extends LifecycleObservable {
}
