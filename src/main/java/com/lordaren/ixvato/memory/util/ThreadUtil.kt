package com.lordaren.ixvato.memory.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock

private val sMonitorThread: HandlerThread by lazy {
    HandlerThread("MonitorThread").also {
        it.start()
    }
}

private val sThreadHandler by lazy {
    Handler(monitorThread.looper)
}

private val mainHandler = Handler(Looper.getMainLooper())

val monitorThread: HandlerThread
    get() = sMonitorThread

val sharedMonitorThread: HandlerThread
    get() = sMonitorThread

fun postDelayedAction(action: () -> Unit, delay: Long) {
    sThreadHandler.postAtTime({ action() }, action, SystemClock.uptimeMillis() + delay)
}

fun removeAction(action: () -> Unit) {
    sThreadHandler.removeCallbacksAndMessages(action)
}
