/*
 * Short log calls: i goes to info, e to error, and e with a Throwable to errorWithCause in
 * KwLogManager.
 */
package cn.zenrevik.base.log;

/**
 * 简写的日志入口：i 记信息，e 记错误（可带异常），都交给 KwLogManager。
 */
public final class LogMgr {

    private LogMgr() {
    }

    public static void i(String tag, String msg) {
        KwLogManager.info(tag, msg);
    }

    public static void e(String tag, String msg) {
        KwLogManager.error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        KwLogManager.errorWithCause(tag, msg, e);
    }
}
