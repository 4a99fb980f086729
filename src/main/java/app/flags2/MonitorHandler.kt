package app.flags2

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.SparseArray
import app.flags.FlagSet
import payload.PayloadHolder
import app.frame.FrameListener
import java.util.concurrent.atomic.AtomicInteger

class MonitorHandler(looper: Looper, private val xpmSwitch: FlagSet) :
    Handler(looper), FrameListener {
    private val runnableWhat = Int.MAX_VALUE
    private val timeoutMs = 54L
    private val runnables: SparseArray<MonitorRunnable> = SparseArray<MonitorRunnable>()
    private val missCounters = HashMap<Int, AtomicInteger>()
    private val mainLooper = Looper.getMainLooper()
    private val stackSnapshots = SparseArray<PayloadHolder>()

    init {
        for (level in FrameTimeStats.frameLevels) {
            missCounters[level] = AtomicInteger(0)
        }
    }

    private fun resetCounter(what: Int) {
        (missCounters[what])?.set(0)
        scheduleCheck(what)
    }

    private fun scheduleCheck(what: Int) {
        if (xpmSwitch.isEnabled()) {
            sendMessageDelayed(Message.obtain(this, what), timeoutMs)
        }
    }

    private fun takeSnapshot(what: Int): PayloadHolder? {
        return if (xpmSwitch.isEnabled()) {
            removeMessages(what)
            val ret = stackSnapshots[what]
            if (ret == null) {
                null
            } else {
                stackSnapshots.remove(what)
                ret
            }
        } else {
            PayloadHolder(what, null)
        }
    }

    override fun onFrame(frameNanos: Long) {
        for (counter in missCounters.values) {
            counter.incrementAndGet()
        }
    }

    fun postRunnable(runnable: MonitorRunnable, delayMillis: Long) {
        complete(runnable.monitorId, runnable.param)
        resetCounter(runnable.monitorId)
        val msg = Message.obtain(this, runnable)
        msg.what = runnableWhat
        sendMessageDelayed(msg, delayMillis)
        runnables.put(runnable.monitorId, runnable)
    }

    fun complete(monitorId: Int, param: String) {
        val runnable = runnables[monitorId]
        if (runnable != null && runnable.monitorId == monitorId) {
            runnables.remove(monitorId)
            removeCallbacks(runnable)
            runnable.stackSnapshot = takeSnapshot(monitorId)
            runnable.run()
            runnable.recycle()
        } else {
            takeSnapshot(monitorId)
        }
    }

    override fun dispatchMessage(msg: Message) {
        msg ?: return
        if (msg.what == runnableWhat) {
            if (msg.callback != null && msg.callback is MonitorRunnable) {
                val runnable = msg.callback as MonitorRunnable
                val found = runnables[runnable.monitorId]
                if (found != null && found.monitorId == runnable.monitorId &&
                    found.param == runnable.param
                ) {
                    runnable.stackSnapshot = takeSnapshot(runnable.monitorId)
                    runnable.run()
                    runnables.remove(runnable.monitorId)
                    runnable.recycle()
                }
            }
        } else if (missCounters.keys.contains(msg.what)) {
            scheduleCheck(msg.what)
            if (missCounters[msg.what]?.get() == 0 && stackSnapshots[msg.what] == null) {
                stackSnapshots.put(
                    msg.what,
                    PayloadHolder(msg.what, mainLooper.thread.stackTrace)
                )
            } else {
                (missCounters[msg.what])?.set(0)
            }
        }
    }
}
