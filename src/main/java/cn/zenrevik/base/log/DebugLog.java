/*
 * Debug logging: trace is forwarded at verbose level and log at info level, both to KwLogManager.
 */
package cn.zenrevik.base.log;

/**
 * 调试日志：trace 记录流程追踪，log 记录一条调试信息，都交给 KwLogManager。
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void trace(String tag, String msg) {
        KwLogManager.verbose(tag, msg);
    }

    public static void log(String tag, String msg) {
        KwLogManager.info(tag, msg);
    }
}
