// Stand-in for LeakCanary (Android-only library, not available here): keeps the configuration and
// the launcher-icon switch that the app sets; no leak watching runs.
package leakcanary

import java.io.File

fun interface EventListener {
    fun onEvent(event: Any)
}

fun interface HeapDumper {
    fun dumpHeap(heapDumpFile: File)
}

object LeakCanary {

    data class Config(
        val dumpHeap: Boolean = true,
        val retainedVisibleThreshold: Int = 5,
        val computeRetainedHeapSize: Boolean = true,
        val heapDumper: HeapDumper? = null,
        val eventListeners: List<EventListener> = emptyList(),
        val useExperimentalLeakFinders: Boolean = false
    )

    @Volatile
    var config: Config = Config()

    @Volatile
    var launcherIconShown: Boolean = true
        private set

    /**
     * Only records the flag here; LeakCanary itself enables or disables its leak-display launcher
     * activity.
     */
    fun showLeakDisplayActivityLauncherIcon(showLauncherIcon: Boolean) {
        launcherIconShown = showLauncherIcon
    }
}
