/*
 * Implements PlayEventListener with empty bodies for playback, buffering, seek, error and state
 * callbacks, so a subclass overrides only what it needs. The exception is onMusicReady, which is
 * not empty: it hands this listener and the track to PlayEventUtil.dispatchMusic.
 */
package app.listener;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.service.PlayDelegate;

import observer.PlayEventListener;
import observer.PlayEventUtil;

/**
 * PlayEventListener 空实现，默认方法为空，便于按需重写。
 */
public class NoOpPlaybackListener implements PlayEventListener {
    @Override
    public void onMusicChanged(Music music, boolean isPlaying) {
    }

    @Override
    public void onPlayNext(Music music) {
    }

    @Override
    public void onMusicPrepared(Music music) {
    }

    @Override
    public void onMusicReady(Music music) {
        // Passing this forwards the subclass instance, so a subclass that overrides onMusicReady
        // without calling super skips this dispatch.
        PlayEventUtil.dispatchMusic(this, music);
    }

    @Override
    public void onMusicRemoved(Music music) {
    }

    @Override
    public void onPlayBegin() {
    }

    @Override
    public void onPlayPause() {
    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void onPlayStop() {
    }

    @Override
    public void onBufferingStart() {
    }

    @Override
    public void onSearchResult(boolean isHaveResult) {
    }

    @Override
    public void onDurationChanged(int duration) {
    }

    @Override
    public void onBufferingProgress(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public void onPlayError(PlayDelegate.ErrorCode error) {
    }

    @Override
    public void onStateChanged(int stateParam, int arg1) {
    }

    public void onSpectrum(double[] spectrum, double[] wave) {
    }
}
