/*
 * Frame listeners share one FrameTimeMonitor, built lazily, whose callback passes each frame time
 * first to the dispatcher and then to every registered listener in order. Stay listeners are kept
 * in a separate list and have no effect on the monitor.
 */
package app.xpm.report

import app.flags2.MonitorHandler
import app.frame.FrameListener
import app.frame.StayListener
import core.FrameTimeMonitor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Feeds frame times to the monitors that asked for them. The frame monitor runs only while at
 * least one listener is registered; every frame also goes to the dispatcher, which counts frames
 * for its stall checks. onFrameDataFailure/onStayDataFailure register a listener,
 * onFrameData/onStayData hand it back.
 */
class XpmReporter(private val dispatcher: MonitorHandler) {

    /**
     * CopyOnWriteArrayList lets the monitor's loop run over a snapshot while other threads add or
     * remove listeners, without ConcurrentModificationException.
     */
    private val frameListeners = CopyOnWriteArrayList<FrameListener>()
    private val stayListeners = CopyOnWriteArrayList<StayListener>()

    private val frameMonitor by lazy {
        FrameTimeMonitor(FrameListener { frameNanos ->
            dispatcher.onFrame(frameNanos)
            for (listener in frameListeners) {
                listener.onFrame(frameNanos)
            }
        })
    }

    /**
     * Synchronized so that adding and the size check act as one step, keeping monitor starts and
     * stops in line with the listener count.
     */
    @Synchronized
    fun onFrameDataFailure(listener: FrameListener) {
        if (!frameListeners.contains(listener)) {
            frameListeners.add(listener)
        }
        if (frameListeners.size == 1) {
            frameMonitor.start()
        }
    }

    @Synchronized
    fun onFrameData(listener: FrameListener) {
        frameListeners.remove(listener)
        if (frameListeners.isEmpty()) {
            frameMonitor.stop()
        }
    }

    /**
     * addIfAbsent checks and adds atomically, so this method needs no lock.
     */
    fun onStayDataFailure(listener: StayListener) {
        stayListeners.addIfAbsent(listener)
    }

    fun onStayData(listener: StayListener) {
        stayListeners.remove(listener)
    }
}
