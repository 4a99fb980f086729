/*
 * Notified with the memory object, its MemoryLevel and a MemoryStatus together in one call.
 */
package com.lordaren.ixvato.memory.monitor;

import com.lordaren.ixvato.memory.common.MemoryLevel;
import com.lordaren.ixvato.memory.common.MemoryStatus;

public interface MemoryStatusListener {

    void onMemoryStatusChanged(MemoryInfo2 memoryObj, MemoryLevel level,
                               MemoryStatus status);
}
