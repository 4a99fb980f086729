/*
 * A scroll monitor of type 2 that branches on PARAM_SCROLL_STATE. State 1, or a missing value,
 * queues a request after delay 5000, as BaseMonitor does. State 0 triggers an immediate query
 * through sendNow. Any other state is ignored.
 */
package com.velvidex.xpm.model

import app.callback2.ExtendedResponseHandler
import app.flags2.MonitorHandler
import app.flags2.MonitorRunnable

/**
 * 滑动监控
 */
class ScrollStateMonitor(dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) :
    BaseMonitor(dispatcher, reporter) {

    override val type: Int
        get() = 2

    override val priority: Int
        get() = 1
    override val delay: Long
        get() = 5000

    override fun onDataReceived(params: Map<String, Any?>) {
        // A missing value counts as 1. A present value must be an Int, or the cast throws.
        val scrollState = if (params["PARAM_SCROLL_STATE"] == null) 1 else params["PARAM_SCROLL_STATE"] as Int
        if (1 == scrollState) {
            dispatcher.onDataFailure(1, timer)
            count.getAndIncrement()
            reporter.postRunnable(
                MonitorRunnable.obtain(
                    type, params["PARAM_LOCATION"].toString(),
                    params["PARAM_EXTRA"] as? Map<String, String>, callback
                ), delay
            )
        } else if (0 == scrollState) {
            sendNow(params["PARAM_LOCATION"].toString())
        }
    }
}
