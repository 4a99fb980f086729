/*
 * Stand-in for Tencent Mars xlog's Log facade (the real library is native and not served): static log calls go to
 * the installed Xlog appender, which writes plain-text log files in Java; before an appender is installed they are
 * dropped. Only the members the app calls.
 */
package com.tencent.mars.xlog;

public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * Null until setLogImp, so lines are dropped; Mars's Log starts with a default that prints to
     * android.util.Log.
     */
    private static volatile Xlog logImp;

    public static void setLogImp(Xlog imp) {
        logImp = imp;
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LEVEL_ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        Xlog imp = logImp;
        if (imp != null) {
            imp.logWrite(level, tag, msg);
        }
    }

    /**
     * Writes buffered lines out without waiting.
     */
    public static void appenderFlush() {
        appenderFlushSync(false);
    }

    public static void appenderFlushSync(boolean isSync) {
        Xlog imp = logImp;
        if (imp != null) {
            imp.appenderFlush(isSync);
        }
    }

    public static void appenderClose() {
        Xlog imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        Xlog imp = logImp;
        if (imp != null) {
            imp.setConsoleLogOpen(open);
        }
    }
}
