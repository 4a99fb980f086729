package app.flags2

import androidx.core.util.Pools
import app.callback2.RequestCallback
import payload.PayloadHolder

class MonitorRunnable(
    var monitorId: Int, var param: String,
    private var callback: RequestCallback
) : Runnable {
    var stackSnapshot: PayloadHolder? = null
    var extra: Map<String, String>? = null
    private val TAG = "XpmMonitorRunnable"
    override fun run() {
        callback.onRequestResult(
            monitorId,
            param,
            extra,
            stackSnapshot
        )
    }

    fun recycle() {
        try {
            extra = null
            pool.release(this)
        } catch (e: IllegalStateException) {
            XpmLog.error(TAG, e.toString())
        }
    }

    companion object RunnableFactory {
        private val pool =
            Pools.SynchronizedPool<MonitorRunnable>(FrameTimeStats.frameLevels.size * 2)

        fun obtain(
            monitorId: Int, param: String, extra: Map<String, String>?,
            callback: RequestCallback
        ): MonitorRunnable {
            var runnable = pool.acquire()
            if (runnable == null) {
                runnable = MonitorRunnable(monitorId, param, callback)
                runnable.extra = extra
            } else {
                runnable.monitorId = monitorId
                runnable.param = param
                runnable.extra = extra
                runnable.callback = callback
            }
            return runnable
        }
    }
}
