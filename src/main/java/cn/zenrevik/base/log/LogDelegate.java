/*
 * Receives the log output of each level; each call takes a method label and a message, and one
 * error variant also takes a Throwable.
 */
package cn.zenrevik.base.log;

/**
 * 日志输出委托：KwLogManager 把各级别日志交给它输出（控制台或 XLOG 文件）。
 */
public interface LogDelegate {

    /**
     * 设置日志前缀标签
     */
    void setTag(String tag);

    void verbose(String method, String msg);

    void debug(String method, String msg);

    void info(String method, String msg);

    void warn(String method, String msg);

    void error(String method, String msg);

    void error(String method, String msg, Throwable e);
}
