package com.lordaren.ixvato.memory.analysis

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.ErrorCode
import com.lordaren.ixvato.memory.util.MemoryUtil

class VssAnalyst(private val listener: ProgressCallback) {

    fun analyze(task: AnalysisTask) {
        if (!MemoryManager.config.enableVssAnalysis) {
            listener.onProgress(16, ErrorCode.INSTANCE.disable.first)
            return
        }

        MemoryUtil.dumpVssMapToFile(task.dir + "/smaps.txt")
        if (MemoryManager.config.needRawSmaps) {
            MemoryUtil.copySmapsToFile(task.dir + "/smaps_raw.txt")
        }
        listener.onProgress(16, ErrorCode.INSTANCE.success.first)
    }
}
