/*
 * Exposes a single TerminalStrategyImpl as a StrategyProvider. Every capability query except
 * isAvailable is forwarded to that held strategy, and getTerminalStrategy hands out the same
 * object.
 */
package com.ixtatix.tme.star.provider.terminal;

import com.ixtatix.tme.star.provider.StrategyProvider;
import com.ixtatix.tme.star.strategy.terminal.ITerminalStrategy;

public class TerminalStrategyProvider implements StrategyProvider {

    /**
     * Created once per provider and declared final, so the public field and getTerminalStrategy
     * always reach the same instance.
     */
    public final TerminalStrategyImpl strategy = new TerminalStrategyImpl();

    public ITerminalStrategy getTerminalStrategy() {
        return strategy;
    }

    @Override
    public boolean isAvailable() {
        // Reports available no matter what the wrapped strategy says.
        return true;
    }

    @Override
    public boolean isPrimary() {
        return strategy.isPrimary();
    }

    @Override
    public boolean isSecure() {
        return strategy.isSecure();
    }

    @Override
    public boolean isEncrypted() {
        return strategy.isEncrypted();
    }

    @Override
    public boolean isRetryable() {
        return strategy.isRetryable();
    }

    @Override
    public boolean isCacheable() {
        return strategy.isCacheable();
    }

    @Override
    public boolean isTemporary() {
        return strategy.isTemporary();
    }
}
