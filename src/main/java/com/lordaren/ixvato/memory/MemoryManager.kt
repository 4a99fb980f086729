/*
 * Acts as the single entry point that ties memory monitoring, analysis and reporting together.
 * Call initEnvironment before startMonitor, because startMonitor refuses to start until an
 * application is stored. The monitor module reports status changes to monitorListener, which
 * passes each enabled memory type to the analysis module. The analysis result reaches
 * analysisListener, which hands it to the report module. Once an analysis starts, monitoring
 * stops, so startMonitor must be called again to resume it.
 */
package com.lordaren.ixvato.memory

import android.app.Application
import com.lordaren.ixvato.memory.analysis.AnalysisCallback
import com.lordaren.ixvato.memory.analysis.AnalysisInfo
import com.lordaren.ixvato.memory.analysis.AnalysisModule
import com.lordaren.ixvato.memory.common.AppHolder
import com.lordaren.ixvato.memory.common.MemoryBasePath
import com.lordaren.ixvato.memory.common.MemoryCallback
import com.lordaren.ixvato.memory.common.MemoryConfig
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.common.MemoryLevel
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.monitor.MemoryInfo2
import com.lordaren.ixvato.memory.monitor.MemoryStatusListener
import com.lordaren.ixvato.memory.monitor.MonitorModule
import com.lordaren.ixvato.memory.report.ReportModule
import com.lordaren.ixvato.memory.util.MemoryLog

object MemoryManager {

    /**
     * Receives the report events built by OOMHandler; while this is null, the safe calls drop
     * those events without reporting.
     */
    var listener: MemoryPlugin? = null

    private const val TAG = "MemoryManager"

    /**
     * 配置
     */
    var config = MemoryConfig()
        /**
         * Any code can read it, as OOMHandler does with analysisHprof, but only this object can
         * replace it.
         */
        private set

    /**
     * 监控模块
     */
    private val mMonitor by lazy {
        // The lazy delegate delays reading monitorListener, which is declared further down, until
        // first use; object initialization has assigned it by then.
        MonitorModule(monitorListener)
    }

    /**
     * 分析模块
     */
    private val mAnalysis by lazy {
        // Lazy for the same reason, since analysisListener is assigned later during
        // initialization.
        AnalysisModule(analysisListener)
    }

    /*
     * 上报模块
     */
    private val mReport by lazy {
        ReportModule()
    }

    private fun isEnvironmentReady(): Boolean {
        return AppHolder.INSTANCE.getApplication() != null
    }

    fun initEnvironment(application: Application, callback: MemoryCallback?) {
        AppHolder.INSTANCE.setApplication(application)
        if (MemoryBasePath.value.isEmpty()) {
            // The path is set only while it is empty, so a path chosen earlier is kept. If
            // getExternalFilesDir returns null, the cache directory is used instead.
            val basePath = application.getExternalFilesDir(null)?.absolutePath ?: application.getCacheDir().absolutePath
            MemoryBasePath.value = basePath
        }
        MemoryEventDispatcher.listener = callback
    }

    fun startMonitor() {
        // Pending hprof uploads are checked before the enable switch and the readiness check, so
        // they run even when monitoring is disabled or not yet set up.
        mReport.checkHprofUpload()
        if (!config.enableThresholdDump) {
            MemoryLog.error(TAG, "cannot start, disable.")
            return
        }
        if (!isEnvironmentReady()) {
            MemoryLog.error(TAG, "cannot start: please initEnvironment first!")
            return
        }
        mMonitor.start()
    }

    fun stopMonitor() {
        if (isEnvironmentReady()) {
            mMonitor.stop()
        }
    }

    /**
     * 分析模块回调
     */
    private val analysisListener = object : AnalysisCallback {
        override fun onAnalysisResult(dir: String, analysisInfo: AnalysisInfo?) {
            mReport.uploadReport(dir, analysisInfo)
        }
    }

    /**
     * 监控模块监听
     */
    private val monitorListener = object : MemoryStatusListener {
        override fun onMemoryStatusChanged(monitor: MemoryInfo2, level: MemoryLevel, status: MemoryStatus) {
            // 检查当前监控的内存类型的分析开关，如果关闭直接终止
            if (!config.enableDalvikAnalysis && monitor.type() == MemoryType.DALVIK) {
                return
            }
            if (!config.enableFdAnalysis && monitor.type() == MemoryType.FD) {
                return
            }
            if (!config.enableThreadAnalysis && monitor.type() == MemoryType.THREAD_COUNT) {
                return
            }
            if (!config.enableVssAnalysis && monitor.type() == MemoryType.VIRTUAL_MEMORY) {
                return
            }
            if (!config.enableNativeAnalysis && monitor.type() == MemoryType.NATIVE) {
                return
            }
            if (!config.enablePssAnalysis && monitor.type() == MemoryType.PSS) {
                return
            }
            // 开始分析
            val started = mAnalysis.startAnalysis(monitor.value, status, monitor.type())
            // Stopping on success limits each monitoring run to one analysis; if the start fails,
            // monitoring keeps running and a later change can try again.
            if (started) {
                // 开始分析成功，关闭监控
                MemoryLog.info(TAG, "start analysis success, stop monitor")
                stopMonitor()
            }
        }
    }
}
