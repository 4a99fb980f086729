/*
 * Notified with the memory object and its MemoryLevel when the level changes.
 */
package com.lordaren.ixvato.memory.monitor;

import com.lordaren.ixvato.memory.common.MemoryLevel;

public interface MemoryLevelListener {

    void onMemoryLevelChanged(MemoryInfo2 memoryObj, MemoryLevel level);
}
