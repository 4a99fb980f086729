/*
 * Implements MemoryCallback with handlers that only write a log line or do nothing, so a subclass
 * overrides just the events it needs. Each log text names the MemoryEventDispatcher method that
 * triggers the callback: onStart logs "onUploadEnd" because onUploadEnd calls listener.onStart.
 */
package com.lordaren.ixvato.memory.common

import com.lordaren.ixvato.memory.collect.MemoryTouchTopType
import com.lordaren.ixvato.memory.util.MemoryLog

open class MemoryEventAdapter : MemoryCallback {
    private companion object AdapterGuard {
        private const val TAG = "MemoryEventAdapter"
    }

    override fun onTouchTop(type: MemoryTouchTopType) {
        MemoryLog.facade.info(TAG, "onMemoryTouchTop type:$type")
    }

    override fun onMemoryLevel(memoryType: MemoryType, level: Int) {
        MemoryLog.facade.info(TAG, "onDangerous: $memoryType, $level")
    }

    override fun onStart() {
        MemoryLog.facade.info(TAG, "onUploadEnd")
    }

    override fun onError(dir: String) {
        MemoryLog.facade.info(TAG, "onAnalystEnd: $dir")
    }

    /**
     * Status updates are dropped without a log line, unlike most other events.
     */
    override fun onStatus(status: MemoryStatus) {

    }

    override fun onLevel(level: Int) {
        MemoryLog.facade.info(TAG, "onStartAnalysis: $level")
    }

    override fun onReport(type: Int, code: Int, traceSize: Long, traceSize2: Long) {
    }

    override fun onFinish() {
        MemoryLog.facade.info(TAG, "onStartUpload")
    }

    /**
     * Returning null makes MemoryEventDispatcher.getParams return null as well.
     */
    override fun getExtraInfo(): Map<String, String>? {
        return null
    }

    override fun onDump(code: Int, params: HashMap<String, String>?, traceFilePath: String?) {
        MemoryLog.facade.info(TAG, "onEvent $code, $params, $traceFilePath")
    }
}
