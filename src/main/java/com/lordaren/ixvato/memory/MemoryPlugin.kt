/*
 * Hooks memory monitoring into the host's ReportBase lifecycle. init refuses x86 and mips ABIs and
 * routes memory logs through LogAdapter. It registers root view detection when bitmap or invisible
 * view monitoring is on, hands this plugin and the callback to MemoryManager, adds a crash
 * observer, and only then marks the plugin enabled. enable starts the monitors only when init got
 * that far, but always returns the report type codes picked from MemoryManager.config. fillJson
 * forwards config JSON to the updater.
 */
package com.lordaren.ixvato.memory

import android.app.Application
import app.ixvato.ReportBase
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.Globals
import com.lordaren.ixvato.memory.collect.MemoryInfoCollect
import com.lordaren.ixvato.memory.common.MemoryCallback
import com.lordaren.ixvato.memory.common.MemoryConfigUpdater
import com.lordaren.ixvato.memory.util.LogSink
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.viewdetect.RootViewDetector
import com.lordaren.ixvato.memory.viewdetect.ViewVisibleDetectManager
import app.callback.CrashDesc
import app.callback.CrashNotifier
import app.callback.ParseCallback
import calnenex.BitmapDetectorManager
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Matcher
import java.util.regex.Pattern

class MemoryPlugin(
    pluginConfig:
    MemoryConfigUpdater?,
    listener: com.lordaren.ixvato.memory.common.MemoryCallback?
) :
    ReportBase() {

    companion object {
        private const val TAG = "MemoryPlugin"
        const val LEVEL_REPORT_TYPE = "01"
        const val THRESHOLD_DUMP_TYPE = "02"
        const val TOP_REPORT_TYPE = "03"
        const val BITMAP_TYPE = "18"
        const val INVISIBLE_VIEW_TYPE = "19"
    }

    private var pluginConfig: MemoryConfigUpdater? = pluginConfig
    private val listener: MemoryCallback? = listener
    /**
     * Set only at the end of a full init; enable checks it before starting any monitor.
     */
    private var enabled: Boolean = false
    private var memoryInfoCollect: MemoryInfoCollect? = null

    /**
     * Routes memory logs into IxvaToLog at lower levels: errors go to debug, info goes to
     * verbose.
     */
    private class LogAdapter : LogSink {
        override fun error(tag: String, msg: String) {
            IxvaToLog.logger.debug(tag, msg)
        }

        override fun info(tag: String, msg: String) {
            IxvaToLog.logger.verbose(tag, msg)
        }
    }

    /**
     * find matches anywhere in the string, so "x86_64" and "mips64" both count while "arm64-v8a"
     * does not; if compile or matcher throws, m stays null and the result is false.
     */
    private fun isX86Arch(abi: String): Boolean {
        var pattern: Pattern? = null
        var m: Matcher? = null
        try {
            pattern = Pattern.compile("i686|mips|x86_64|x86")
            m = pattern.matcher(abi)
        } catch (e: Exception) {
        }
        return m != null && m.find()
    }

    override fun getKey(): String {
        return TAG
    }

    /**
     * json may be null and is passed on as is; nothing happens when no updater was given.
     */
    override fun fillJson(json: JSONObject?) {
        IxvaToLog.logger.verbose(
            TAG, "[updateConfig] " + "config:" + json
        )
        if (null != pluginConfig) {
            pluginConfig!!.updateConfig(json)
        }
    }

    override fun init(app: Application) {
        // Returning here leaves enabled false, so enable starts nothing yet still lists report
        // types.
        if (isX86Arch(Globals.config.abi)) {
            IxvaToLog.logger.verbose(
                TAG, "memory plugin can not support x86 devices!!"
            )
            return
        }

        // Set before initEnvironment so its log lines already go through LogAdapter.
        MemoryLog.facade.setSinkOverride(LogAdapter())

        if (
            MemoryManager.config.enableExceedAndInvisibleBitmapMonitor
            || MemoryManager.config.enableInvisibleViewMonitor
        ) {
            RootViewDetector.register()
        }

        // The plugin itself becomes MemoryManager's listener, while the constructor's callback
        // goes to initEnvironment instead.
        MemoryManager.listener = this
        MemoryManager.initEnvironment(app, listener)
        CrashNotifier.addObserver(
            JavaCrashListener()
        )
        enabled = true
    }

    override fun enable(): List<String> {
        val reportTypeList = ArrayList<String>()

        if (this.enabled) {
            MemoryManager.startMonitor()
            memoryInfoCollect = MemoryInfoCollect(this)
            memoryInfoCollect!!.start()
            OOMHandler.checkAndroidUploadOOMFile()
            LeakCanaryHelper.init()
            if (MemoryManager.config.enableExceedAndInvisibleBitmapMonitor) {
                BitmapDetectorManager.start()
            }
            if (MemoryManager.config.enableInvisibleViewMonitor) {
                ViewVisibleDetectManager.start()
            }
        }

        // The list is built whether or not monitors started; with level report and threshold dump
        // on it is ["01", "02"], in the order of the checks below.
        if (MemoryManager.config.enableMemoryLevelReport) {
            reportTypeList.add(LEVEL_REPORT_TYPE)
        }

        if (MemoryManager.config.memoryTopReportRate) {
            reportTypeList.add(TOP_REPORT_TYPE)
        }

        if (MemoryManager.config.enableThresholdDump) {
            reportTypeList.add(THRESHOLD_DUMP_TYPE)
        }

        if (MemoryManager.config.enableExceedAndInvisibleBitmapMonitor) {
            reportTypeList.add(BITMAP_TYPE)
        }

        if (MemoryManager.config.enableInvisibleViewMonitor) {
            reportTypeList.add(INVISIBLE_VIEW_TYPE)
        }

        return reportTypeList
    }

    /**
     * Only onParse acts, and the OOM flag is read when the crash is parsed, not when the observer
     * is added.
     */
    private class JavaCrashListener : ParseCallback {

        override fun onBegin(crashDesc: CrashDesc) {
        }

        @Throws(JSONException::class)
        override fun onParse(crashDesc: CrashDesc) {
            MemoryLog.facade.info(
                TAG,
                "onJavaCrash enableOOMDump:${MemoryManager.config.enableOOMDump}"
            )
            if (MemoryManager.config.enableOOMDump) {
                OOMHandler.onCrashHappen(crashDesc.exceptionUuid, crashDesc.exceptionMsg)
            }
        }

        override fun onFinish(crashDesc: CrashDesc) {
        }
    }
}
