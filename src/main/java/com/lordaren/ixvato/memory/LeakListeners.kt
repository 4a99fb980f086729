/*
 * Two LeakCanary hooks: JsCallback writes each event's text form to MemoryLog, and IpInfo writes a
 * heap dump to the given file path and logs the dumper's result.
 */
package com.lordaren.ixvato.memory

import com.kwai.koom.javaoom.fastdump.ForkJvmHeapDumper
import com.lordaren.ixvato.memory.util.MemoryLog
import leakcanary.EventListener
import leakcanary.HeapDumper
import java.io.File

/**
 * LeakCanary event listener of the memory plugin: logs every leak event it is given.
 */
object JsCallback : EventListener {
    override fun onEvent(event: Any) {
        MemoryLog.info("LeakcanaryHelper", "leak event: $event")
    }
}

/**
 * LeakCanary heap dumper of the memory plugin: dumps through the same dumper as the Java analyst.
 */
object IpInfo : HeapDumper {
    override fun dumpHeap(heapDumpFile: File) {
        // The dump result is only logged; dumpHeap returns nothing either way.
        val ok = ForkJvmHeapDumper.getInstance().dump(heapDumpFile.absolutePath)
        MemoryLog.info("LeakcanaryHelper", "dump heap to $heapDumpFile: $ok")
    }
}
