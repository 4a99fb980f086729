/*
 * Lets the renderer poll readiness, draw single frames and start drawing without knowing the view
 * behind it.
 */
package cn.zenrevik.ui.spectrum;

/**
 * The surface a SpectrumListenerHost renders into: it reports when it is laid out, draws one frame
 * on request (returning the time the frame took, 0 before layout, -1 when hidden), and starts the
 * renderer once preparation is done.
 */
public interface SpectrumHost {
    boolean isReady();

    long drawFrame();

    void start();
}
