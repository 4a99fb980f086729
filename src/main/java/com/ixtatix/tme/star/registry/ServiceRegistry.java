/*
 * Keeps one process-wide map from key to IDependency behind an eagerly created singleton.
 * ConcurrentHashMap lets any thread register and look up without extra locking.
 */
package com.ixtatix.tme.star.registry;

import com.ixtatix.tme.star.shellapi.IDependency;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide registry of the SDK's dependencies, by key.
 */
public final class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final ConcurrentHashMap<String, IDependency> dependencies = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Registers {@code dependency} under {@code key}, replacing an earlier one; a null dependency removes the key.
     */
    public void register(String key, IDependency dependency) {
        // A later register with the same key overwrites the earlier one. A null key makes
        // ConcurrentHashMap throw NullPointerException.
        if (dependency == null) {
            dependencies.remove(key);
        } else {
            dependencies.put(key, dependency);
        }
    }

    /**
     * The dependency registered under {@code key}, or null.
     */
    public IDependency getDependency(String key) {
        // The null check avoids the NullPointerException that ConcurrentHashMap.get throws on a
        // null key.
        return key == null ? null : dependencies.get(key);
    }
}
