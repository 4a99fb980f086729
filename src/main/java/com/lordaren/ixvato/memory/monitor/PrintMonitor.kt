package com.lordaren.ixvato.memory.monitor

import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.util.MemoryLog

class PrintMonitor(private val data: MemoryStatus) : AbstractMonitor() {
    companion object {
        private val TAG = "PrintMonitor"
    }

    /**
     * Runs every 10 seconds.
     */
    override val totalMemory: Long
        get() = 10 * 1000

    override val value: Int
        get() = 0

    override fun type(): MemoryType {
        return MemoryType.NONE
    }

    /**
     * Logs and publishes the shared status each time; always reports normal, so it never triggers
     * an alert.
     */
    override fun addLevelListener(cb: (MemoryLevel) -> Unit) {
        MemoryLog.debug(TAG, data.toString())
        //回调检测值
        MemoryEventDispatcher.onMemoryStatus(data)

        cb(MemoryLevel.NORMAL)
    }
}
