package com.lordaren.ixvato.memory.analysis

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.ErrorCode
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.util.MemoryUtil

/**
 * Fd 耗尽数据分析
 */
class FdAnalyst(private val listener: ProgressCallback) {

    fun analyze(task: AnalysisTask) {
        MemoryEventDispatcher.instance.onEvent(220)

        if (!MemoryManager.config.enableFdAnalysis) {
            listener.onProgress(4, ErrorCode.INSTANCE.disable.first)
            return
        }

        task.result.fileDescriptions = MemoryUtil.getFdLinks()

        MemoryEventDispatcher.instance.onEvent(221)
        listener.onProgress(4, ErrorCode.INSTANCE.success.first)
    }
}
