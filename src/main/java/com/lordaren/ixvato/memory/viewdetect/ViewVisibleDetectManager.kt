package com.lordaren.ixvato.memory.viewdetect

import com.lordaren.ixvato.memory.MemoryManager
import com.lordaren.ixvato.memory.MemoryPlugin
import com.lordaren.ixvato.memory.util.MemoryLog
import dns.callback.ReportEvent
import org.json.JSONObject
import util.StringDecoder

object ViewVisibleDetectManager {
    private const val tag = "ViewVisibleDetectManager"

    init {
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
        StringDecoder.decode("", "")
    }

    /**
     * 不可见的View不需要重复上报
     */

    private val reportCallback = object: ViewDetectResultListener {
        override fun onResult(
            pageName: String,
            viewStubViews: ArrayList<String>,
            invisibleViews: ArrayList<String>,
            visibleViews: ArrayList<String>
        ) {
            //如果没有不可见视图，直接返回
            if (invisibleViews.isEmpty()) {
                return
            }
            MemoryLog.d(tag, "[report]:pageName:$pageName, invisibleViews.size:${invisibleViews.size}")
            val reportJson = JSONObject()
            reportJson.put("pageName", pageName)
            reportJson.put("invisibleSize", invisibleViews.size)
            reportJson.put("visibleSize", visibleViews.size)
            reportJson.put("viewStubSize", viewStubViews.size)
            val viewsJson = StringBuilder()
            invisibleViews.forEach {
                viewsJson.append(it)
                viewsJson.append(" \n")
            }
            reportJson.put("invisibleViews", viewsJson)
            MemoryLog.d(tag, "[report]:reportJson:$reportJson")
            val reportEvent = ReportEvent(
                MemoryPlugin.INVISIBLE_VIEW_TYPE,
                "view",
                reportJson,
                null
            )
            MemoryManager.listener?.report(reportEvent)
        }

    }
    private val detector = ViewVisibleDetector(reportCallback)

    @JvmStatic
    fun start() {
        stop()
        MemoryLog.d(tag, "start invisible view monitor.")
        RootViewDetector.addDetector(detector)
    }

    @JvmStatic
    fun stop() {
        RootViewDetector.removeDetector(detector)
    }
}
