/*
 * Logging interface where implementors supply only d, i, w and e. The default methods reduce every
 * other form to those four: v goes to d, and a throwable is appended as Android stack-trace text
 * after a newline.
 */
package com.tencent.qqmusic.mediaplayer;

import android.util.Log;

/**
 * Log sink of the player library. The four plain levels must be given; the forms with a throwable or
 * format arguments fold into them.
 */
public interface ILog {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    default void v(String tag, String msg) {
        d(tag, msg);
    }

    default void i(String tag, String msg, Throwable tr) {
        i(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    default void e(String tag, Throwable tr) {
        e(tag, Log.getStackTraceString(tr));
    }

    default void e(String tag, String msg, Throwable tr) {
        e(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    default void e(String tag, String format, Object... args) {
        // Without arguments the format string is logged as is, so a stray % sign cannot make
        // String.format throw.
        e(tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
