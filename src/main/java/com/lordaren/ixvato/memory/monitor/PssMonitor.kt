/*
 * Samples total PSS with Debug.getPss on each check and reports DANGEROUS when it passes the
 * configured threshold or grew by more than the configured increment since the last sample. Only
 * the previous PSS is kept, read from the shared status before it is overwritten.
 */
package com.lordaren.ixvato.memory.monitor

import app.func.ResultCallback
import android.os.Debug
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType

/**
 * PSS above the warning line
 */
class PssMonitor(
    private val data: MemoryStatus
) : AbstractMonitor() {

    companion object {
        val priority = 3

    }

    override fun getValue(): Int =
        priority

    private fun isPssDangerous(old: Long, newPss: Long): Boolean {
        // Debug.getPss reports kilobytes, and both config values are divided by 1024 before the
        // comparison; a threshold of 524288000 compares as 512000.
        return newPss > MemoryManager.config.pssThreshold / 1024
                || (MemoryManager.config.pssIncrement > 0 && old > 0 && newPss - old > MemoryManager.config.pssIncrement / 1024)
    }

    override fun addLevelListener(cb: ResultCallback<in MemoryLevel, Unit>) {
        // On the first run the previous PSS is 0, so the growth check is skipped.
        val oldPss = data.pss

        data.pss = Debug.getPss()

        val level = if (isPssDangerous(oldPss, data.pss)) MemoryLevel.DANGEROUS else MemoryLevel.NORMAL
        cb(level)
    }

    /**
     * The value returned here is the check interval used by MonitorThread.
     */
    override fun getTotalMemory(): Long =
        MemoryManager.config.pssInterval

    override fun type(): MemoryType {
        return MemoryType.PSS
    }

}
