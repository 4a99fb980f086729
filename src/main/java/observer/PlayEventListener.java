/*
 * Large contract of playback hooks, nearly all empty, plus a few defaults that forward one name to
 * another. Some of these forwards form chains, such as onPlayStarted to onPlay to onMusicUpdated.
 * Many names exist as overloads (onMusicChanged, onPlay, onPlayStop, onPlayStopped,
 * onSeekComplete), and each is a distinct method. An override must therefore match the exact
 * signature the sender uses; otherwise the event falls into an empty default. The interface holds
 * no state; ordering comes only from the sequence of calls inside each forwarding default.
 */
package observer;

import app.base2.MessageCallback;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.service.PlayDelegate;

/**
 * Playback control events of songs. Every callback is empty unless overridden, so a listener overrides only what it handles.
 */
public interface PlayEventListener extends MessageCallback {

    /**
     * This two-argument form is separate from onMusicChanged(Music); onCurrentMusicChanged reaches
     * only the one-argument form.
     */
    default void onMusicChanged(Music music, boolean isPlaying) {
    }

    default void onPlayNext(Music music) {
    }

    default void onMusicPrepared(Music music) {
    }

    default void onMusicReady(Music music) {
    }

    default void onMusicRemoved(Music music) {
    }

    default void onPlayBegin() {
    }

    default void onPlayPause() {
    }

    default void onPlayResume() {
    }

    /**
     * No-argument onPlayStop; onStopped forwards to the boolean overload, never to this one.
     */
    default void onPlayStop() {
    }

    default void onBufferingStart() {
    }

    default void onSearchResult(boolean isHaveResult) {
    }

    default void onDurationChanged(int duration) {
    }

    default void onBufferingProgress(int percent) {
    }

    default void onSeekComplete() {
    }

    default void onBufferingEnd() {
    }

    /**
     * onPlayFailed forwards here by default; onError(ErrorCode) is a separate hook that no default
     * in this interface calls.
     */
    default void onPlayError(PlayDelegate.ErrorCode error) {
    }

    default void onStateChanged(int stateParam, int arg1) {
    }

    default void onSpectrum(double[] spectrum, double[] wave) {
    }

    default void B0(Music music) {
    }

    default void N1(Music music) {
    }

    default void d() {
    }

    default void onBufferingChanged(boolean isBuffering) {
    }

    default void onContinue() {
    }

    default void onError(PlayDelegate.ErrorCode errorCode) {
    }

    /**
     * onModeChanged and onPlayModeChanged both take an int but are unrelated hooks.
     */
    default void onModeChanged(int newMode) {
    }

    default void onMusicChanged(Music music) {
    }

    default void onMusicPlayed(Music music) {
    }

    default void onMusicStart(Music music) {
    }

    default void onMusicStarted(Music music) {
    }

    default void onMusicUpdated(Music music) {
    }

    default void onMuteChanged(boolean isMute) {
    }

    default void onPause() {
    }

    /** Playback paused: the same event as onPause. */
    default void onPaused() {
        onPause();
    }

    /**
     * No-argument overload, separate from onPlay(Music); onPlayStarted reaches only the Music
     * form.
     */
    default void onPlay() {
    }

    /** The track plays (its check passed): Now Playing and the song lists refresh it as onMusicUpdated. */
    default void onPlay(Music music) {
        // Chain example: onPlayStarted(m) calls onPlay(m), which calls onMusicUpdated(m); an
        // override of onPlay cuts off onMusicUpdated unless it calls on.
        onMusicUpdated(music);
    }

    default void onPlayEnd(Music music) {
    }

    default void onPlayEvent(int arg0) {
    }

    /** Playing a track failed (a refused charge check among them): the same event as onPlayError. */
    default void onPlayFailed(PlayDelegate.ErrorCode error) {
        onPlayError(error);
    }

    default void onPlayListChanged() {
    }

    default void onPlayMusicChanged(Music music) {
    }

    default void onPlayPaused() {
    }

    default void onPlayResumed() {
    }

    default void onPlayStart(Music music) {
    }

    /** The track's play went ahead (its check passed): the same event as onPlay. */
    default void onPlayStarted(Music curMusic) {
        onPlay(curMusic);
    }

    default void onPlayStateChanged() {
    }

    default void onPlayStop(boolean bSuc) {
    }

    default void onPlayStopped() {
    }

    default void onPlayStopped(Music music) {
    }

    default void onPlayTimeChanged(int nowSeconds, int totalSeconds) {
    }

    default void onPlaybackReset() {
    }

    default void onPreStart(Music music, boolean taskFinished) {
    }

    default void onPrepared() {
    }

    /**
     * Progress arrives under several unrelated hooks (onProgress, onProgressChanged,
     * onPlayTimeChanged, onSeek); none forwards, so the sender's chosen name matters.
     */
    default void onProgress(int position, int maxDuration) {
    }

    default void onQueueChanged() {
    }

    default void onReadyPlay(Music music) {
    }

    default void onRealPlay(Music music) {
    }

    default void onRelease() {
    }

    default void onResume() {
    }

    default void onResumed() {
    }

    default void onSeek(int progress, int bufPos) {
    }

    /**
     * This int overload is distinct from the no-argument onSeekComplete.
     */
    default void onSeekComplete(int pos) {
    }

    default void onWaitForBuffering() {
    }

    default void onWaitForBufferingFinish() {
    }

    /** A list shown by the app should be reloaded (null: every list). */
    default void onListRefresh(MusicList list) {
    }

    default void onBeforePlay(Music arg0) {
    }

    /** Playback resumed: the same event as onContinue. */
    default void onContinued() {
        onContinue();
    }

    /**
     * The track to play is set, before its charge check: the same event as onReadyPlay and
     * onMusicChanged (Now Playing and the song lists show the queue's new song by it).
     */
    default void onCurrentMusicChanged(Music arg0) {
        // onReadyPlay runs first; if it throws, onMusicChanged(Music) is skipped.
        onReadyPlay(arg0);
        onMusicChanged(arg0);
    }

    default void onPlayModeChanged(int arg0) {
    }

    default void onProgressChanged(int arg0, int arg1) {
    }

    /** The track really started playing: the same event as onRealPlay. */
    default void onRealStart(Music arg0) {
        onRealPlay(arg0);
    }

    default void onSecondBufferEnd() {
    }

    default void onSecondBufferStart() {
    }

    default void onSeekSuccess(int arg0) {
    }

    /** The track stopped (true: it played to its end): the same event as onPlayStop. */
    default void onStopped(boolean arg0) {
        // The flag passes through to onPlayStop(boolean); the no-argument onPlayStop and both
        // onPlayStopped forms are untouched.
        onPlayStop(arg0);
    }
}
