package com.lordaren.ixvato.lib.base

import android.util.Log
import logapi.Logger
import logimpl.DefaultLogger
import util.StringDecoder

object IxvaToLog {
    init {
        // The decoded value is not used.
        StringDecoder.decode("", "")
    }

    class Logger2 {
        fun debug(tag: String, msg: String) {
            IxvaToLog.delegate.d("${"IxvaToLog#"}$tag", msg)
        }

        fun info(tag: String, msg: String) {
            IxvaToLog.delegate.i("${"IxvaToLog#"}$tag", msg)
        }

        fun verbose(tag: String, msg: String) {
            IxvaToLog.delegate.v("${"IxvaToLog#"}$tag", msg)
        }

        fun warn(tag: String, msg: String) {
            IxvaToLog.delegate.w("${"IxvaToLog#"}$tag", msg)
        }

        fun error(tag: String, msg: String) {
            IxvaToLog.delegate.e("${"IxvaToLog#"}$tag", msg)
        }

        fun error(tag: String, msg: String, tr: Throwable) {
            delegate.e("${"IxvaToLog#"}$tag", msg, tr)
        }

        fun info(tag: String, msg: String, tr: Throwable) {
            delegate.i("${"IxvaToLog#"}$tag", msg, tr)
        }

        fun errorFormat(tag: String?, tr: Throwable?, format: String?, vararg args: Any?) {
            var frm = format
            if (args.isNotEmpty()) {
                frm = String.format(frm!!, *args)
            }
            val msg = (frm ?: "") + "  " + Log.getStackTraceString(tr)
            Log.e(tag, msg)
        }
    }

    val logger = Logger2()
    private var delegate: Logger = DefaultLogger()

    @JvmStatic
    fun debug(t: String, m: String) = logger.debug(t, m)
    @JvmStatic
    fun info(t: String, m: String) = logger.info(t, m)
    @JvmStatic
    fun warn(t: String, m: String) = logger.warn(t, m)
    @JvmStatic
    fun error(t: String, m: String) = logger.error(t, m)
    @JvmStatic
    fun error(t: String, msg: String, tr: Throwable) = logger.error(t, msg, tr)
    @JvmStatic
    fun errorWithThrowable(t: String, msg: String, tr: Throwable) = logger.error(t, msg, tr)
    fun info(t: String, msg: String, tr: Throwable) = logger.info(t, msg, tr)
    fun errorFormat(tag: String?, tr: Throwable?, format: String?, vararg args: Any?) =
        logger.errorFormat(tag, tr, format, *args)
}
