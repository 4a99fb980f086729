/*
 * Applies MemoryManager's LeakCanary settings inside a block handed to ThreadUtil.execute. When
 * the leak feature is off, it only turns heap dumping off. Otherwise it hides the launcher icon,
 * sets the retained object threshold, installs IpInfo as the heap dumper and adds JsCallback to
 * the event listeners. Any failure is logged rather than thrown.
 */
package com.lordaren.ixvato.memory

import com.lordaren.ixvato.lib.base.util.thread.ThreadUtil
import com.lordaren.ixvato.memory.util.MemoryLog
import leakcanary.LeakCanary

object LeakCanaryHelper {
    private val TAG = "LeakcanaryHelper"


    private fun startLeakCanary() {
        try {
            val mm = MemoryManager
            if (!mm.config.enableLeakcanary) {
                MemoryLog.facade.info(
                    TAG,
                    "[start] disable leakcanary"
                )
                val old = LeakCanary.config
                // copy keeps every other field of the current config, so only dumpHeap changes.
                LeakCanary.config = old.copy(
                    dumpHeap = false
                )
                return
            }
            val jsCallback = JsCallback
            val ipInfo = IpInfo
            LeakCanary.showLeakDisplayActivityLauncherIcon(false)
            val old = LeakCanary.config
            // Adding to the existing list keeps the listeners that were already configured.
            val listener = old.eventListeners + jsCallback
            LeakCanary.config = old.copy(
                retainedVisibleThreshold = mm.config.leakcanaryObjectThreshold,
                computeRetainedHeapSize = false,
                heapDumper = ipInfo,
                eventListeners = listener,
                useExperimentalLeakFinders = false
            )
            MemoryLog.facade.info(
                TAG, "init leakcanary success"
            )
        } catch (e: Throwable) {
            MemoryLog.facade.errorWithThrowable(
                TAG, "init leakcanary error", e
            )
        }
    }

    fun init() {
        ThreadUtil.execute {
            startLeakCanary()
        }
    }
}
