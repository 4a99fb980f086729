package com.lordaren.ixvato.memory.analysis

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.common.ProcPaths
import com.lordaren.ixvato.memory.util.FileUtil

/**
 * 进程信息分析
 */
class ProcessAnalyst {

    fun analyze(task: AnalysisTask) {
        if (!MemoryManager.config.enableProcessAnalysis) {
            return
        }

        val procFiles = arrayOf(ProcPaths.INSTANCE.statusPath, ProcPaths.INSTANCE.limitsPath, "/proc/meminfo")
        task.result.processInfo = FileUtil.read(procFiles)
    }
}
