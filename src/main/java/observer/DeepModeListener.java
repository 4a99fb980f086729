/*
 * Single-callback interface that passes listeners the new deep-mode flag each time it switches.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when the deep (dark) skin mode is switched.
 */
public interface DeepModeListener extends MessageCallback {

    void onDeepModeChanged(boolean isDeepMode);
}
