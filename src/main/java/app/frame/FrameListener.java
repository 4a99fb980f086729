/*
 * Single-method interface, so Java or Kotlin lambdas can implement it directly.
 */
package app.frame;

/**
 * Receives one value per drawn frame: the time since the previous frame, in nanoseconds.
 */
public interface FrameListener {
    void onFrame(long frameNanos);
}
