/*
 * Tracks whether the device is online and whether the link is Wi-Fi or mobile, caching the answer
 * in static volatile fields. Listening is registered lazily through registerNetwork, called from
 * isConnected or initSupport, either as a ConnectivityManager.NetworkCallback or as a
 * CONNECTIVITY_ACTION broadcast receiver, and release undoes it. Broadcasts and most callback
 * events go to refreshNetworkState, which re-reads the active NetworkInfo on a pool thread via
 * updateNetworkInfo. It posts a UI notification only when the connected or Wi-Fi flag flips. Many
 * methods first check a sword switch bit, and when the proxy reports the call as supported they
 * return early with the proxy's result. Operator queries read TelephonyManager directly and do not
 * touch the cached state.
 */
package cn.zenrevik.base.util;

import app.AppContext;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import app.messaging.IdAllocator;
import app.messaging.MessageManager;
import network.NetworkStateProxy;
import app.ui.PageCallback;

import cn.zenrevik.base.BaseKuwoApp;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

/**
 * 网络状态监听器
 */
public class NetworkStateUtil extends BroadcastReceiver {

    private static final String TAG = "NetworkStateUtil";

    /**
     * Set only after a registration succeeds, so a failed attempt is retried on the next
     * registerNetwork call. release clears it.
     */
    private static boolean attached = false;
    /**
     * Created lazily once and kept after release, so a later re-registration reuses the same
     * callback object.
     */
    private static NetworkChangeCallback networkCallback;

    /**
     * A boxed Boolean that readers unbox. Together with wifi it is reset by each updateNetworkInfo
     * call.
     */
    private static volatile Boolean connected = false;
    private static volatile boolean wifi = false;
    /**
     * networkType and networkSubtype are written only on the mobile path of updateNetworkInfo, so
     * after a switch to Wi-Fi or another type they still hold the last mobile values.
     */
    private static volatile int networkType;
    private static volatile String networkTypeName = "UNKNOWN";
    private static volatile int networkSubtype;

    // 为 true 时用 NetworkCallback 监听网络变化，否则注册广播
    private static boolean supportCallback = false;

