/*
 * Independent empty hooks with no forwarding between them. Some share a name and shape with other
 * contracts, such as onDeepModeChanged in DeepModeListener and onPlayerReady in IPlayerObserver,
 * yet are separate methods of this type.
 */
package observer;

import app.base2.MessageCallback;

/**
 * Skin, theme and player view events. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface SkinObserver extends MessageCallback {

    default void onChanged(boolean isNotifyByMySelf) {
    }

    default void onDeepModeChanged(boolean isDeepMode) {
    }

    default void onPlayStateChanged(boolean isPlaying) {
    }

    default void onPlayerNotify() {
    }

    default void onPlayerReady() {
    }

    /**
     * onPlayingChanged and onPlayStateChanged both take a boolean and are unrelated hooks.
     */
    default void onPlayingChanged(boolean z) {
    }

    default void onReset() {
    }

    default void onSkinUpdated() {
    }

    default void onThemeChanged(boolean isLight) {
    }

    default void onThemeLoaded() {
    }

    default void onSkinChanged() {
    }
}
