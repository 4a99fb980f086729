/*
 * Holds static copies of the server-reported client IP and of the package name, both filled by
 * init. The area code and target-user flag are read from the appconfig group on each call.
 * getLocalIp instead inspects this device's own network interfaces.
 */
package cn.zenrevik.unkeep.base.utils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.util.DeviceUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Process-wide settings the server told the client about itself: its public IP and the area code
 * of that IP, kept in the appconfig group of ConfigManager2. init reads them (non-main processes
 * call it at start); the getters read the stored values again so later updates are seen.
 */
public class AppSettings {
    private static final String GROUP = "appconfig";
    private static final String KEY_CLIENT_IP = "ipdomian_client_ip";
    private static final String KEY_AREA_CODE = "ipdomian_area_code";
    private static final String KEY_TARGET_USER = "ipdomian_target_user";

    /** Public IP of this client as the server saw it; "" until known. */
    public static String clientIp = "";
    /** Same address, used in download logs. */
    public static String ip = "";
    /** App type sent with service logs: the package name. */
    public static String appId = "";

    public static void init() {
        clientIp = ConfigManager2.getString(GROUP, KEY_CLIENT_IP, "");
        // ip mirrors clientIp at init time only; later writes to the stored IP reach neither field
        // until init runs again.
        ip = clientIp;
        String packageName = DeviceUtils.getPackageName();
        // A null package name is stored as "", so appId is never null.
        appId = packageName == null ? "" : packageName;
    }

    /** Area code of the client IP; "" or 0/1 mean inside China. */
    public static String getAreaCode() {
        return ConfigManager2.getString(GROUP, KEY_AREA_CODE, "");
    }

    /** "1" when the server marks this user as a target user, else "0". */
    public static String getTargetUserFlag() {
        String flag = ConfigManager2.getString(GROUP, KEY_TARGET_USER, "0");
        // The null guard means the result is never null.
        return flag == null ? "0" : flag;
    }

    /** First IPv4 address of an active non-loopback interface, or "". */
    public static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The null check ends the loop and returns "" if no interface list is returned.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Down and loopback interfaces are skipped; the first IPv4 address found in
                // enumeration order wins, and IPv6 addresses are passed over.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any socket error is printed, and the method falls through to return an empty string.
            e.printStackTrace();
        }
        return "";
    }
}
