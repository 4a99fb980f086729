package com.lordaren.ixvato.memory.analysis

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.ErrorCode
import com.lordaren.ixvato.memory.util.MemoryUtil

/**
 * Summary 数据分析
 */
class SummaryAnalyst(private val listener: ProgressCallback) {

    fun analyze(task: AnalysisTask) {
        if (!MemoryManager.config.enableSummaryAnalysis) {
            listener.onProgress(1, ErrorCode.INSTANCE.disable.first)
            return
        }

        task.result.summaryInfo = MemoryUtil.getMemorySummary()
        listener.onProgress(1, ErrorCode.INSTANCE.success.first)
    }
}
