/*
 * Contract that ReportSdk calls into. ReportSdk.init asks isEnabled and then onChanged on every
 * call. Each report write asks filterProcess first, and only a kept report then asks getExtraInfo
 * and getCustomBytes.
 */
package crashreport;

/**
 * Callbacks of the crash report SDK: whether it is enabled, what each report carries, and which reports to keep.
 */
public interface ReportCallback {

    /**
     * Whether the SDK is active in this process.
     */
    boolean isEnabled(boolean isMainProcess);

    /**
     * Called by ReportSdk.init right after isEnabled with the same result, even when that result
     * is false.
     */
    void onChanged(boolean enabled);

    /**
     * Extra text stored with a report.
     */
    String getExtraInfo(boolean crash, String logType, String errorType, String errorMsg, int pid, long timestamp);

    /**
     * Extra bytes stored with a report.
     */
    byte[] getCustomBytes(boolean crash, String logType, String errorType, String errorMsg, int pid, long timestamp);

    /**
     * @return true to keep the report, false to drop it
     */
    boolean filterProcess(boolean crash, String logType, String errorType, String errorMsg, int pid, long timestamp,
                          String processName, String threadName, String leakDump, String fpsInfo);
}
