/*
 * Drives one splash ad at a time: show releases any previous controller, resets the state and
 * builds a KaiPingAdController whose playback callbacks are read as ad events. Every ending path
 * (no ad, pause, stop, open) checks and sets the finished flag under the instance lock, so the
 * listener is told at most once, and forceStopShowing can end the ad without telling it. The
 * listener is called outside the lock. initTime and showTime are filled once per show and read
 * afterwards for the start-up log.
 */
package cn.zenrevik.mod.ad;

import android.app.Activity;
import android.os.SystemClock;

import app.playback.PlaybackListener;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.commercialization.KaiPingAdController;

/**
 * Shows the splash ("kaiping") ad of the welcome screen through KaiPingAdController and reports
 * its end once: opened, skipped, timed out, failed or absent. Keeps the times the start-up log
 * needs.
 */
public class AdManager {

    private static final String TAG = "SplashAdManager";
    private static final String AD_SOURCE = "kw";
    private static final String AD_TYPE = "kaiping";

    private static final AdManager instance = new AdManager();

    private KaiPingAdController controller;
    private AdListener listener;
    /**
     * Starts true, so isAdFinished is true before any show; volatile because isAdFinished reads it
     * without the lock.
     */
    private volatile boolean finished = true;
    private boolean shown = false;
    /**
     * requestTime and shownTime are elapsedRealtime marks; initTime and showTime are the durations
     * derived from them.
     */
    private long requestTime;
    private long initTime;
    private long shownTime;
    private long showTime;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    public synchronized void show(Activity activity, AdListener adListener) {
        // Drops the previous listener and releases the previous controller before the new one is
        // built.
        release();
        listener = adListener;
        finished = false;
        shown = false;
        initTime = 0;
        showTime = 0;
        requestTime = SystemClock.elapsedRealtime();
        controller = new KaiPingAdController(activity, new PlaybackListener() {
            @Override
            public void onStart() {
                onAdInitDone();
                // onStart means the ad is on screen and also ends the init timing: a request at
                // 1000 ms and a start at 1350 ms give initTime 350.
                shown = true;
                shownTime = SystemClock.elapsedRealtime();
                KwLogManager.infoPlain(TAG, "splash ad shown");
            }

            @Override
            public void onProgress(int code) {
                // A negative code means there is no ad to show (none, released, image or fetch failure).
                if (code < 0) {
                    // Also ends the init timing, so initTime then measures how long it took to
                    // learn there is no ad.
                    onAdInitDone();
                    KwLogManager.infoPlain(TAG, "splash ad not shown: " + code);
                    finish();
                }
            }

            @Override
            public void onPause() {
                finish();
            }

            @Override
            public void onError(String webUrl, String imgUrl) {
                // The controller's onError is reported as the ad being opened: the listener gets
                // onOpenUrl with both urls and never onFinished.
                AdListener l;
                synchronized (AdManager.this) {
                    if (finished) {
                        return;
                    }
                    markFinished();
                    l = listener;
                    listener = null;
                }
                if (l != null) {
                    l.onOpenUrl(webUrl, imgUrl, AD_TYPE);
                }
            }

            @Override
            public void onSeek(int position) {
                KwLogManager.infoPlain(TAG, "splash ad show time: " + position);
            }

            @Override
            public void onStop() {
                finish();
            }
        });
        controller.initialize();
    }

    private synchronized void onAdInitDone() {
        // Only the first call counts, so a second init event in the same show does not overwrite
        // it.
        if (initTime == 0) {
            initTime = SystemClock.elapsedRealtime() - requestTime;
        }
    }

    private void markFinished() {
        finished = true;
        // Measured only when onStart came, and only once: shown at 2000 ms and finished at 5000 ms
        // gives 3000.
        if (shown && showTime == 0) {
            showTime = SystemClock.elapsedRealtime() - shownTime;
        }
    }

    private void finish() {
        AdListener l;
        boolean adShown;
        // The flag check and the hand-over of the listener are one locked step, so two end events
        // such as onPause then onStop tell the listener once; the lock is not held while listener
        // code runs.
        synchronized (this) {
            if (finished) {
                return;
            }
            markFinished();
            adShown = shown;
            l = listener;
            listener = null;
        }
        if (l != null) {
            l.onFinished(adShown);
        }
    }

    public boolean isAdFinished() {
        return finished;
    }

    /**
     * Ends a splash ad that did not finish in time; the listener is not told.
     */
    public synchronized void forceStopShowing() {
        // Still records the show time of an ad cut short; once finished is set, all later end
        // events return early.
        if (!finished) {
            markFinished();
        }
        listener = null;
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    /**
     * Time (ms) from the request to the ad being ready or known absent.
     */
    public long getInitTime() {
        // Read without the lock; 0 until the first onStart or negative progress code of the
        // current show.
        return initTime;
    }

    /**
     * Time (ms) the ad was on screen.
     */
    public long getShowTime() {
        return showTime;
    }

    public String getShowedAdSource() {
        // Reports a source only when onStart was seen in the current show.
        return shown ? AD_SOURCE : "";
    }

    /**
     * Unlike forceStopShowing, leaves the finished flag and the timings untouched.
     */
    public synchronized void release() {
        listener = null;
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }
}
