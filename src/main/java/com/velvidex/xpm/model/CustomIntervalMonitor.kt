/*
 * A monitor whose type and delay come from the constructor; priority stays at 1, and events follow
 * BaseMonitor's request flow.
 */
package com.velvidex.xpm.model

import app.callback2.ExtendedResponseHandler
import app.flags2.MonitorHandler

/**
 * 自定义查询频率
 */
class CustomIntervalMonitor(type: Int, delay: Long, dispatcher: ExtendedResponseHandler, reporter: MonitorHandler) :
    BaseMonitor(dispatcher, reporter) {

    override val priority: Int
        get() = 1

    override val delay: Long

    override val type: Int

    init {
        this.type = type
        this.delay = delay
    }
}
