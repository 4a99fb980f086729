package app.xpm

import android.os.HandlerThread
import app.callback2.DataListener
import app.callback2.ExtendedResponseHandler
import app.callback2.ResponseHandler
import app.flags.FlagSet
import app.flags2.ExecutorHolder
import app.flags2.FrameTimeStats
import app.flags2.MonitorHandler
import app.flags2.MonitorResult
import app.flags2.XpmLog
import app.frame.FrameListener
import app.frame.StayListener
import app.xpm.report.XpmReporter
import com.velvidex.xpm.model.CustomIntervalMonitor
import com.velvidex.xpm.model.ExposureMonitor
import com.velvidex.xpm.model.ItemClickMonitor
import com.velvidex.xpm.model.LongStayMonitor
import com.velvidex.xpm.model.PageStayMonitor
import com.velvidex.xpm.model.ScrollStateMonitor
import java.util.HashMap
import util.StringDecoder

object XpmManager : ExtendedResponseHandler {
    init {
        StringDecoder.decode("", "")
    }

    private val monitors = android.util.SparseArray<DataListener>()
    private val switches = FlagSet()
    private val extParams = android.util.SparseArray<Long>()
    private val dispatcher = run {
        val handlerThread = HandlerThread("XpmManager")
        handlerThread.start()
        MonitorHandler(handlerThread.looper, switches)
    }
    private val reporter = XpmReporter(dispatcher)
    private var listener: ResponseHandler? = null
    const val KEY_LOCATION = "PARAM_LOCATION"
    const val KEY_SCROLL_STATE = "PARAM_SCROLL_STATE"
    const val KEY_EXTRA = "PARAM_EXTRA"
    
    private class ReportTask(private val params: MonitorResult) : Runnable {
        override fun run() {
            XpmLog.info("XpmManager", params.toString())
            listener?.handleResponse(params)
        }
    }
    
    override fun onData(type: Int, listener: Any) {
        when (type) {
            1 -> {
                reporter.onFrameData(listener as FrameListener)
            }
            2 -> {
                reporter.onStayData(listener as StayListener)
            }
        }
    }
    
    override fun onDataFailure(type: Int, listener: Any) {
        when (type) {
            1 -> {
                reporter.onFrameDataFailure(listener as FrameListener)
            }
            2 -> {
                reporter.onStayDataFailure(listener as StayListener)
            }
        }
    }
    
    override fun handleResponse(params: MonitorResult) {
        ExecutorHolder.execute(ReportTask(params))
    }
    
    fun setListener(listener: ResponseHandler) {
        this.listener = listener
    }
    
    fun setSwitch(switches: Int) {
        this.switches.setFlags(switches)
        monitors.clear()
        FrameTimeStats.frameLevels.forEach {
            val level = it.toInt()
            if (this.switches.hasFlag(level)) {
                monitors.put(level, when (level) {
                    1 -> ExposureMonitor(this, dispatcher)
                    2 -> ScrollStateMonitor(this, dispatcher)
                    4 -> ItemClickMonitor(this, dispatcher)
                    8 -> LongStayMonitor(this, dispatcher)
                    16 -> PageStayMonitor(this, dispatcher)
                    else -> {
                        throw RuntimeException("[setSwitch] need add corresponding monitor")
                    }
                })
            }
        }
        for (i in 0 until extParams.size()) {
            val key = extParams.keyAt(i)
            // custom types must be single bits above the built-in levels
            if (FrameTimeStats.frameLevels.contains(key) || (key - 1 and key) != 0 || key <= 64) {
                throw RuntimeException("[setSwitch] type is illegal $key")
            }
            if (this.switches.hasFlag(key)) {
                monitors.put(key, CustomIntervalMonitor(key, extParams.valueAt(i), this, dispatcher))
            }
        }
    }
    
    fun reportSimple(type: Int, location: String, scrollState: Int) {
        report(type, location, scrollState)
    }

    fun reportScrollState(type: Int, location: String, scrollState: Int) {
        reportSimple(type, location, scrollState)
    }
    
    fun report(
        type: Int,
        location: String,
        scrollState: Int = 0,
        action: Map<String, String>? = null
    ) {
        val extra = HashMap<String, Any>()
        action?.let {
            extra[KEY_EXTRA] = it
        }
        extra[KEY_LOCATION] = location
        extra[KEY_SCROLL_STATE] = scrollState
        monitors[type]?.let {
            it.onDataReceived(extra)
        }
    }
}
