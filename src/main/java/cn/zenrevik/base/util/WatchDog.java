/*
 * Runs one daemon thread that, each cycle, posts a task to the main looper, sleeps TIMEOUT_MS, and
 * logs the main thread's stack if the task has not run. start and stop share the static thread
 * field under the class lock. stop interrupts the thread, which ends at its next sleep or loop
 * check.
 */
package cn.zenrevik.base.util;

import android.os.Handler;
import android.os.Looper;

import cn.zenrevik.base.log.KwLogManager;

/**
 * 主线程看门狗（调试用）：定时向主线程投递任务，超过 {@link #TIMEOUT_MS} 未执行则把主线程堆栈写入日志。
 */
public final class WatchDog {

    private static final String TAG = "WatchDog";
    private static final long CHECK_INTERVAL_MS = 1000L;
    private static final long TIMEOUT_MS = 5000L;

    /**
     * Non-null while a watchdog should run, and start does nothing while it is set.
     */
    private static volatile Thread thread;

    private WatchDog() {
    }

    public static synchronized boolean isRunning() {
        return thread != null;
    }

    public static synchronized void start() {
        if (thread != null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.currentThread().isInterrupted()) {
                    // A fresh array each cycle means a late answer to an earlier post writes into
                    // that cycle's array and cannot mark this one answered.
                    final long[] answeredAt = {0L};
                    final long postedAt = System.currentTimeMillis();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (answeredAt) {
                                answeredAt[0] = System.currentTimeMillis();
                            }
                        }
                    });
                    try {
                        // Each cycle takes TIMEOUT_MS plus CHECK_INTERVAL_MS, so a stall is
                        // reported at most once every six seconds.
                        Thread.sleep(TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long answered;
                    synchronized (answeredAt) {
                        answered = answeredAt[0];
                    }
                    // Zero means the posted task never ran, so the main thread was stuck for at
                    // least 5000 ms; the logged time is measured from the post.
                    if (answered == 0L) {
                        StringBuilder sb = new StringBuilder();
                        for (StackTraceElement el : Looper.getMainLooper().getThread().getStackTrace()) {
                            sb.append("\n\tat ").append(el);
                        }
                        KwLogManager.error(TAG, "main thread blocked "
                                + (System.currentTimeMillis() - postedAt) + "ms" + sb);
                    }
                    try {
                        Thread.sleep(CHECK_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, TAG);
        // Being a daemon, the thread never keeps the process from exiting.
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    public static synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }
}
