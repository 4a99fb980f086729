/*
 * Looks up a strategy provider in the shared ServiceRegistry under the key "StrategyProvider" plus
 * a tag, and registers providers under that same key. Lookup and registration must therefore use
 * the same tag string.
 */
package com.ixtatix.tme.star.provider;

import com.ixtatix.tme.star.registry.ServiceRegistry;
import com.ixtatix.tme.star.provider.terminal.TerminalStrategyProvider;
import com.ixtatix.tme.star.shellapi.IDependency;

/**
 * 按标签查找已注册的策略Provider，未注册时返回默认Provider。
 */
public class StrategyProviders {

    /**
     * Shared fallback returned whenever the registry entry is missing or is not a
     * StrategyProvider, so all such callers get this one instance.
     */
    public final static StrategyProvider DEFAULT_PROVIDER = new TerminalStrategyProvider();

    public static StrategyProvider getProvider(String tag) {
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        // A null tag still forms a key, "StrategyProvidernull", through string concatenation.
        IDependency dependency = serviceRegistry.getDependency("StrategyProvider" + tag);
        if (dependency instanceof StrategyProvider) {
            return (StrategyProvider) dependency;
        }
        return DEFAULT_PROVIDER;
    }

    /**
     * Only TerminalStrategyProvider instances can be registered here, though getProvider accepts
     * any StrategyProvider it finds under the key.
     */
    public static void registerProvider(String tag, TerminalStrategyProvider provider) {
        ServiceRegistry serviceRegistry = ServiceRegistry.getInstance();
        serviceRegistry.register("StrategyProvider" + tag, provider);
    }
}
