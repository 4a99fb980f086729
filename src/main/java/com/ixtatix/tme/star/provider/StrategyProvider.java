/*
 * Each method reports one fixed flag of a request strategy. As an IDependency, an implementation
 * can be stored in ServiceRegistry.
 */
package com.ixtatix.tme.star.provider;

import com.ixtatix.tme.star.shellapi.IDependency;

/**
 * Answers the flags of the SDK's request strategy; registered per tag in {@link StrategyProviders}.
 */
public interface StrategyProvider extends IDependency {

    boolean isAvailable();

    boolean isPrimary();

    boolean isSecure();

    boolean isEncrypted();

    boolean isRetryable();

    boolean isCacheable();

    boolean isTemporary();
}
