package com.lordaren.ixvato.memory.analysis

import android.os.Build
import com.lordaren.ixvato.lib.base.Globals

/**
 * 机型信息分析
 */
class ModelAnalyst {

    fun analyze(task: AnalysisTask) {
        val modelInfo = HashMap<String, String>()
        modelInfo["MODEL"] = Globals.store.deviceModel
        modelInfo["MANUFACTURER"] = Build.MANUFACTURER.toString()
        modelInfo["SDK_INT"] = "${Build.VERSION.SDK_INT}"
        task.result.modelInfo = modelInfo
    }
}
