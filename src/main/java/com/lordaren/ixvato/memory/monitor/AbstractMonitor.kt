/*
 * Base for monitors that add themselves to a MemoryInfoRegistry through attachTo.
 */
package com.lordaren.ixvato.memory.monitor

abstract class AbstractMonitor : ObservableMemoryInfo {

    fun attachTo(trigger: MemoryInfoRegistry) {
        trigger.register(this)
    }

}
