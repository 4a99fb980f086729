/*
 * Contract with one method per log level, two of them with Throwable overloads; tag and message
 * are plain strings.
 */
package logapi;

/**
 * Log sink behind IxvaToLog; one method per level, tags and messages are passed through as given.
 */
public interface Logger {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);
}
