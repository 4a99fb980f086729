/*
 * Mutable settings bean with defaults, where no setter validates its input. ReportSdk.init keeps
 * the very instance it is given, so setters called later on that object still reach the SDK.
 */
package crashreport;

import com.tencent.tmachine.trace.provider.stacktrace.StackTraceConfig;

/**
 * Settings of the crash report SDK.
 */
public class ReportConfig {
    /**
     * ReportSdk.trimReports raises values below 1 to 1, so a zero or negative count still keeps
     * the newest report.
     */
    private int maxCount = 10;
    private int logLevel = 2;
    private int maxRetry = 3;
    /**
     * Default 60 s. The watchdog sleeps this long after each check, with at least 1 ms even when
     * the value is zero or negative.
     */
    private long checkIntervalMs = 60 * 1000L;
    /**
     * Default 5 s. The watchdog waits this long for the main thread to run its posted task before
     * it reports a hang, also with at least 1 ms.
     */
    private long timeoutMs = 5 * 1000L;
    /**
     * Read only when startAnrWatchdog runs, which returns early while this is false. Clearing it
     * later does not stop a watchdog that is already running.
     */
    private boolean anrEnabled = false;
    private boolean traceEnabled = false;
    private StackTraceConfig stackTraceConfig;

    /**
     * Most reports kept on disk; older ones are deleted first.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setMaxRetry(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * How often the watchdog checks the main thread.
     */
    public void setCheckIntervalMs(long checkIntervalMs) {
        this.checkIntervalMs = checkIntervalMs;
    }

    /**
     * How long the main thread may stay unresponsive before an event is raised.
     */
    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setAnrEnabled(boolean anrEnabled) {
        this.anrEnabled = anrEnabled;
    }

    public void setStackTraceConfig(StackTraceConfig stackTraceConfig) {
        this.stackTraceConfig = stackTraceConfig;
    }

    public void setTraceEnabled(boolean traceEnabled) {
        this.traceEnabled = traceEnabled;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public long getCheckIntervalMs() {
        return checkIntervalMs;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public boolean isAnrEnabled() {
        return anrEnabled;
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    public StackTraceConfig getStackTraceConfig() {
        return stackTraceConfig;
    }
}
