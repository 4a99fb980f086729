/*
 * Log contract of the hot-patch runtime: an error line, an error line with a Throwable, and an
 * info line.
 */
package com.tencent.qqmusic.sword;

/**
 * Log sink of the hot-patch runtime; {@link SwordLog} forwards to one.
 */
public interface ISwordLog {

    void logE(String tag, String msg);

    void logE(String tag, String msg, Throwable t);

    void logI(String tag, String msg);
}
