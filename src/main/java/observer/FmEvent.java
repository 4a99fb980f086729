/*
 * Contract for FM radio playback in two layers: listener-facing hooks first, all empty by default,
 * then onFm* bridge defaults at the end that FmPlayController calls. Each bridge forwards to one
 * or two listener hooks, so one controller call reaches listeners written against either naming.
 * The bridges are defaults, so an implementer that overrides a bridge replaces its forwarding
 * rather than adding to it. No state is held here; the order of delivery is simply the order of
 * calls inside each bridge.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.fm.FMContent;
import cn.zenrevik.service.PlayDelegate;

/**
 * FM playback events. Every callback is empty unless overridden, so a listener overrides only what it handles;
 * the ones FmPlayController calls (at the end) hand on to the names the listeners take.
 */
public interface FmEvent extends MessageCallback {

    /**
     * The bridges never reach this coded overload; onFmPlayFailed calls onPlayFailed and the
     * no-argument onPlayError instead.
     */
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

    // FmPlayController reports the radio player's events (ContentPlayDelegate's PlayDelegate_*, as
    // they reach its PlayerListener callbacks) under the names below; each hands on to the names its
    // listeners take it by (PlayerStateManager's and FmProgramManagerImpl's).

    /** PlayDelegate_Pause. */
    default void onFmPaused() {
        onPause();
    }

    /** PlayDelegate_Failed, after the retries. */
    default void onFmPlayFailed(PlayDelegate.ErrorCode arg0) {
        // The coded onPlayFailed runs first, then the no-argument onPlayError, so listeners using
        // either form hear the failure; an exception in the first skips the second.
        onPlayFailed(arg0);
        onPlayError();
    }

    /** PlayDelegate_WaitForBuffering. */
    default void onFmWaitForBuffering() {
        onWaitForBuffering();
    }

    /** PlayDelegate_Continue. */
    default void onFmContinued() {
        onContinue();
        onPlayContinued();
    }

    /** PlayDelegate_RealStart. */
    default void onFmRealStart(FMContent arg0) {
        onRealPlay(arg0);
    }

    /** The saved channel list loaded (FmPlayController.init). */
    default void onFmRestored(FMContent arg0) {
        // Both calls get the same FMContent, onReadyPlay before onFmContentChanged, so a listener
        // that implements both sees them in that order.
        onReadyPlay(arg0);
        onFmContentChanged(arg0);
    }

    /** PlayDelegate_PreStart. */
    default void onFmPreStart(FMContent arg0, boolean arg1) {
        // The boolean goes unchanged to both targets, although onPreStart calls it readyRequest
        // and onFmPlayStarted calls it isFromInterruption.
        onPreStart(arg0, arg1);
        onFmPlayStarted(arg0, arg1);
    }

    /** PlayDelegate_Stop. */
    default void onFmStopped() {
        onPlayStop();
        onPlayStopped();
    }

    /** PlayDelegate_WaitForBufferingFinish and PlayDelegate_OnRestart. */
    default void onFmStatusChanged() {
        // Buffering-finished and restart both land here, so an onWaitForBufferingFinish listener
        // cannot tell the two apart.
        onWaitForBufferingFinish();
    }
}
