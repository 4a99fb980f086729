package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;

/**
 * FM playback events. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface FmEvent extends MessageCallback {

    default void onPlayError(PlayDelegate.ErrorCode code) {
    }

    default void onFmContentChanged(FMContent content) {
    }

    default void onPlayBegin() {
    }

    default void onPlayPause() {
    }

    default void onPlayStop() {
    }

    default void onPlayResume() {
    }

    default void onFmExit() {
    }

    default void onContinue() {
    }

    default void onPause() {
    }

    default void onPlayFailed(PlayDelegate.ErrorCode error) {
    }

    default void onPreStart(FMContent fm, boolean readyRequest) {
    }

    default void onReadyPlay(FMContent fm) {
    }

    default void onRealPlay(FMContent FM) {
    }

    default void onWaitForBuffering() {
    }

    default void onWaitForBufferingFinish() {
    }

    default void onFmContentSwitched(FMContent content, boolean changed) {
    }

    default void onFmContentUpdated(FMContent content) {
    }

    default void onFmPlayStarted(FMContent fm, boolean isFromInterruption) {
    }

    default void onPlayContinued() {
    }

    default void onPlayError() {
    }

    default void onPlayStopped() {
    }

    default void onFmBuffering() {
    }

    default void onFmPlayFailed(PlayDelegate.ErrorCode arg0) {
    }

    default void onFmPlayStart() {
    }

    default void onFmPrepared() {
    }

    default void onFmProgress(FMContent arg0) {
    }

    default void onFmRestored(FMContent arg0) {
    }

    default void onFmShuffleChanged(FMContent arg0, boolean arg1) {
    }

    default void onFmSongInfo() {
    }

    default void onFmStatusChanged() {
    }
}
