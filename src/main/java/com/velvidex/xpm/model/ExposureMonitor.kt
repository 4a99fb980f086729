/*
 * A BaseMonitor with fixed type 1 and priority 1, and a delay of 2000 given to
 * reporter.postRunnable.
 */
package com.velvidex.xpm.model

import app.callback2.ExtendedResponseHandler
import app.flags2.MonitorHandler

/**
 * 曝光监控
 */
class ExposureMonitor(dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) :
    BaseMonitor(dispatcher, reporter) {

    override val type: Int
        get() = 1
    override val priority: Int
        get() = 1
    override val delay: Long
        get() = 2000
}
