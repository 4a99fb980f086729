/*
 * Holds report settings behind synchronized accessors, and its setters return this so that calls
 * can be chained. url, host and appId fall back to the shared AppInfo values whenever their own
 * field is null. None of the three has a setter here, so their getters return AppInfo's values.
 */
package crash.core;

import crashinfo.AppInfo;

public class ReportConfig {
    /**
     * Defaults: enabled, collecting, uploading and synced start true, debugMode starts false,
     * timeout starts at 0, and targetClass and processName start null.
     */
    private boolean enabled = true;
    private String host;
    private String url;
    private String appId;
    private Class<?> targetClass = null;
    private String processName;
    private long timeout;
    private boolean collecting = true;
    private boolean uploading = true;
    private boolean synced = true;
    private boolean debugMode = false;

    public static class Builder {
    }

    public synchronized ReportConfig setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    // the value is not stored
    public synchronized ReportConfig setReserved(boolean reserved) {
        return this;
    }

    public synchronized ReportConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public synchronized ReportConfig setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    public synchronized String getUrl() {
        // Only null counts as unset; an empty string would be returned as it is.
        if (this.url == null) {
            return AppInfo.getInstance().url;
        }
        return this.url;
    }

    public synchronized String getHost() {
        if (this.host == null) {
            return AppInfo.getInstance().host;
        }
        return this.host;
    }

    /**
     * Returns 0 until setTimeout is called; the value is stored exactly as the caller passed it,
     * with no unit conversion.
     */
    public synchronized long getTimeout() {
        return this.timeout;
    }

    public synchronized String getAppId() {
        if (this.appId == null) {
            return AppInfo.getInstance().getAppId();
        }
        return this.appId;
    }

    public synchronized String getProcessName() {
        // Has no setter here, so it stays at its null default.
        return this.processName;
    }

    public synchronized Class<?> getTargetClass() {
        return this.targetClass;
    }

    public synchronized boolean isEnabled() {
        return this.enabled;
    }

    public synchronized boolean isCollecting() {
        return this.collecting;
    }

    public boolean isUploading() {
        return this.uploading;
    }

    public synchronized boolean isSynced() {
        return this.synced;
    }

    public synchronized boolean isDebugMode() {
        return this.debugMode;
    }
}
