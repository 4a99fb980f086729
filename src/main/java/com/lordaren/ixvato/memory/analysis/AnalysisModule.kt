/*
 * Runs one memory analysis at a time and reports when all requested parts are done. startAnalysis
 * checks that none is running, that type is positive and that 200 MB are free. It then clears old
 * non-OOM dump directories, creates the report directory and starts the analysts chosen by type's
 * bits. Analysts report back through onProgress. Once the reported bits equal type, it writes
 * other.json, sends event 201, tells the listener and clears currentContext so the next analysis
 * may start.
 */
package com.lordaren.ixvato.memory.analysis

import android.os.SystemClock
import com.lordaren.ixvato.memory.OOMHandler
import com.lordaren.ixvato.memory.common.MemoryBasePath
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.common.MemoryStatus
import com.lordaren.ixvato.memory.common.MemoryType
import com.lordaren.ixvato.memory.report.ReportModule
import com.lordaren.ixvato.memory.util.FileUtil
import com.lordaren.ixvato.memory.util.MemoryLog
import java.io.File

class AnalysisModule(private val mListener: AnalysisCallback) : ProgressCallback {

    companion object {
        private const val TAG = "AnalysisModule"
    }

    /**
     * Null while idle; set by startAnalysis and cleared by onProgress when the task completes.
     */
    private var currentContext: AnalysisTask? = null

    /**
     * Lazy, so an analyst whose bit is never requested is never built.
     */
    private val mSummaryAnalyst by lazy { SummaryAnalyst(this) }
    private val mDalvikAnalyst by lazy { JavaAnalyst(this) }
    private val mFdAnalyst by lazy { FdAnalyst(this) }
    private val mThreadAnalyst by lazy { ThreadAnalyst(this) }
    private val mModelAnalyst by lazy { ModelAnalyst() }
    private val mProcessAnalyst by lazy { ProcessAnalyst() }
    private val mBusinessAnalyst by lazy { BusinessAnalyst() }
    private val mVssAnalyst by lazy { VssAnalyst(this) }

    private fun onAnalysisEnd(path: String) {
        MemoryLog.facade.info(TAG, "onAnalystEnd $path")
        MemoryEventDispatcher.onAnalysisEnd(path)
        mListener.onAnalysisResult(path, currentContext?.result)
    }

    /**
     * type is the reporting part's bit, OR-ed into finish; for a task of type 5 (0x1 | 0x4),
     * reports of 1 then 4 give finish 1 then 5, which matches and completes the task.
     */
    override fun onProgress(type: Int, code: Int) {
        MemoryLog.facade.info(TAG, "onResult type $type, code $code")
        currentContext?.let {
            it.finish = it.finish.or(type)
            // Records per part the elapsed milliseconds since startTs and the code, e.g. keys
            // "4_t" and "4_c" for the fd bit.
            it.map.put(
                "${type}_t",
                "${SystemClock.elapsedRealtime() - it.startTs}"
            )
            it.map.put("${type}_c", "$code")

            if (it.type == it.finish) {
                it.map.put(
                    "type",
                    "${it.type}"
                )
                val time =
                    "time_type: ${it.dir
                        .substringAfterLast(File.separator)}\n${it.result}"
                FileUtil.writeToFile(
                    time, "${it.dir}/other.json"
                )
                MemoryEventDispatcher
                    .onEvent(201, it.map, it.dir)
                // Must come before currentContext is cleared, since onAnalysisEnd reads its
                // result.
                onAnalysisEnd(it.dir)
                currentContext = null
                MemoryLog.facade.info(TAG, "onResult finish!")
            }
        }
    }

    fun startAnalysis(type: Int, status: MemoryStatus, memoryType: MemoryType): Boolean {
        if (currentContext != null) {
            MemoryLog.facade.info(
                TAG,
                "onDangerous ignore: previous analyst has not finish! $currentContext"
            )
            return false
        }
        // Zero selects no analyst bits, so nothing could ever complete it; negative values are
        // rejected as well.
        if (type <= 0) {
            MemoryLog.facade.error(TAG, "type is $type")
            return false
        }
        if (FileUtil.getSpaceInMB(MemoryBasePath.value) < 200) {
            MemoryLog.facade.error(TAG, "space not enough")
            return false
        }

        // 清理之前的分析目录，保留 OOM 目录
        val memoryDir = File(ReportModule.dumpDirectory)
        if (memoryDir.exists() && memoryDir.isDirectory) {
            for (file in memoryDir.listFiles { _, name ->
                isNotOomFile(
                    name
                )
            }) {
                FileUtil.deleteRecursively(file)
            }
        }

        val path = FileUtil.buildReportName(type, memoryType)
        val file = File(path)
        // mkdirs returns false on failure instead of throwing, so existence is checked again
        // below.
        if (!file.exists()) {
            file.mkdirs()
        }
        if (!file.exists()) {
            MemoryLog.facade.error(TAG, "create dir fail, path: $path")
            return false
        }

        MemoryEventDispatcher.onStartAnalysis(type)
        MemoryLog.facade.info(
            TAG,
            "start analysis, type $type path: $path"
        )
        val currentContext = AnalysisTask(type, path)
        this.currentContext = currentContext
        // These three run on every analysis, whatever bits type holds.
        mModelAnalyst.analyze(currentContext)
        mProcessAnalyst.analyze(currentContext)
        mBusinessAnalyst.analyze(currentContext)
        // Bits map to analysts as 0x1 summary, 0x2 JavaAnalyst, 0x4 fd, 0x8 thread and 0x10 VSS,
        // and the 0x2 one is started last.
        if (type and 0x1 > 0) {
            mSummaryAnalyst.analyze(currentContext)
        }
        if (type and 0x4 > 0) {
            mFdAnalyst.analyze(currentContext)
        }
        if (type and 0x8 > 0) {
            mThreadAnalyst.analyze(currentContext)
        }
        if (type and 0x10 > 0) {
            mVssAnalyst.analyze(currentContext)
        }
        if (type and 0x2 > 0) {
            mDalvikAnalyst.analyze(currentContext)
        }
        // true means the analysis started, not that it finished.
        return true
    }

    /**
     * Keeps entries whose name doesn't end with OOM_DIR_SUFFIX, so OOM directories survive the
     * cleanup.
     */
    private fun isNotOomFile(name: String?): Boolean {
        return !name!!.endsWith(OOMHandler.OOM_DIR_SUFFIX)
    }
}
