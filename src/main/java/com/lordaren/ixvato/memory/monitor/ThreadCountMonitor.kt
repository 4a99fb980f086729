/*
 * Samples the process thread count each time addLevelListener runs, stores it in the shared
 * MemoryStatus and reports DANGEROUS or NORMAL to the callback. The previous stored count is read
 * before being overwritten so growth between samples can be judged.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.util.MemoryUtil

class ThreadCountMonitor(private val data: MemoryStatus) : AbstractMonitor() {

    /**
     * True when the count exceeds the absolute threshold or, if an increment limit is set and a
     * prior sample exists, grew by more than it; e.g. increment 50, last 100, current 160 gives 60
     * > 50, so true.
     */
    private fun isOverThreshold(lastTotal: Int, curTotal: Int): Boolean {
        return curTotal > MemoryManager.config.threadThreshold ||
            (MemoryManager.config.threadIncrement > 0 && lastTotal > 0 && curTotal - lastTotal > MemoryManager.config.threadIncrement)
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {
        // A stored value of 0 disables the growth check, so the first sample can only trip the
        // absolute threshold.
        val lastTotal = data.threadCount
        data.threadCount = MemoryUtil.getStatusValue("Threads")
        if (isOverThreshold(lastTotal, data.threadCount)) {
            cb(MemoryLevel.DANGEROUS)
        } else {
            cb(MemoryLevel.NORMAL)
        }
    }

    override fun type(): MemoryType {
        return MemoryType.THREAD_COUNT
    }

    /**
     * Returns the fixed window size 8, not the sampled thread count.
     */
    override fun getValue(): Int {
        return defaultWindowSize
    }

    override fun getTotalMemory(): Long {
        return MemoryManager.config.threadInterval
    }

    companion object {
        val defaultWindowSize: Int get() = 8
    }
}
