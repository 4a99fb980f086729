package com.lordaren.ixvato.memory.util

import android.util.Log
import java.util.HashMap

class MemoryLog {

    companion object LogFacade {

        private var sink: LogSink? = null

        val facade: LogFacade
            get() = this

        private val loggerMap: HashMap<String, LogSink> = HashMap()

        // logcat output used when no sink has been set
        private val defaultSink = object : LogSink {

            override fun error(tag: String, msg: String) {
                Log.e(tag, msg)
            }

            override fun info(tag: String, msg: String) {
                Log.i(tag, msg)
            }
        }

        fun getActiveSink(): LogSink {
            return sink ?: defaultSink
        }

        fun setSinkOverride(proxy: LogSink) {
            sink = proxy
        }

        fun info(tag: String, msg: String) {
            getActiveSink().info("Memory-$tag", msg)
        }

        fun error(tag: String, msg: String) {
            getActiveSink().error("Memory-$tag", msg)
        }

        fun errorWithThrowable(tag: String, msg: String, tr: Throwable) {
            getActiveSink().error("Memory-$tag", "$msg\n${Log.getStackTraceString(tr)}")
        }

        fun error(tag: String, msg: String, tr: Throwable) = errorWithThrowable(tag, msg, tr)

        fun e(tag: String, msg: String, tr: Throwable) = errorWithThrowable(tag, msg, tr)

        fun warn(tag: String, msg: String) = error(tag, msg)

        fun i(tag: String, msg: String) = info(tag, msg)

        fun d(tag: String, msg: String) = info(tag, msg)

        fun debug(tag: String, msg: String) = info(tag, msg)
    }
}
