/*
 * Collects the identity values IxvaTo sets through the setters and the device values read from
 * Build, and hands each back through a getter named after its report field. Set values are plain
 * fields: null until their setter runs, and replaced by any later call. Build values are read
 * fresh on every call. Several getters share a source: productIdentify and paramA1 return appId,
 * userId and paramF08 return userId, deviceId and paramF09 return deviceId, getAppVersion and
 * paramA2 return appVersion, and getDeviceModel and paramA23 return Build.MODEL.
 */
package store;

import android.os.Build;
import android.os.Process;

/**
 * Identity and device values sent with every report. The ids are set by IxvaTo; the device values
 * come from Build. The short codes are the report's field names: A1 app id, A2 app version, A5
 * channel, A6 open id, A7 OS version, A13 brand, A15 manufacturer, A17 SDK level, A23 model,
 * A24 CPU ABI, A26 build fingerprint, A34 hardware, F08 user id, F09 device id.
 */
public class Store {

    private String appId;
    private String userId;
    private String deviceId;
    private String channel;
    private String openId;
    private String appVersion;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String userId() {
        return userId;
    }

    public String deviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Null below API 23, where the process bitness cannot be asked.
     */
    public Boolean is64Bit() {
        // Process.is64Bit exists only from API 23 (M), so this check keeps older devices from
        // calling it; callers get a Boolean and must handle null before unboxing it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Process.is64Bit();
        }
        return null;
    }

    /**
     * The app id doubles as the product identity; null until IxvaTo has set it.
     */
    public String productIdentify() {
        return appId;
    }

    public String paramA1() {
        return appId;
    }

    public String paramA2() {
        return appVersion;
    }

    public String paramA5() {
        return channel;
    }

    public String paramA6() {
        return openId;
    }

    public String paramA7() {
        return Build.VERSION.RELEASE;
    }

    public String paramA13() {
        return Build.BRAND;
    }

    public String paramA15() {
        return Build.MANUFACTURER;
    }

    public String paramA17() {
        // The SDK level as text, so 29 becomes "29".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String paramA23() {
        return Build.MODEL;
    }

    public String paramA24() {
        // Only the first, preferred ABI is sent; an empty ABI list gives an empty string rather
        // than an index error.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String paramA26() {
        return Build.FINGERPRINT;
    }

    public String paramA34() {
        return Build.HARDWARE;
    }

    public String paramF08() {
        return userId;
    }

    public String paramF09() {
        return deviceId;
    }
}
