/*
 * Answers every ITerminalStrategy flag from constant final fields, so each getter always returns
 * the same value. It implements neither StrategyProvider nor IDependency, so it has no isAvailable
 * and cannot go into ServiceRegistry.
 */
package com.ixtatix.tme.star.provider.terminal;

import com.ixtatix.tme.star.strategy.terminal.ITerminalStrategy;

/**
 * Terminal strategy: this device is the primary terminal and its requests are secure,
 * encrypted, retryable and cacheable, not temporary.
 */
public class TerminalStrategyImpl implements ITerminalStrategy {

    /**
     * Changing the strategy means editing these initializers; nothing sets them at runtime.
     */
    private final boolean primary = true;
    private final boolean secure = true;
    private final boolean encrypted = true;
    private final boolean retryable = true;
    private final boolean cacheable = true;
    private final boolean temporary = false;

    @Override
    public boolean isPrimary() {
        return primary;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public boolean isRetryable() {
        return retryable;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public boolean isTemporary() {
        return temporary;
    }
}
