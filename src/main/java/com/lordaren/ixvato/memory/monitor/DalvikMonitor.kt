/*
 * Samples the Java heap on each check and reports DANGEROUS when used heap passes a configured
 * percentage of dalvikMax or grew by more than a configured amount since the previous sample.
 * addLevelListener copies the shared MemoryStatus before overwriting its dalvik fields, so the
 * copy holds the last sample; dalvikMax is read from that status and is not set here.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.common.copyStatus

/**
 * dalvik
 */
class DalvikMonitor(
    private val data: MemoryStatus,
) : AbstractMonitor() {

    companion object {
        val priority = 3
    }

    override fun getValue(): Int =
        priority

    private fun isDalvikDangerous(
        old: MemoryStatus,
        new: MemoryStatus
    ): Boolean {
        if (new.dalvikMax <= 0 || new.dalvikSize <= 0) {
            return false
        }

        // Used heap as a whole percent of dalvikMax: size 200, free 50 and max 256 give 150 * 100
        // / 256 = 58.
        val curPercent = (new.dalvikSize - new.dalvikFree).times(100).div(new.dalvikMax)

        return curPercent > MemoryManager.config.dalvikThreshold
                || if (old.dalvikSize <= 0) {
            false
        } else {
            // The growth test is skipped on the first sample, while old.dalvikSize is still 0, and
            // whenever the increment setting is 0 or less.
            MemoryManager.config.dalvikIncrement > 0 && ((new.dalvikSize - new.dalvikFree) - (old.dalvikSize - old.dalvikFree)) > MemoryManager.config.dalvikIncrement
        }
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {

        val oldStatus = data.copyStatus()

        data.dalvikSize = Runtime.getRuntime().totalMemory()
        data.dalvikFree = Runtime.getRuntime().freeMemory()

        val level = if (isDalvikDangerous(oldStatus, data)) {
            MemoryLevel.DANGEROUS
        } else {
            MemoryLevel.NORMAL
        }
        cb(level)
    }

    /**
     * The value returned here is the interval MonitorThread waits between checks of this monitor.
     */
    override fun getTotalMemory(): Long =
        MemoryManager.config.dalvikInterval

    override fun type(): MemoryType {
        return MemoryType.DALVIK
    }
}
