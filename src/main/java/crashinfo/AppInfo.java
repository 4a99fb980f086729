/*
 * Process-wide holder built eagerly and reached only through getInstance. Its fields are volatile,
 * so a value set on one thread is seen by readers on others.
 */
package crashinfo;

/**
 * Shared defaults of the crash report settings: the report host, the report URL and the app id, read by
 * {@code crash.core.ReportConfig} when it has no value of its own. Null until the app sets them.
 */
public final class AppInfo {

    private static final AppInfo INSTANCE = new AppInfo();

    public volatile String host;
    public volatile String url;
    /**
     * Unlike host and url, appId is reached through a getter and setter, and neither checks the
     * value.
     */
    private volatile String appId;

    private AppInfo() {
    }

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
