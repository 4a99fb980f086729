/*
 * Lets the host supply the thread that runs a task, together with the handler for anything the
 * task throws.
 */
package com.tencent.qqmusic.mediaplayer;

/**
 * Runs the player's long running work (decode loops) on a thread of the caller's choosing.
 */
public interface QMThreadExecutor {
    void execute(Runnable runnable, Thread.UncaughtExceptionHandler uncaughtExceptionHandler);
}
