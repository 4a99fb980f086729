package com.lordaren.ixvato.memory;

import com.lordaren.ixvato.memory.common.MemoryCallback;

/**
 * Memory monitoring plugin as the crash monitor builds it: a {@link MemoryPlugin} with its config updater and the
 * callback told about memory events.
 */
public final class e_2 {

    private final MemoryPlugin plugin;

    public e_2(com.lordaren.ixvato.memory.common.e_2 config, MemoryCallback callback) {
        plugin = new MemoryPlugin(config.getUpdater(), callback);
    }

    public MemoryPlugin getPlugin() {
        return plugin;
    }
}
