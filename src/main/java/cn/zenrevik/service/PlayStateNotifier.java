/*
 * Sends each play state report to the client of the play service through one swappable
 * ContentPlayDelegate. Every report method reads the volatile field once, drops the report if it
 * is null, and wraps the remote call. A RemoteException or RuntimeException from the client is
 * logged, never thrown back into the player thread that raised the event. setDelegate can run at
 * any time from another thread, and a report in flight keeps using the delegate it already read.
 */
package cn.zenrevik.service;

import android.os.RemoteException;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.service.remote.ContentPlayDelegate;

/**
 * Sends a play controller's state to the client of the play service through its ContentPlayDelegate.
 * Before setDelegate, or when the client is gone, a report is logged and dropped.
 */
public class PlayStateNotifier {
    private static final String TAG = "PlayStateNotifier";

    /**
     * Volatile, so a delegate set or cleared on one thread is seen by the player threads that send
     * reports.
     */
    private volatile ContentPlayDelegate delegate;

    public void setDelegate(ContentPlayDelegate delegate) {
        this.delegate = delegate;
    }

    public ContentPlayDelegate getDelegate() {
        return delegate;
    }

    /**
     * Reads the field once into a local; callers use only that copy, so a concurrent
     * setDelegate(null) cannot cause a null call between the check and the call.
     */
    private ContentPlayDelegate target(String what) {
        ContentPlayDelegate d = delegate;
        if (d == null) {
            KwLogManager.warn(TAG, what + ": no delegate");
        }
        return d;
    }

    /**
     * Logs the exception's text only, with no stack trace, under the same label as the report.
     */
    private void failed(String what, Exception e) {
        KwLogManager.error(TAG, what + " failed: " + e);
    }

    /**
     * Playback really started (the player is playing), at the given start time.
     */
    public void notifyStateChanged(int status, long startTime) {
        // Only startTime reaches the client; status is not part of the remote call.
        ContentPlayDelegate d = target("realStart");
        if (d == null) return;
        try {
            d.PlayDelegate_RealStart(startTime);
        } catch (RemoteException | RuntimeException e) {
            failed("realStart", e);
        }
    }

    public void notifyBufferingStart() {
        ContentPlayDelegate d = target("waitForBuffering");
        if (d == null) return;
        try {
            d.PlayDelegate_WaitForBuffering();
        } catch (RemoteException | RuntimeException e) {
            failed("waitForBuffering", e);
        }
    }

    public void notifyBufferingEnd() {
        ContentPlayDelegate d = target("waitForBufferingFinish");
        if (d == null) return;
        try {
            d.PlayDelegate_WaitForBufferingFinish();
        } catch (RemoteException | RuntimeException e) {
            failed("waitForBufferingFinish", e);
        }
    }

    public void notifyPause() {
        ContentPlayDelegate d = target("pause");
        if (d == null) return;
        try {
            d.PlayDelegate_Pause();
        } catch (RemoteException | RuntimeException e) {
            failed("pause", e);
        }
    }

    public void notifyContinue() {
        ContentPlayDelegate d = target("continue");
        if (d == null) return;
        try {
            d.PlayDelegate_Continue();
        } catch (RemoteException | RuntimeException e) {
            failed("continue", e);
        }
    }

    /**
     * Playback stopped; finished is true when the song played to its end.
     */
    public void notifyStop(boolean finished, String savePath) {
        ContentPlayDelegate d = target("stop");
        if (d == null) return;
        try {
            // Passes savePath as given, so it may be null, for example when stopped by a status
            // change.
            d.PlayDelegate_Stop(finished, savePath);
        } catch (RemoteException | RuntimeException e) {
            failed("stop", e);
        }
    }

    public void notifyFailed(int errorCode, ErrorExtraInfo extraInfo) {
        ContentPlayDelegate d = target("failed");
        if (d == null) return;
        try {
            // extraInfo comes from the error builder unchanged and may be whatever the builder
            // held.
            d.PlayDelegate_Failed(errorCode, extraInfo);
        } catch (RemoteException | RuntimeException e) {
            failed("failed", e);
        }
    }

    public void notifySeekFinished(int position) {
        ContentPlayDelegate d = target("seek");
        if (d == null) return;
        try {
            d.PlayDelegate_Seek(position);
        } catch (RemoteException | RuntimeException e) {
            failed("seek", e);
        }
    }

    public void notifyProgress(int duration, int position, int bufferPosition) {
        ContentPlayDelegate d = target("playProgress");
        if (d == null) return;
        try {
            d.PlayDelegate_PlayProgress(duration, position, bufferPosition);
        } catch (RemoteException | RuntimeException e) {
            failed("playProgress", e);
        }
    }

    public void notifyDownloadFinished(String savePath) {
        ContentPlayDelegate d = target("downloadFinished");
        if (d == null) return;
        try {
            d.PlayDelegate_DownloadFinished(savePath);
        } catch (RemoteException | RuntimeException e) {
            failed("downloadFinished", e);
        }
    }

    public void notifyFFTData(double[] real, double[] image) {
        // Skips target, so with no delegate the data is dropped with no warning logged, unlike
        // every other report.
        ContentPlayDelegate d = delegate;
        if (d == null) return;
        try {
            d.PlayDelegate_onFFTDataReceive(real, image);
        } catch (RemoteException | RuntimeException e) {
            failed("fftData", e);
        }
    }
}
