/*
 * Lazily creates and starts one HandlerThread named IxvaToReport. Synchronization makes concurrent
 * first calls still start a single thread.
 */
package com.lordaren.ixvato.lib.base.util.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One background thread shared by the report code; its looper is started on first use.
 */
public final class ThreadManager {

    public static final ThreadManager instance = new ThreadManager();

    private HandlerThread thread;

    private ThreadManager() {
    }

    public synchronized Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread("IxvaToReport");
            thread.start();
        }
        // HandlerThread.getLooper blocks until the started thread has prepared its looper.
        return thread.getLooper();
    }
}
