package app.listener;

import observer.PlayEvent;

/**
 * PlayEvent 空实现，默认方法为空，便于部分覆盖
 */
public class NoOpPlayerListener implements PlayEvent {
    /**
     * Does nothing; subclasses override only the events they need.
     */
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
