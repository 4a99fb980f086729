package com.lordaren.ixvato.memory.util

import android.util.Log
import java.util.HashMap

class MemoryLog {

    companion object LogFacade {

        private var sink: Logger2? = null

        private val loggerMap: HashMap<String, Logger2> = HashMap()

        // logcat output used when no sink has been set
        private val defaultSink = object : Logger2 {

            override fun e(tag: String, msg: String) {
                Log.e(tag, msg)
            }

            override fun i(tag: String, msg: String) {
                Log.i(tag, msg)
            }
        }

        fun getActiveSink(): Logger2 {
            return sink ?: defaultSink
        }

        fun setSinkOverride(proxy: Logger2) {
            sink = proxy
        }

        fun info(tag: String, msg: String) {
            getActiveSink().i("Memory-$tag", msg)
        }

        fun error(tag: String, msg: String) {
            getActiveSink().e("Memory-$tag", msg)
        }

        fun errorWithThrowable(tag: String, msg: String, tr: Throwable) {
            getActiveSink().e("Memory-$tag", "$msg\n${Log.getStackTraceString(tr)}")
        }
    }
}
