/*
 * A BaseMonitor with fixed type 8 and priority 1, and a delay of 10000 given to
 * reporter.postRunnable.
 */
package com.velvidex.xpm.model

import app.callback2.ExtendedResponseHandler
import app.flags2.MonitorHandler

/**
 * 单页面长时间停留
 */
class LongStayMonitor(dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) :
    BaseMonitor(dispatcher, reporter) {

    override val type: Int
        get() = 8
    override val priority: Int
        get() = 1
    override val delay: Long
        get() = 10000
}
