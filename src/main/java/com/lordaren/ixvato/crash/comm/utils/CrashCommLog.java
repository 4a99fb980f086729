/*
 * Writes crash-module failures to the Android log at warning level under one tag.
 */
package com.lordaren.ixvato.crash.comm.utils;

import android.util.Log;

/**
 * Logger of the crash module's own failures.
 */
public final class CrashCommLog {

    private static final String TAG = "CrashComm";

    private CrashCommLog() {
    }

    /**
     * Logs {@code th} with its stack.
     *
     * @return true once it is logged, so the caller need not print it again
     */
    public static boolean logThrowable(Throwable th) {
        if (th == null) {
            // A null throwable logs nothing and reports false.
            return false;
        }
        Log.w(TAG, th.toString(), th);
        return true;
    }
}
