/*
 * Lets one thread sleep in bounded rounds on a private lock while another thread ends the sleep
 * early. Object.wait releases the lock during each round, so doNotify can enter, set the flag and
 * wake the waiter. isWaiting reads a volatile flag without locking.
 */
package com.tencent.qqmusic.mediaplayer.util;

/**
 * A wait that another thread can cut short. {@link #doWait} waits in rounds while its listener says
 * so; {@link #doNotify} ends the wait at once.
 */
public class WaitNotify {

    public interface WaitListener {
        boolean keepWaiting();
    }

    private final Object mLock = new Object();
    private volatile boolean mWaiting = false;
    private boolean mNotified = false;

    /**
     * Waits up to {@code times} rounds of {@code waitTimeMs} each, checking the listener before every
     * round; returns early when notified or when the listener stops the wait.
     */
    public void doWait(long waitTimeMs, int times, WaitListener listener) {
        synchronized (mLock) {
            // Cleared on entry, so a doNotify made before doWait starts is forgotten and does not
            // end the next wait.
            mNotified = false;
            mWaiting = true;
            try {
                for (int i = 0; i < times && !mNotified; i++) {
                    if (listener != null && !listener.keepWaiting()) {
                        break;
                    }
                    try {
                        // wait(0) would block with no timeout, so each round lasts at least 1 ms;
                        // a spurious wakeup also ends a round.
                        mLock.wait(Math.max(waitTimeMs, 1));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            } finally {
                mWaiting = false;
                mNotified = false;
            }
        }
    }

    public void doNotify() {
        synchronized (mLock) {
            mNotified = true;
            mLock.notifyAll();
        }
    }

    public boolean isWaiting() {
        return mWaiting;
    }
}
