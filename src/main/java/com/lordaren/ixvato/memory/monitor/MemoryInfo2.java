/*
 * A memory reading made of its MemoryType and an integer value.
 */
package com.lordaren.ixvato.memory.monitor;

import com.lordaren.ixvato.memory.common.MemoryType;

public interface MemoryInfo2 {

    MemoryType type();

    int getValue();
}
