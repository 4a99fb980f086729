/*
 * Logs the shared MemoryStatus and publishes it through MemoryEventDispatcher every 10 seconds. It
 * always answers NORMAL, so MonitorThread never raises a level for it, and its type NONE keeps it
 * apart from the typed monitors in the registry's one-per-type rule.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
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
     * 10 * 1000 ms is the period between status dumps.
     */
    override fun getTotalMemory(): Long =
        10 * 1000

    override fun getValue(): Int =
        0

    override fun type(): MemoryType {
        return MemoryType.NONE
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {
        MemoryLog.debug(TAG, data.toString())
        //回调检测值
        MemoryEventDispatcher.onMemoryStatus(data)

        cb(MemoryLevel.NORMAL)
    }
}
