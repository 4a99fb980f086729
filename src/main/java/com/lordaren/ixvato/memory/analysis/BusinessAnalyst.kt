package com.lordaren.ixvato.memory.analysis

import com.lordaren.ixvato.memory.common.MemoryEventDispatcher
import org.json.JSONObject

/**
 * 业务数据抓取, 主要将 IxvaTo 的 Event 转换为 Json 内容返回.
 */
internal class BusinessAnalyst {

    /**
     * MemoryEventDispatcher 转换为自定义的 json
     */
    fun analyze(task: AnalysisTask) {
        val jsonObject = JSONObject()

        MemoryEventDispatcher.instance.getParams()?.let {
            for (entry in it.entries) {
                jsonObject.put(entry.key, entry.value)
            }
        }

        task.result.businessInfo = jsonObject.toString()
    }
}
