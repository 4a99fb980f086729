/*
 * Single no-argument callback; only the fact of a change is passed, not the new state.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Told when limit-free play is switched on or off (MessageType.limitFreeType).
 */
public interface LimitFreeStateObserver extends MessageCallback {

    void onLimitFreeStateChanged();
}
