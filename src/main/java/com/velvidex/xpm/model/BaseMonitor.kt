/*
 * Gives monitors a shared request flow. Each data event increments count, passes the monitor's
 * priority and frame listener to dispatcher.onDataFailure, and posts a MonitorRunnable to the
 * reporter after the subclass's delay. Frame timestamps sent to timer collect in pendingTimes
 * until the runnable's result reaches callback. callback decrements count and calls
 * dispatcher.onData once it reaches zero. It then passes the collected timestamps, plus any
 * payload stack trace, through FrameTimeStats.analyze to dispatcher.handleResponse. Subclasses
 * supply type, priority and delay.
 */
package com.velvidex.xpm.model

import app.callback2.DataListener
import app.callback2.ExtendedResponseHandler
import app.callback2.RequestCallback
import app.flags2.FrameTimeStats
import app.flags2.MonitorHandler
import app.flags2.MonitorRunnable
import app.frame.FrameListener
import payload.PayloadHolder
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger

/**
 * 监控类
 */
abstract class BaseMonitor(dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) : DataListener,
    FrameListener {

    protected val dispatcher: ExtendedResponseHandler // 数据分析
    protected val reporter: MonitorHandler // 任务调度
    /**
     * Synchronized because timer adds to this list while callback copies and clears it.
     */
    private val pendingTimes: MutableList<Long> = Collections.synchronizedList(ArrayList())
    /**
     * Number of posted requests whose results have not yet come back through callback.
     */
    protected val count = AtomicInteger(0)

    init {
        this.dispatcher = dispatcher
        this.reporter = reporter
    }

    protected abstract val type: Int
    protected abstract val priority: Int
    protected abstract val delay: Long
    override fun onFrame(timeNs: Long) {
    }

    /**
     * 数据返回, 用于fps收集
     */
    protected val timer: FrameListener = object : FrameListener {
        override fun onFrame(timeNs: Long) {
            pendingTimes.add(timeNs)
        }
    }

    /**
     * 数据请求结果, 用于结果分析
     */
    protected val callback: RequestCallback = object : RequestCallback {
        override fun onRequestResult(
            type: Int,
            location: String,
            extra: Map<String, String>?,
            payload: PayloadHolder?,
        ) {
            // onData fires only when the last outstanding request finishes. With two events
            // posted, the results take count from 2 to 1 to 0, so only the second result calls
            // onData.
            if (count.decrementAndGet() == 0) {
                dispatcher.onData(1, timer)
            }
            if (pendingTimes.isEmpty()) {
                return
            }
            val triggerRawSource: MutableList<Long> = ArrayList(pendingTimes)
            pendingTimes.clear()
            // An empty string is used when the payload is null or carries no data.
            val stackInfo =if (payload?.data().isNullOrEmpty()) "" else FrameTimeStats.stackTraceToString(
                payload!!.data())
            dispatcher.handleResponse(
                FrameTimeStats.analyze(
                    type,
                    location,
                    extra,
                    triggerRawSource,
                    stackInfo
                )
            )
        }
    }

    override fun onDataReceived(params: Map<String, Any?>) {
        count.incrementAndGet()
        dispatcher.onDataFailure(priority, timer)
        // Location is the map value's toString, so a missing PARAM_LOCATION key becomes the text
        // "null".
        reporter.postRunnable(
            MonitorRunnable.obtain(
                type,
                params["PARAM_LOCATION"].toString(),
                params["PARAM_EXTRA"] as? Map<String, String>,
                callback
            ),
            delay
        )
    }

    /**
     * 此事件立即触发一次query
     */
    open fun sendNow(params: String) {
        // Goes straight to reporter.complete, skipping count, the dispatcher and the delay.
        reporter.complete(type, params)
    }
}
