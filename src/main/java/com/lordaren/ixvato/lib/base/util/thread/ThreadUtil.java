/*
 * Posts tasks to one lazily created Handler on ThreadManager's looper. The lock keeps that Handler
 * single, so tasks run one at a time in call order.
 */
package com.lordaren.ixvato.lib.base.util.thread;

import android.os.Handler;

/**
 * Runs work on the shared report thread of ThreadManager, in the order it is given.
 */
public final class ThreadUtil {

    private static Handler handler;

    private ThreadUtil() {
    }

    public static synchronized void execute(Runnable task) {
        if (handler == null) {
            handler = new Handler(ThreadManager.instance.getLooper());
        }
        handler.post(task);
    }
}
