/*
 * Both fields copy the DeviceUtils values once, when AppInfo is first loaded, so later changes
 * there are not seen here.
 */
package cn.zenrevik.base.util;

/**
 * 安装渠道与版本号，取自 DeviceUtils（installSource、versionName）。
 */
public final class AppInfo {
    public static String source = DeviceUtils.installSource;
    public static String version = DeviceUtils.versionName;

    private AppInfo() {
    }
}
