package com.lordaren.ixvato.memory.analysis

import android.os.SystemClock

data class AnalysisTask(
    val type: Int,
    val dir: String,
    var finish: Int = 0,
    val map: HashMap<String, String> = HashMap(),
    val startTs: Long = SystemClock.elapsedRealtime(),
    val result: AnalysisInfo = AnalysisInfo()
)
