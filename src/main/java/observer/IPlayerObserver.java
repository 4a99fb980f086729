/*
 * Single no-argument callback; no player state comes with it.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told on the player channel when the player is ready to play.
 */
public interface IPlayerObserver extends MessageCallback {

    void onPlayerReady();
}
