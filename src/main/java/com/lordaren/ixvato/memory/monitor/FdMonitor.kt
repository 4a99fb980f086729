/*
 * Counts the process's open file descriptors on each check and reports DANGEROUS when the count
 * passes a configured threshold or rose by more than a configured increment since the previous
 * count, which comes from a copy taken before the shared status is overwritten.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.common.copyStatus
import com.lordaren.ixvato.memory.util.MemoryUtil

/**
 * FD Count is too high
 */
class FdMonitor(
    private val data: MemoryStatus,
) : AbstractMonitor() {

    companion object {
        val priority = 4

    }

    override fun getValue(): Int =
        priority

    private fun isFdDangerous(
        old: MemoryStatus,
        new: MemoryStatus
    ): Boolean {
        // data and new are the same object here, so the threshold test sees the count just taken;
        // the growth test needs a positive increment and a previous count above 0.
        return data.fdSize > MemoryManager.config.fdThreshold
            || (MemoryManager.config.fdIncrement > 0 && old.fdSize > 0 && (new.fdSize - old.fdSize) > MemoryManager.config.fdIncrement)
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {
        val oldStatus = data.copyStatus()

        //fd count
        data.fdSize = MemoryUtil.getOpenFdCount()

        val level = if (isFdDangerous(oldStatus, data)) {
            MemoryLevel.DANGEROUS
        } else {
            MemoryLevel.NORMAL
        }
        cb(level)
    }

    /**
     * The value returned here is the check interval used by MonitorThread.
     */
    override fun getTotalMemory(): Long =
        MemoryManager.config.fdInterval

    override fun type(): MemoryType {
        return MemoryType.FD
    }

}
