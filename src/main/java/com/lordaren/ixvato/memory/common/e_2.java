package com.lordaren.ixvato.memory.common;

/**
 * Remote config of the memory plugin: holds the updater that applies the plugin's JSON config.
 */
public final class e_2 {

    private final MemoryConfigUpdater updater = new MemoryConfigUpdater();

    public MemoryConfigUpdater getUpdater() {
        return updater;
    }
}
