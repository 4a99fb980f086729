/*
 * Samples the process VmSize value on each addLevelListener call, writes it into the shared
 * MemoryStatus and passes DANGEROUS or NORMAL to the callback. Danger comes from either an
 * absolute size limit, applied only when the store reports a non-64-bit process, or growth beyond
 * a configured increment since the value previously held in data.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.util.MemoryUtil

class VmSizeMonitor(private val data: MemoryStatus) : AbstractMonitor() {

    /**
     * Example: vmThreshold 4194304 gives a limit of 4096 in VmSize units; a null is64Bit result
     * also skips the absolute check.
     */
    private fun isOverThreshold(lastTotal: Int, curTotal: Int): Boolean {
        // The absolute limit only applies when the flag is explicitly false; the threshold is scaled down by 1024
        return (Globals.store.is64Bit() == false && curTotal > (MemoryManager.config.vmThreshold / 1024)) ||
            (MemoryManager.config.vmIncrement > 0 && lastTotal > 0 && curTotal - lastTotal > MemoryManager.config.vmIncrement)
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {
        // Kept before the overwrite because isOverThreshold compares the old and new samples; 0
        // means no prior sample.
        val vmSize = data.vmSize
        data.vmSize = MemoryUtil.getStatusValue("VmSize")
        if (isOverThreshold(vmSize, data.vmSize)) {
            cb(MemoryLevel.DANGEROUS)
        } else {
            cb(MemoryLevel.NORMAL)
        }
    }

    override fun type(): MemoryType {
        return MemoryType.VIRTUAL_MEMORY
    }

    override fun getValue(): Int {
        return defaultWindowSize
    }

    override fun getTotalMemory(): Long {
        return MemoryManager.config.vmInterval
    }

    companion object {
        /**
         * Fixed window size returned by getValue, unrelated to the sampled VmSize.
         */
        val defaultWindowSize: Int get() = 19
    }
}
