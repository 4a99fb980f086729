/*
 * Runs a local service that the app starts and binds to set up play and download proxies, tracking
 * the bind lifecycle in a static connectStatus shared by every callback. init starts the service,
 * in the foreground on Android O and later when asked, and then binds it. The first connection
 * made while BINDING or REBINDING creates the event channels and proxies and subscribes a refresh
 * receiver. On start the service shows its foreground notification and binds RemoteService if no
 * play content interface is held yet, and getPlayProxy falls back to re-running init when the
 * proxy is missing.
 */
package cn.zenrevik.changtingkit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import c0.AppContext;
import app.playback.callback.RefreshListener;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtil;
import cn.zenrevik.base.util.ResourceIds;
import cn.zenrevik.changtingkit.core.play.PlayManager;
import cn.zenrevik.changtingkit.core.play.PlayProxy;
import cn.zenrevik.changtingkit.core.play.download.DownloadEngine;
import cn.zenrevik.changtingkit.core.play.download.DownloadStub;
import cn.zenrevik.changtingkit.mgr.playcontrol.PlayHelper;
import cn.zenrevik.service.BaseServiceConnection;
import eventbus.EventBus;
import eventbus.EventException;
import eventbus.EventType;
import app.player.listener.EmptyPlayerListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainService extends Service {

    private static final String TAG = "KtMainService";

    /**
     * Set by init and read by showForegroundNotification and by the reconnect path in
     * getPlayProxy, so a reconnect repeats the last foreground choice.
     */
    private static boolean foreground = false;

    private static EventException playChannel;
    private static EventException downloadChannel;

    private static PlayProxy playProxy;
    private static DownloadStub downloadProxy;

    /**
     * A single static connection object, so every bind made in init reports to the same callbacks
     * and the same connectStatus.
     */
    private static MainServiceConnection connection = new MainServiceConnection();

    public static void init(boolean isForeground) {
        // When the selected switch bit is set and SwordProxy reports the call supported, init does
        // nothing else; the same guard heads each method below, each with its own bit and id.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1363] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(isForeground, null, 10906).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "KtMainService init");
        foreground = isForeground;
        Context context = AppContext.getContext().getApplicationContext();
        Intent intent = new Intent(context, MainService.class);
        try {
            // startForegroundService is only used from Android O on; below that, or when not
            // foreground, a plain start is used, and any failure is only logged so the bind below
            // still runs.
            if (isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Throwable e) {
            KwLogManager.error(TAG, "startServiceException:" + e.getMessage());
        }

        try {
            // Status only changes when bindService returns true: the first bind from NO_CONNECT
            // becomes BINDING, any other prior state becomes REBINDING, and onServiceConnected
            // treats both alike.
            if (context.bindService(intent, connection, Service.BIND_AUTO_CREATE)) {
                if (connectStatus == ConnectStatus.NO_CONNECT) {
                    connectStatus = ConnectStatus.BINDING;
                } else {
                    connectStatus = ConnectStatus.REBINDING;
                }
            }
        } catch (Throwable e) {
            KwLogManager.error(TAG, "startServiceException:" + e.getMessage());
        }
    }

    /**
     * Lifecycle of the bind: init moves to BINDING or REBINDING, onServiceConnected to CONNECTED,
     * onServiceDisconnected and a non-exiting onDestroy to DISCONNECTED, and an exiting onDestroy
     * back to NO_CONNECT.
     */
    private enum ConnectStatus {
        NO_CONNECT, BINDING, CONNECTED, DISCONNECTED, REBINDING
    }

    private static ConnectStatus connectStatus = ConnectStatus.NO_CONNECT;

    private static class MainServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1358] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{name, service}, this, 10871).isSupported) {
                return;
            }
            KwLogManager.infoPlain(TAG, "onServiceConnected:" + connectStatus.name());
            // The binder argument is not used; the callback only signals that setup may run, and
            // setup runs only from a pending bind, so a repeat callback while CONNECTED skips it.
            if (connectStatus == ConnectStatus.BINDING ||
                    connectStatus == ConnectStatus.REBINDING) {
                initProxies();
                // subscribe is called on every connection that passes the check above, including
                // each rebind.
                EventBus.getInstance().subscribe(EventType.LOW, new EventBus.Receiver<RefreshListener>() {
                    @Override
                    public void call() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[1358] >> 1 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 10866).isSupported) {
                            return;
                        }
                        KwLogManager.infoPlain(TAG, "onServiceConnected--");
                        target.onRefresh();
                    }
                });
            }
            // Set unconditionally, so the state reads CONNECTED after any callback, including one
            // that arrives without a pending bind.
            connectStatus = ConnectStatus.CONNECTED;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1358] >> 4 & 1) > 0
                    && SwordProxy.proxyOneArg(name, this, 10869).isSupported) {
                return;
            }
            connectStatus = ConnectStatus.DISCONNECTED;
            KwLogManager.infoPlain(TAG, "KwServiceConnection  onServiceDisconnected");
        }
    }

    public static PlayProxy getPlayProxy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1363] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 10911);
            if (result.isSupported) {
                return (PlayProxy) result.result;
            }
        }
        PlayProxy proxy = playProxy;
        // A null proxy means initProxies has not run yet, so init is repeated with the last
        // foreground flag.
        if (proxy == null) {
            KwLogManager.info(TAG, "playProxy == null,重新连接一下");
            init(foreground);
            // not stored; the proxies are set up once the service is connected
            proxy = new PlayProxy(playChannel);
        }
        return proxy;
    }

    /**
     * Posted to the event bus when the service is created and again asynchronously when it is
     * destroyed; its onRefresh re-attaches PlayHelper as delegate on whichever play proxy
     * getPlayProxy returns.
     */
    private RefreshListener playStateListener = new EmptyPlayerListener() {
        @Override
        public void onRefresh() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1357] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 10860).isSupported) {
                return;
            }
            super.onRefresh();
            getPlayProxy().setDelegate2(PlayHelper.getInstance());
        }
    };

    private static void initProxies() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1364] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 10915).isSupported) {
            return;
        }
        // Each of the four objects is created only while its field is null, so rebinding reuses
        // the existing channels and proxies; the channels are handed to PlayManager and
        // DownloadEngine before the proxies are built over them.
        if (playChannel == null) {
            playChannel = new EventException("play_proxy");
            PlayManager.getInstance().setListener(playChannel);
        }

        if (downloadChannel == null) {
            downloadChannel = new EventException("download_proxy");
            DownloadEngine.setChannel(downloadChannel);
        }

        if (playProxy == null) {
            playProxy = new PlayProxy(playChannel);
        }

        if (downloadProxy == null) {
            downloadProxy = new DownloadStub(downloadChannel);
        }
    }

    private void showForegroundNotification() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1361] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10896).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "startForeground notification: " + foreground);
        // Only a service started through init with the foreground flag promotes itself.
        if (!foreground) {
            return;
        }

        Notification notification = AppContext.getNotification();
        KwLogManager.infoPlain(TAG, "startForeground notification: " + notification);
        // The app-supplied notification is preferred. If it is missing on Android O or later, a
        // silent low-importance channel is created and a generic notification is posted under a
        // different id; below O, nothing is shown.
        if (notification != null) {
            try {
                // If going foreground fails, the error is printed and the service keeps running in
                // the background.
                startForeground(67331, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String channelId = getPackageName() + "_kuwo";
                NotificationChannel channel = new NotificationChannel(channelId, "example", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(this, channelId);
                builder.setTicker("示例儿童");
                builder.setContentText("示例儿童");
                builder.setContentTitle("示例儿童");
                builder.setSmallIcon(ResourceIds.INSTANCE.getSmallIcon());
                notification = builder.build();
                startForeground(1073741823, notification);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1360] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 10888);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        // Each bind gets a new empty Binder with no interface; the connection callback serves only
        // as a signal.
        return new Binder();
    }

    @Override
    public final void onCreate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1361] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10890).isSupported) {
            return;
        }
        super.onCreate();
        KwLogManager.infoPlain(TAG, "onCreate OSV: " + Build.VERSION.SDK_INT);
        EventBus.getInstance().post(EventType.LOW, playStateListener);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1362] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10903).isSupported) {
            return;
        }
        super.onDestroy();
        // Removes the foreground notification along with the service, from Android O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }

        // On app exit the status resets to NO_CONNECT and the directory PathUtil gives for 14 is
        // deleted; otherwise DISCONNECTED makes the next successful init bind count as REBINDING.
        if (AppContext.isExiting()) {
            connectStatus = ConnectStatus.NO_CONNECT;
            FileUtils.deletePath(PathUtil.getPath(14));
        } else {
            connectStatus = ConnectStatus.DISCONNECTED;
        }
        EventBus.getInstance().postAsync(EventType.LOW, playStateListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1361] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, flags, startId}, this, 10893);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Shown first on every start, so a service launched with startForegroundService promotes
        // itself promptly.
        showForegroundNotification();
        // The remote play service is bound only while no play content interface is held;
        // RemoteServiceConnection clears it on disconnect, so a later start binds again.
        if (RemoteServiceConnection.getInstance().getPlayContent() == null) {
            KwLogManager.infoPlain(TAG, "onStartCommand remote onBound 0");
            RemoteServiceConnection.getInstance().bindWithCallback(AppContext.getContext().getApplicationContext(),
                    new BaseServiceConnection.ConnectCallback() {
                        @Override
                        public void onConnected() {
                            byte[] switches1 = SwordSwitches.switches1;
                            if (switches1 != null && (switches1[1357] >> 4 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 10861).isSupported) {
                                return;
                            }
                            KwLogManager.infoPlain(TAG, "onStartCommand remote onBound 1");
                            // A remote connect also marks this service CONNECTED, unless its own
                            // bind is still pending.
                            if (connectStatus != ConnectStatus.BINDING
                                    && connectStatus != ConnectStatus.REBINDING) {
                                connectStatus = ConnectStatus.CONNECTED;
                            }
                        }
                    });
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }
}
