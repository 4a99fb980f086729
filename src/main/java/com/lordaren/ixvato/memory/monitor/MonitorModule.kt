/*
 * Builds the monitors that share one MemoryStatus and runs them. start registers each monitor with
 * a MonitorThread (dalvik and fd only when enabled in config), then starts that thread and the
 * page monitor. When the thread reports a raised level, innerListener reposts the result with zero
 * delay through postDelayedAction; onDetectResult then logs it, tells MemoryEventDispatcher and
 * passes the monitor, the level and the shared status to the listener.
 */
package com.lordaren.ixvato.memory.monitor

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.postDelayedAction

class MonitorModule(
    private val listener: MemoryStatusListener
) {

    /**
     * One status object is passed to every monitor, so each one's sample shows up in the status
     * handed to the listener.
     */
    private val status = MemoryStatus()
    private val pageMonitor by lazy { PageMonitor(status, innerListener) }
    private val monitorThread by lazy { MonitorThread(innerListener) }

    /**
     * Keeps a second start from registering monitors twice; stop does not reset it, so a restart
     * reuses the monitors already attached.
     */
    private var started = false

    companion object {
        private val TAG = "MonitorModule"
    }

    /**
     * Declared after the lazy monitors that use it, which works because they are built only on
     * first use, after this field is set.
     */
    private val innerListener = object : MemoryLevelListener {
        override fun onMemoryLevelChanged(monitor: MemoryInfo2, level: MemoryLevel) {
            postDelayedAction(
                { onDetectResult(monitor, level) }, 0
            )
        }
    }

    private fun startMonitors() {
        if (started) return
        started = true

        //dalvik
        if (MemoryManager.config.enableDalvikAnalysis) DalvikMonitor(status).attachTo(monitorThread)

        //native
        NativeMonitor(status).attachTo(monitorThread)

        //fd
        if (MemoryManager.config.enableFdAnalysis) FdMonitor(status).attachTo(monitorThread)

        //thread
        ThreadCountMonitor(status).attachTo(monitorThread)

        //vm
        VmSizeMonitor(status).attachTo(monitorThread)

        //pss
        PssMonitor(status).attachTo(monitorThread)

        // PrintMonitor reports with type NONE, so it does not clash with the typed monitors in the
        // registry.
        PrintMonitor(status).attachTo(monitorThread)
    }

    private fun onDetectResult(monitor: MemoryInfo2, level: MemoryLevel) {
        MemoryLog.debug(
            TAG,
            "onDetectResult type ${monitor.type()}, analysis ${monitor.value}, level $level, status $status"
        )

        //检测到危险
        val event = MemoryEventDispatcher
        event.onDangerous(monitor.type(), monitor.value)

        listener.onMemoryStatusChanged(monitor, level, status)
    }

    fun start() {
        startMonitors()

        // Monitors are registered before the thread starts, so the first scheduled delay is
        // computed over all of them.
        monitorThread.start()
        pageMonitor.start()
    }

    fun stop() {
        monitorThread.stop()
        pageMonitor.stop()
    }
}
