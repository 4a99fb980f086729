/*
 * Measures the time between consecutive display frames and passes each interval, in nanoseconds,
 * to the listener given at construction. The init block builds one Choreographer callback that
 * re-posts itself. start registers it and stamps the starting time, and stop removes it. All three
 * do nothing below API 16.
 */
package core

import android.os.Build
import android.view.Choreographer

import app.frame.FrameListener

import kotlin.math.abs

class FrameTimeMonitor(listener: FrameListener) {

    /**
     * Assigned only on API 16 and up; start and stop check the same version, so they never read
     * these fields uninitialized.
     */
    private lateinit var mChoreographer: Choreographer
    private lateinit var mFPSMeasuringCallback: Choreographer.FrameCallback

    private var lastFrameNanos: Long = 0

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChoreographer = Choreographer.getInstance()
            mFPSMeasuringCallback = Choreographer.FrameCallback {
                // Re-register so the callback runs on every frame
                mChoreographer.postFrameCallback(mFPSMeasuringCallback)
                val currentFrameNano = it
                val durationNanos = currentFrameNano - lastFrameNanos
                // If a frame timestamp is earlier than lastFrameNanos, the difference is negative,
                // and abs passes on only its size; for example, -2,000,000 becomes 2,000,000.
                val durationNanosAbsolute = abs(durationNanos)
                listener.onFrame(durationNanosAbsolute)
                lastFrameNanos = currentFrameNano
            }
        }
    }

    fun start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Removing first keeps a repeated start from leaving the callback queued twice.
            mChoreographer.removeFrameCallback(mFPSMeasuringCallback)
            mChoreographer.postFrameCallback(mFPSMeasuringCallback)
            lastFrameNanos = System.nanoTime()
        }
    }

    fun stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mChoreographer.removeFrameCallback(mFPSMeasuringCallback)
        }
    }
}
