/*
 * Single-method hook through which ObservableMemoryInfo objects get registered.
 */
package com.lordaren.ixvato.memory.monitor;

public interface MemoryInfoRegistry {

    void register(ObservableMemoryInfo memoryObj);
}
