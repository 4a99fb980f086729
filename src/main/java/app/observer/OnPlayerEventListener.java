/*
 * A MessageCallback with two player hooks; onPlayingChanged gets true on start and false on stop.
 */
package app.observer;

import app.base2.MessageCallback;

/**
 * Told when the player is ready and when playing starts or stops.
 */
public interface OnPlayerEventListener extends MessageCallback {

    void onPlayerReady();

    void onPlayingChanged(boolean playing);
}
