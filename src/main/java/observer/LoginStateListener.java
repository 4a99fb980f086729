/*
 * Sync start and end notices, old-style sync results and login or user changes as independent
 * empty hooks. None forwards to another, so each notice reaches only exact overrides.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Cloud sync of the music lists and the login state it depends on. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface LoginStateListener extends MessageCallback {

    default void onCloudEnd(boolean isOk) {
    }

    default void onCloudStart() {
    }

    default void onLoginStateChanged(boolean isLogin) {
    }

    default void onLogout() {
    }

    default void onOldSyncIdle() {
    }

    default void onOldSyncResult(boolean result) {
    }

    default void onUserInfoChanged() {
    }

    /**
     * onSyncDone and onCloudEnd both take a boolean outcome but are unrelated hooks.
     */
    default void onSyncDone(boolean arg0) {
    }

    default void onSyncStart() {
    }
}
