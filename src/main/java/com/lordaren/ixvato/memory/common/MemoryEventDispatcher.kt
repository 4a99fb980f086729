/*
 * Forwards memory-monitor events to one optional MemoryCallback; while no listener is set, every
 * call does nothing. Several methods first send a numeric code through onEvent, so onDump fires
 * before the matching specific callback. For example, onStartUpload calls onDump(300, null, null)
 * and then onFinish.
 */
package com.lordaren.ixvato.memory.common

import com.lordaren.ixvato.memory.collect.MemoryTouchTopType

internal object MemoryEventDispatcher {
    /**
     * Only one listener is held, and assigning a new one replaces the old.
     */
    var listener: MemoryCallback? = null

    val instance: MemoryEventDispatcher
        get() = this

    fun getParams(): Map<String, String>? {
        return listener?.getExtraInfo()
    }

    fun onEvent(code: Int, map: HashMap<String, String>? = null, extra: String? = null) {
        listener?.onDump(code, map, extra)
    }

    fun onAnalysisEnd(dir: String) {
        listener?.onError(dir)
    }

    fun onDangerous(memoryType: MemoryType, level: Int) {
        onEvent(101)
        listener?.onMemoryLevel(memoryType, level)
    }

    fun onMemoryTouchTop(type: MemoryTouchTopType) {
        listener?.onTouchTop(type)
    }

    fun onMemoryStatus(status: MemoryStatus) {
        listener?.onStatus(status)
    }

    fun onStartAnalysis(level: Int) {
        onEvent(200)
        listener?.onLevel(level)
    }

    fun onStartUpload() {
        onEvent(300)
        listener?.onFinish()
    }

    fun onUploadEnd() {
        onEvent(301)
        listener?.onStart()
    }

    /**
     * traceSize2 defaults to 0 for callers that report a single size.
     */
    fun onMemoryValue(type: Int, code: Int, traceSize: Long, traceSize2: Long = 0) {
        listener?.onReport(type, code, traceSize, traceSize2)
    }
}
