package com.lordaren.ixvato.memory.analysis

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.ErrorCode
import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import com.lordaren.ixvato.memory.util.MemoryUtil
import util.StringDecoder

/**
 * Thread 数据分析
 */
class ThreadAnalyst(private val listener: ProgressCallback) {

    init {
        StringDecoder.decode("", "")
    }

    fun analyze(task: AnalysisTask) {
        MemoryEventDispatcher.instance.onEvent(230)

        if (!MemoryManager.config.enableThreadAnalysis) {
            listener.onProgress(8, ErrorCode.INSTANCE.disable.first)
            return
        }

        task.result.threadList = MemoryUtil.getThreadStackList()

        MemoryEventDispatcher.instance.onEvent(231)
        listener.onProgress(8, ErrorCode.INSTANCE.success.first)
    }
}
