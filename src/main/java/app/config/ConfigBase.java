/*
 * Abstract holder of two strings set by subclass constructors and changeable later through public
 * setters; neither is checked for null.
 */
package app.config;

/**
 * Base of the INI-style config files: the application and vendor names written in the file header.
 */
public abstract class ConfigBase {

    private String appName;
    private String vendor;

    /**
     * Protected constructor: only subclasses create instances, and they must pass both names up
     * front.
     */
    protected ConfigBase(String appName, String vendor) {
        this.appName = appName;
        this.vendor = vendor;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
