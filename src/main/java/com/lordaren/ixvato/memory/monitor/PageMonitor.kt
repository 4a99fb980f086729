/*
 * Reports type PAGE and priority 3 and takes no samples; its start and stop, which MonitorModule
 * calls, have empty bodies.
 */
package com.lordaren.ixvato.memory.monitor

import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType

class PageMonitor(
    data: MemoryStatus,
    private val listener: MemoryLevelListener,
) : MemoryInfo2 {

    companion object {
        val priority = 3
    }

    override fun getValue(): Int =
        priority

    fun start() {}

    fun stop() {}

    override fun type(): MemoryType {
        return MemoryType.PAGE
    }

}
