package com.lordaren.ixvato.memory.analysis

import android.os.Build
import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.kwai.koom.javaoom.hprof.ForkStripHeapDumper
import com.kwai.koom.javaoom.monitor.analysis.AnalysisExtraData
import com.kwai.koom.javaoom.monitor.analysis.AnalysisReceiver
import com.kwai.koom.javaoom.monitor.analysis.HeapAnalysisService
import com.kwai.koom.javaoom.monitor.tracker.model.SystemInfo
import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.AppHolder
import com.lordaren.ixvato.memory.common.ErrorCode
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.util.MemoryLog
import com.lordaren.ixvato.memory.util.MemoryUtil
import com.lordaren.ixvato.memory.util.postDelayedAction
import com.lordaren.ixvato.memory.util.removeAction
import java.io.File

class JavaAnalyst(private val listener: ProgressCallback) {
    private var analysisDone = false

    /** 执行分析任务 */
    fun analyze(task: AnalysisTask) {
        MemoryEventDispatcher.instance.onEvent(210)

        if (!MemoryManager.config.enableDalvikAnalysis || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            finish(ErrorCode.INSTANCE.disable.first)
            return
        }

        if (!MemoryManager.config.dumpSdkVersionMatch) {
            MemoryLog.facade.error(logTag, "cannot analysis dump: sdk version not match!")
            finish(ErrorCode.INSTANCE.disable.first)
            return
        }

        if (!MemoryUtil.isSoLoaded()) {
            finish(ErrorCode.INSTANCE.loadSoFailed.first)
            return
        }

        // 开始执行 Java 分析, 统计数
        MemoryEventDispatcher.instance.onEvent(212)
        SystemInfo.refresh()
        analysisDone = false
        postDelayedAction(delayTask, 240000L)

        // 1. 生成 Java 堆存
        val dirParent = File(task.dir).parentFile
        val file = File(dirParent, dumpFileName)
        if (file.exists()) {
            file.delete()
        }
        val dumpFilePath = file.absolutePath

        var dumpSuccess = false
        try {
            if (MemoryManager.config.analysisHprof) {
                dumpSuccess = ForkJvmHeapDumper.getInstance().dump(dumpFilePath)
            } else {
                dumpSuccess = ForkStripHeapDumper.getInstance().dump(dumpFilePath)
            }
        } catch (e: Throwable) {
            MemoryLog.facade.error(logTag, "dump exception!", e)
        }
        MemoryLog.facade.info(logTag, "dump result $dumpSuccess")
        if (!dumpSuccess) {
            finish(ErrorCode.INSTANCE.dumpFailed.first)
            return
        }

        task.result.smapsPath = dumpFilePath
        MemoryEventDispatcher.instance.onEvent(213)

        // 2. 生成分析报告
        if (!MemoryManager.config.analysisHprof) {
            finish(ErrorCode.INSTANCE.disable.first)
            return
        }

        val extraData = AnalysisExtraData()
        val reportFolder = task.dir
        val reportPath = "$reportFolder/dump.json"
        val reportFile = File(reportPath)
        val start = System.currentTimeMillis()

        try {
            val context = AppHolder.INSTANCE.application!!
            HeapAnalysisService.startAnalysisService(
                context,
                dumpFilePath,
                reportPath,
                extraData,
                HeapAnalysisCallback(start, dumpFilePath, reportFile)
            )
        } catch (e: Exception) {
            MemoryLog.facade.error(logTag, "runAnalysis fail!", e)
            MemoryEventDispatcher.instance.onMemoryValue(
                600,
                0,
                System.currentTimeMillis() - start
            )
            finish(ErrorCode.INSTANCE.analystFailed.first)
        }
    }

    private fun finish(errorCode: Int) {
        analysisDone = true
        removeAction(delayTask)
        MemoryEventDispatcher.instance.onEvent(211)
        listener.onProgress(2, errorCode)
    }

    inner class HeapAnalysisCallback(private val startTime: Long, private val hprofPath: String, private val jsonFile: File) :
        AnalysisReceiver.ResultCallBack {

        override fun onSuccess() {
            MemoryLog.facade.info(logTag, "heap analysis success, do upload")
            MemoryEventDispatcher.instance.onMemoryValue(
                600,
                1,
                System.currentTimeMillis() - startTime
            )
            if (MemoryManager.config.removeHprof) {
                // 仅删除 hprof, json 分析结果保留
                val file = File(hprofPath)
                if (file.exists()) {
                    file.delete()
                }
            }

            MemoryEventDispatcher.instance.onEvent(215)
            finish(ErrorCode.INSTANCE.success.first)
        }

        override fun onError() {
            MemoryEventDispatcher.instance.onMemoryValue(
                600,
                0,
                System.currentTimeMillis() - startTime
            )
            MemoryLog.facade.error(logTag, "heap analysis error, do file delete")

            val file = File(hprofPath)
            if (file.exists()) {
                file.delete()
            }

            if (jsonFile.exists()) {
                jsonFile.delete()
            }
            finish(ErrorCode.INSTANCE.analystFailed.first)
        }
    }

    /**
     * 超过延迟时间提前退出分析阶段
     */
    private val delayTask: () -> Unit = {
        if (!analysisDone) {
            MemoryEventDispatcher.instance.onMemoryValue(600, 0, 240000L)
            finish(ErrorCode.INSTANCE.analystFailed.first)
        }
    }

    companion object {
        private const val logTag = "JavaAnalyst"
        internal const val dumpFileName = "java_dump.hprof"
    }
}
