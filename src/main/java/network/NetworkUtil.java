/*
 * Answers whether the active network is a connected Wi-Fi link, reading ConnectivityManager afresh
 * on every call.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks for uploads that should only run on Wi-Fi.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when the active network is connected Wi-Fi; false without a context or permission.
     */
    public static boolean isWifiNetwork(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network the info is null and the answer false. Only TYPE_WIFI counts,
            // so Ethernet or mobile data also give false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        } catch (SecurityException e) {
            // Thrown when the app lacks the network-state permission.
            return false;
        }
    }
}
