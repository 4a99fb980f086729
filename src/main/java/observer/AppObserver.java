/*
 * Callback interface whose methods all have empty defaults, so adding a callback does not break
 * existing listeners.
 */
package observer;

import app.base2.MessageCallback;

/**
 * App-wide events: start, exit, network, low memory, crash, play service. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface AppObserver extends MessageCallback {

    default void onPlayRequested() {
    }

    default void onPlayListEmpty(boolean empty) {
    }

    default void onPlayStateChanged(boolean curPlaying, boolean isPauseBtnWorking) {
    }

    default void onPlayCanceled() {
    }

    default void onPlayReset() {
    }

    default void onPlayFinished() {
    }

    /**
     * onConnectionChanged, onNetworkStateChanged and IAppObserver_NetworkStateChanged take the
     * same pair of booleans yet stay separate methods; a listener hears only the ones it
     * overrides.
     */
    default void onConnectionChanged(boolean conn, boolean bwifi) {
    }

    default void onNetworkStateChanged(boolean state, boolean isWifi) {
    }

    default void IAppObserver_NetworkStateChanged(boolean isConnected, boolean isWifi) {
    }

    default void onInitFinished() {
    }

    /**
     * This login callback takes two booleans, unlike the uid-and-cookie form used by the user
     * channel's listeners.
     */
    default void onLoginStateChanged(boolean userLoggedIn, boolean loginValid) {
    }

    default void onLogout() {
    }

    default void onNetworkChanged(boolean wifi, boolean newDay) {
    }

    default void onPlayerCleared() {
    }

    default void onPlayerReleased() {
    }

    default void onPrepareExitApp() {
    }

    default void onStateChanged(boolean isPause, boolean isStop) {
    }

    default void onLowMemory() {
    }

    default void onCrash() {
    }

    default void onPlayServiceConnected() {
    }

    default void onDatabaseUpgraded() {
    }

    default void onMediaMountChanged(boolean mounted) {
    }
}