    /**
     * Registers at most once per attach. The callback path needs API 24 (N) plus supportCallback;
     * otherwise the static instance is registered for CONNECTIVITY_ACTION. The state is queried
     * right afterwards, even if registration threw.
     */
    private static void registerNetwork() {
        final byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy supports the call, the method returns without
        // registering anything.
        if (switches1 != null && (switches1[1166] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 9336).isSupported) return;
        // Does nothing when already attached or when the application object is not yet available,
        // so callers then see whatever state is cached.
        if (!attached && BaseKuwoApp.getInstance().getApplication() != null) {
            Context context = BaseKuwoApp.getInstance().getApplication();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && supportCallback) {
                if (null == networkCallback) networkCallback = new NetworkChangeCallback();
                try {
                    KwLogManager.logInfo(TAG, " registerNetworkCallback ");
                    ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                            .registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
                    attached = true;
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                }
            } else {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                try {
                    KwLogManager.logInfo(TAG, " registerReceiver ");
                    // The same static receiver object must be passed to unregisterReceiver in
                    // release, which is why the shared instance is used here.
                    context.registerReceiver(instance, filter);
                    attached = true;
                } catch (Exception e) {
                    KwLogManager.logException(TAG, e);
                }
            }
            updateNetworkInfo(BaseKuwoApp.getInstance().getApplication());
        }
    }

    public static int getNetworkType() {
        return networkType;
    }

    /**
     * Refreshes the cache synchronously from getActiveNetworkInfo. An exception from that query is
     * logged and treated like having no active network.
     */
    public static void updateNetworkInfo(Context context) {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1170] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 9366).isSupported) return;
        KwLogManager.logInfo(TAG, "getNetworkInfo");
        // Both flags drop to false before the query, so the null-manager return, a null
        // NetworkInfo or an unusable network all leave them false.
        connected = false;
        wifi = false;
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                KwLogManager.logError(TAG, "connectivity is null");
                return;
            }
            NetworkInfo info = null;
            try {
                info = connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                KwLogManager.logError(TAG, "getActiveNetworkInfo exception: " + e);
                KwLogManager.logError(TAG, "");
            }
            KwLogManager.logError(TAG, "info: " + info);

            if (info != null) {
                // Only a network that is both connected and available counts. Otherwise connected
                // stays false and the type fields keep their previous values.
                if (info.isConnected() && info.isAvailable()) {
                    connected = true;
                    info.getTypeName();
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifi = true;
                        networkTypeName = "WIFI";
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        int subtype = info.getSubtype();
                        if (subtype < subtypeTable.length && subtype > 0) {
                            info.getExtraInfo();
                            networkType = subtypeTable[subtype][0];
                            networkSubtype = subtypeTable[subtype][1];
                            // networkTypeNames is indexed by the mapped type, so the first entry
                            // of every table row must stay within that array's five slots.
                            networkTypeName = networkTypeNames[networkType];
                        } else {
                            networkType = 2;
                            networkTypeName = "";
                        }
                    } else {
                        networkTypeName = "UNKNOWN";
                    }
                }
            } else KwLogManager.logInfo(TAG, "info = null -> attached = false");
            KwLogManager.logError(TAG, "networkTypeName: " + networkTypeName);
        }
    }

    public static String getNetworkTypeName() {
        return networkTypeName;
    }

    public static int getNetworkSubtype() {
        return networkSubtype;
    }

    private static final String[] networkTypeNames = {"", "", "", "", ""};
    private static final int[][] subtypeTable = {
    };

    @Override
    public final void onReceive(final Context context, Intent intent) {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1169] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{context, intent}, this, 9360).isSupported) return;
        KwLogManager.logInfo(TAG, "action: " + intent.getAction());
        refreshNetworkState(context);
    }

    /**
     * Sets the mode before registering. Because registerNetwork does nothing once attached,
     * changing the mode later only takes effect after release().
     */
    public static void initSupport(boolean support) {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1166] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(support, null, 9333).isSupported) return;
        KwLogManager.logInfo(TAG, "init support: " + support);
        supportCallback = support;
        registerNetwork();
    }

    private static NetworkStateUtil instance = new NetworkStateUtil();

    static {
        StringDecoder.decode("", "");
    }

    @SuppressLint("NewApi")
    private static class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        @Override
        public void onAvailable(final Network network) {
            final byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1165] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(network, this, 9326).isSupported) return;
            super.onAvailable(network);
            KwLogManager.logInfo("NetworkStateUtil", "");
            refreshNetworkState(BaseKuwoApp.getInstance().getApplication());
        }

        @Override
        public void onLost(final Network network) {
            final byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1166] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(network, this, 9329).isSupported) return;
            super.onAvailable(network);
            KwLogManager.logInfo("NetworkStateUtil", "");
            refreshNetworkState(BaseKuwoApp.getInstance().getApplication());
        }

        @Override
        public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
            final byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1170] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{network, networkCapabilities}, this, 9365).isSupported) return;
            super.onCapabilitiesChanged(network, networkCapabilities);
            KwLogManager.logInfo("NetworkStateUtil", "onCapabilitiesChanged: " + networkCapabilities.toString());
            // A capability set without VALIDATED does not re-query state here.
            if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) { //外网
                refreshNetworkState(BaseKuwoApp.getInstance().getApplication());
            }
        }

        @Override
        public void onLinkPropertiesChanged(final Network network, final LinkProperties linkProperties) {
            final byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1172] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{network, linkProperties}, this, 9377).isSupported) return;
            super.onLinkPropertiesChanged(network, linkProperties);
            KwLogManager.logInfo("NetworkStateUtil", "onLinkPropertiesChanged: " + linkProperties.toString());
        }
    }

    /**
     * Defers entirely to NetworkStateProxy when a provider is installed. Otherwise it makes sure
     * listening is registered and answers from the cache.
     */
    public static boolean isConnected() {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1167] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9344);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        if (NetworkStateProxy.getInstance().getProvider() != null) return NetworkStateProxy.getInstance().isConnected();

        registerNetwork();
        // A cached false while attached is re-checked synchronously, so a missed event cannot keep
        // reporting offline. A cached true is returned without a query.
        if (attached && !connected)
            updateNetworkInfo(BaseKuwoApp.getInstance().getApplication());
        return connected;
    }

    public static boolean isWifiConnected() {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1168] >> 3 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9348);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        // Requires both flags, so a leftover wifi value has no effect while disconnected.
        return (isConnected() && wifi);
    }

    public static boolean isMobileConnected() {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1168] >> 4 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 9349);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        // Example: connected with wifi false gives true, and connected on Wi-Fi gives false.
        // isConnected runs twice here, once directly and once inside isWifiConnected.
        return (isConnected() && !isWifiConnected());
    }

    public static boolean isNetworkDisabled() {
        // This always returns false, so the helpers built on it reduce to their other terms.
        return false;
    }

    /**
     * Returns at once while the re-query runs as a NORMAL pool job, so callers cannot rely on the
     * cache being updated when this returns.
     */
    public static void refreshNetworkState(final Context context) {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1170] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 9363).isSupported) return;
        KwThreadPool.executeWithType(KwThreadPool.JobType.NORMAL, new Runnable() {
            @Override
            public void run() {
                final byte[] runSwitches = SwordSwitches.switches1;
                if (runSwitches != null && (runSwitches[1164] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 9317).isSupported) return;
                // The class lock keeps the snapshot, update and comparison of one refresh from
                // interleaving with another refresh.
                synchronized (NetworkStateUtil.class) {
                    boolean wasConnected = connected, wasWifi = wifi;
                    NetworkStateUtil.updateNetworkInfo(context);
                    KwLogManager.logInfo("NetworkStateUtil", "last: " + wasConnected + " now: " + connected);
                    // Example: moving from Wi-Fi to mobile keeps connected true but flips wifi
                    // from true to false, so a notification is posted. A refresh with no change
                    // posts nothing.
                    if (wasConnected != connected || wasWifi != wifi) {
                        MessageManager.getInstance().postFrom(IdAllocator.ALTERNATE_ID,
                                new MessageManager.DispatchTask<PageCallback>() {
                                    @Override
                                    public void onNotify() {
                                        final byte[] notifySwitches = SwordSwitches.switches1;
                                        if (notifySwitches != null && (notifySwitches[1163] >> 6 & 1) > 0
                                                && SwordProxy.proxyOneArg(null, this, 9311).isSupported) return;
                                        // Reads the volatile fields when the task runs rather than
                                        // the snapshot above, so it passes the newest state.
                                        current.setControlsVisible(connected, wifi);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Tries both unregistrations because the registration path is not recorded, and the exception
     * from the unused path is swallowed. Clearing attached lets the next registerNetwork register
     * again.
     */
    public static void release() {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1167] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 9342).isSupported) return;
        if (attached) {
            try {
                BaseKuwoApp.getInstance().getApplication().unregisterReceiver(instance);
            } catch (Exception e) {
                // 未以广播方式注册时会抛异常，忽略
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && networkCallback != null) {
                    ((ConnectivityManager) (BaseKuwoApp.getInstance().getApplication()).getSystemService(Context.CONNECTIVITY_SERVICE))
                            .unregisterNetworkCallback(networkCallback);
                }
            } catch (Exception e) {
                // 忽略注销失败
            }
            KwLogManager.logInfo(TAG, "release: attached:" + attached);
            attached = false;
        }
    }

    public static boolean isAvailable() {
        return isConnected();
    }

    /** Same as initSupport. */
    public static void init(boolean support) {
        initSupport(support);
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static String getNetTypeName() {
        return getNetworkTypeName();
    }

    /** Downloads stop while network use is switched off. */
    public static boolean isOnlyWifiBlocked() {
        return isNetworkDisabled();
    }

    /** No download without a usable network. */
    public static boolean isDownloadRestricted() {
        // Since isNetworkDisabled is always false, this equals !isConnected(), which may also
        // trigger registration.
        return isNetworkDisabled() || !isConnected();
    }

    /** Name of the mobile operator, "" when unknown. */
    public static String getCarrierName() {
        // Returns an empty string when no TelephonyManager is available or the operator name is
        // null.
        android.telephony.TelephonyManager tm = getTelephonyManager();
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** Operator by MCC+MNC: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or unknown. */
    public static int getOperatorType() {
        // Example: a SIM operator of 46001 returns 2, while an unlisted code or null returns 0.
        android.telephony.TelephonyManager tm = getTelephonyManager();
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 0;
        }
        switch (op) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    private static android.telephony.TelephonyManager getTelephonyManager() {
        // Uses AppContext rather than the BaseKuwoApp application used elsewhere in this class,
        // and returns null when that context is not set.
        Context app = AppContext.getContext();
        if (app == null) {
            return null;
        }
        return (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
