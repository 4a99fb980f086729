/*
 * A BaseMonitor with fixed type 16 and priority 1, and a delay of 3000 given to
 * reporter.postRunnable.
 */
package com.velvidex.xpm.model

import app.callback2.ExtendedResponseHandler
import app.flags2.MonitorHandler

/**
 * 页面停留监控
 */
class PageStayMonitor(dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) :
    BaseMonitor(dispatcher, reporter) {

    override val type: Int
        get() = 16

    override val priority: Int
        get() = 1
    override val delay: Long
        get() = 3000
}
