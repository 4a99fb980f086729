/*
 * Same six flags as StrategyProvider, minus isAvailable and without extending IDependency.
 */
package com.ixtatix.tme.star.strategy.terminal;

/**
 * Request strategy of the terminal (this device).
 */
public interface ITerminalStrategy {

    boolean isPrimary();

    boolean isSecure();

    boolean isEncrypted();

    boolean isRetryable();

    boolean isCacheable();

    boolean isTemporary();
}
