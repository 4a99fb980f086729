/*
 * Turns the player's callbacks into a chain of overridable controller steps, and each step
 * forwards to the one PlayStateNotifier passed in at construction. Player events such as
 * completion, buffering and errors go through a step method so a subclass can change them in one
 * place. Pause, resume, start and status changes go straight to the notifier. The prepare and
 * download steps are called by the controller itself.
 */
package cn.zenrevik.service;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.service.kwplayer.PlayerListener;

/**
 * Listener a play controller gives its player: turns the player's events into the controller's
 * steps (each one a method a controller may override) and reports them through the PlayStateNotifier.
 */
public class PlayStateDispatcher implements PlayerListener {
    private static final String TAG = "PlayStateDispatcher";

    /**
     * Every report leaves through this notifier, so which client hears it depends on the delegate
     * set on it, not on this class.
     */
    private final PlayStateNotifier notifier;

    public PlayStateDispatcher(PlayStateNotifier notifier) {
        this.notifier = notifier;
    }

    public PlayStateNotifier getNotifier() {
        return notifier;
    }

    // ---- player events ----

    @Override
    public void onBufferingStart() {
        onBufferStart();
    }

    @Override
    public void onBufferingEnd() {
        onBufferEnd();
    }

    @Override
    public void onBufferingUpdate(float percent) {
        onBufferProgress(percent);
    }

    @Override
    public void onCompletion() {
        onPlayFinished();
    }

    @Override
    public void onError2(ErrorInfoBuilder errorInfoBuilder) {
        onEncounteredError(errorInfoBuilder);
    }

    @Override
    public void onPause(PlayDelegate.Status status) {
        // The passed status is ignored: any pause event is reported as a plain pause.
        notifier.notifyPause();
    }

    @Override
    public void onPrepared() {
        KwLogManager.infoPlain(TAG, "onPrepared");
    }

    @Override
    public void onResume(int position) {
        notifier.notifyContinue();
    }

    @Override
    public void onSeekComplete(int position) {
        onSeekFinished(position);
    }

    @Override
    public void onStarted(int status, long startTime) {
        // The status argument is handed on, but the notifier only sends the start time to the
        // client.
        notifier.notifyStateChanged(status, startTime);
    }

    @Override
    public void onStopped() {
        KwLogManager.infoPlain(TAG, "onStopped");
    }

    @Override
    public void onStatusChanged(int status) {
        // Compares the raw int with enum ordinals, so it depends on the player numbering its
        // states in the enum's declared order; any other value is dropped without a report.
        if (status == PlayDelegate.Status.PLAYING.ordinal()) {
            notifier.notifyContinue();
        } else if (status == PlayDelegate.Status.PAUSE.ordinal()) {
            notifier.notifyPause();
        } else if (status == PlayDelegate.Status.BUFFERING.ordinal()) {
            notifier.notifyBufferingStart();
        } else if (status == PlayDelegate.Status.STOP.ordinal()) {
            // Status STOP is reported as not finished with no save path, unlike onCompletion,
            // which reports finished.
            notifier.notifyStop(false, null);
        }
    }

    // ---- controller steps ----

    /**
     * A new song is being prepared (url or download under way).
     */
    public void prepare() {
        // Buffering is reported as soon as preparing starts, so the client shows waiting while the
        // url or download is still being resolved.
        onPrepareStart();
    }

    public void onPrepareStart() {
        notifier.notifyBufferingStart();
    }

    public void onBufferStart() {
        notifier.notifyBufferingStart();
    }

    public void onBufferEnd() {
        notifier.notifyBufferingEnd();
    }

    /**
     * Left empty, so buffer percentages reach no client unless a subclass overrides this step.
     */
    public void onBufferProgress(float percent) {
    }

    public void onPlayFinished() {
        // A natural end goes out as notifyStop(true, null): finished, with no save path.
        onPlayStop(null, true);
    }

    public void onPlayStop(String savePath, boolean finished) {
        // The argument order flips here: this step takes (savePath, finished), the notifier takes
        // (finished, savePath).
        notifier.notifyStop(finished, savePath);
    }

    public void onEncounteredError(ErrorInfoBuilder builder) {
        // Builder must be non-null, since its fields are read for the log; arg1 is what the client
        // receives as the error code.
        KwLogManager.error(TAG, "error " + builder.arg1 + " type " + builder.type + " " + builder.message);
        notifier.notifyFailed(builder.arg1, builder.extraInfo);
    }

    public void onSeekFinished(int position) {
        notifier.notifySeekFinished(position);
    }

    public void onProgress(int duration, int position, int bufferPosition) {
        notifier.notifyProgress(duration, position, bufferPosition);
    }

    public void onDownloadFinished(int status, String savePath) {
        // Status is not passed on; the client only learns the save path.
        notifier.notifyDownloadFinished(savePath);
    }

    public void notifyFFTData(double[] real, double[] image) {
        notifier.notifyFFTData(real, image);
    }
}
