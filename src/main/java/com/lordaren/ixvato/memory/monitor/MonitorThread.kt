/*
 * Runs periodic checks of registered monitors on the shared monitor thread's looper, driven by one
 * repeating handler message. Each handled message calls checkMonitors, which starts every monitor
 * whose interval has passed, and then scheduleNextCheck, which reposts the message for the
 * earliest next due time. Results go through onDetectResult, which stores each monitor's level and
 * notifies the listener only on a rise. start sets the flag and schedules; stop removes the
 * pending message and clears the flag.
 */
package com.lordaren.ixvato.memory.monitor

import android.os.Handler
import android.os.Message
import android.os.SystemClock
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.sharedMonitorThread

class MonitorThread(
    private val listener: MemoryLevelListener,
) : MemoryInfoRegistry {
    companion object {
        private val TAG = "MonitorThread"
        private const val MSG_MONITOR = 831
    }

    private var started = false

    private val monitors = ArrayList<MonitorEntry>()

    private val handler by lazy {
        object : Handler(sharedMonitorThread.looper) {
            override fun handleMessage(msg: Message) {

                // A message handled after stop is dropped here, which also ends the reschedule
                // chain.
                if (!started) return

                checkMonitors()
                scheduleNextCheck()
            }
        }
    }


    private fun checkMonitors() {
        // A monitor is due when its last check plus its interval is at most 300 ms ahead of now,
        // so one that is nearly due runs in this pass. Example: last check 10000, interval 5000,
        // now 14800 gives 15000 <= 15100, so it runs.
        monitors.forEach { monitorInfo ->
            if (monitorInfo.lastCheckTime + monitorInfo.monitor.totalMemory <= SystemClock.elapsedRealtime() + 300) {
                //满足分析条件
                monitorInfo.lastCheckTime = SystemClock.elapsedRealtime()

                // lastCheckTime was already moved forward, so a monitor skipped here waits a full
                // interval before the next try.
                if (monitorInfo.isRunning) {
                    MemoryLog.debug(
                        TAG,
                        "detect ignore: type ${monitorInfo.monitor.type()} running"
                    )
                    return@forEach
                }
                monitorInfo.isRunning = true

                //分析
                monitorInfo.monitor.addLevelListener { level ->
                    onDetectResult(monitorInfo, level)
                    // The flag is cleared inside the callback, so a monitor counts as running
                    // until it reports.
                    monitorInfo.isRunning = false
                }
            }
        }
    }

    /**
     * Returns the milliseconds until the earliest due monitor, 0 if one is overdue, or -1 when
     * none are registered, in which case no message is posted.
     */
    private fun computeNextDelay(): Long {
        var min = Long.MAX_VALUE
        monitors.forEach {
            min = (it.lastCheckTime + it.monitor.totalMemory).coerceAtMost(min)
        }
        return if (min != Long.MAX_VALUE) {
            (min - SystemClock.elapsedRealtime()).coerceAtLeast(0)
        } else {
            -1
        }
    }


    private fun onDetectResult(monitor: MonitorEntry, level: MemoryLevel) {
        // Repeated results at the same level are ignored.
        if (monitor.level == level) return

        MemoryLog.debug(
            TAG,
            "onDetectResult: from ${monitor.level} to $level"
        )

        // Only a rise in MemoryLevel's ordering notifies; a fall just updates the stored level, so
        // a later rise notifies again.
        if (monitor.level < level) {
            //触发回调
            listener.onMemoryLevelChanged(monitor.monitor, level)
        }
        monitor.level = level
    }

    private fun scheduleNextCheck() {
        if (!started) return

        val delay = computeNextDelay()
        if (delay >= 0) {
            // Removing first keeps at most one check message pending.
            handler.removeMessages(MSG_MONITOR)
            handler.sendEmptyMessageDelayed(MSG_MONITOR, delay)
        }
    }

    private fun cancelScheduled() {
        handler.removeMessages(MSG_MONITOR)
    }

    override fun register(monitor: ObservableMemoryInfo) {
        // Monitors are keyed by type(); a later monitor with a type already present is dropped and
        // the first is kept.
        val info = monitors.find { it.matchesType(monitor.type()) }
        if (info != null) {
            //只保存添加的第一个实例
            MemoryLog.warn(
                TAG,
                "addMonitor ignore, type ${monitor.type()}"
            )
        } else {
            //开始监控
            monitors.add(MonitorEntry(monitor))
        }
    }

    fun start() {
        MemoryLog.debug(TAG, "start")

        // This is set before scheduling because scheduleNextCheck returns early while not started.
        started = true
        MemoryEventDispatcher.onEvent(100)

        scheduleNextCheck()
    }

    fun stop() {
        MemoryLog.debug(TAG, "stop")

        cancelScheduled()
        started = false
    }

    private class MonitorEntry(
        val monitor: ObservableMemoryInfo
    ) {
        /**
         * Starting at 0 makes a monitor due on the first pass once uptime exceeds its interval.
         */
        var lastCheckTime = 0L
        var isRunning = false
        /**
         * Starting at NORMAL means a first DANGEROUS result notifies the listener.
         */
        var level = MemoryLevel.NORMAL
        fun matchesType(type: MemoryType): Boolean {
            return monitor.type() == type
        }
    }
}
