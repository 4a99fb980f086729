/*
 * Implements AppObserver with empty bodies for the play request, state, cancel, reset and finish
 * callbacks, so a subclass overrides only the ones it needs.
 */
package app.listener;

import observer.AppObserver;

/**
 * AppObserver 空实现，默认方法为空，便于部分覆盖
 */
public class NoOpPlayerListener implements AppObserver {
    @Override
    public void onPlayRequested() {
    }

    @Override
    public void onPlayListEmpty(boolean empty) {
    }

    @Override
    public void onPlayStateChanged(boolean curPlaying, boolean isPauseBtnWorking) {
    }

    @Override
    public void onPlayCanceled() {
    }

    @Override
    public void onPlayReset() {
    }

    @Override
    public void onPlayFinished() {
    }
}
