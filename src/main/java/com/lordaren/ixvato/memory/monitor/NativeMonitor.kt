/*
 * Samples native heap size, allocated bytes and free bytes into the shared status and reports
 * DANGEROUS when allocated native memory passes a configured percentage of dalvikMax or grew by
 * more than a configured amount since the previous sample. The previous values come from a copy of
 * the status taken before the fields are overwritten.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
import android.os.Debug
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.common.copyStatus

class NativeMonitor(
    private val data: MemoryStatus,
) : AbstractMonitor() {

    companion object {
        val priority = 3
    }

    override fun getValue(): Int =
        priority

    private fun isNativeDangerous(
        old: MemoryStatus,
        new: MemoryStatus
    ): Boolean {

        // This returns early while dalvikMax is not filled in or nothing is allocated, which also
        // prevents a division by zero.
        if (new.dalvikMax <= 0 || new.nativeAlloc <= 0) {
            return false
        }

        // Example: nativeAlloc 300 and dalvikMax 512 give 30000 / 512 = 58 after integer division.
        val curPercent = new.nativeAlloc.times(100).div(new.dalvikMax)

        if (curPercent > MemoryManager.config.nativeThreshold) {
            return true
        }

        // The growth rule needs a positive increment setting and an earlier sample; on the first
        // call old.nativeAlloc is still 0.
        if (MemoryManager.config.nativeIncrement > 0 && old.nativeAlloc > 0) {
            return ((new.nativeAlloc - old.nativeAlloc) > MemoryManager.config.nativeIncrement)
        }
        return false
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {
        val oldStatus = data.copyStatus()

        data.nativeSize = Debug.getNativeHeapSize()
        data.nativeAlloc = Debug.getNativeHeapAllocatedSize()
        data.nativeFree = Debug.getNativeHeapFreeSize()
        val level = if (isNativeDangerous(oldStatus, data)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL
        cb(level)
    }

    override fun getTotalMemory(): Long =
        MemoryManager.config.nativeInterval

    override fun type(): MemoryType {
        return MemoryType.NATIVE
    }

}
