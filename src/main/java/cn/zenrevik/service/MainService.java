/*
 * Runs an Android service that owns process-wide play and download proxies, tracks its own bind
 * state in a static connectStatus, and brings up the remote play service. start() puts an
 * auto-play flag in an intent, starts the service (as a foreground service on Android O and later
 * when the config asks), binds it through one static connection, and moves the status to BINDING
 * or REBINDING. onCreate takes a partial wake lock and builds the thread handlers and proxies once
 * per process. onStartCommand posts the foreground notification, then either binds the remote play
 * service or reuses it; on connection it notifies observers, sets CONNECTED and can resume
 * playback. disconnect() and onDestroy() undo this by unbinding, stopping, releasing the wake lock
 * and resetting the status.
 */
package cn.zenrevik.service;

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
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.base2.ThreadMessageHandler;
import app.module.ModuleProvider;
import observer.AppObserver;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.CrashHandler;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.out.R.drawable;
import cn.zenrevik.unkeep.mod.playcontrol.PlayControlImpl;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;
import cn.zenrevik.unkeep.service.remote.RemoteServiceConnection;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Keeps the play and download proxies alive and binds the remote play service.
 * Every method first checks its Sword switch and hands the call to the hotfix proxy when that is active.
 */
public class MainService extends Service {
    /**
     * Static, so it outlives any single service instance; it is shared by PlayProxy and
     * FmPlayProxy and stays null until initProxies runs in onCreate.
     */
    private static ThreadMessageHandler playThreadHandler;
    private static ThreadMessageHandler downloadThreadHandler;
    private static PlayProxy playProxy;
    private static FmPlayProxy fmPlayProxy;
    /**
     * Null until onCreate has run initProxies, so getDownloadProxy and getInstance return null
     * before that.
     */
    private static DownloadProxy downloadProxy;
    private static final String TAG;
    private static final String AUTO_PLAY_KEY;
    private static KwServiceConnection serviceConnection;
    /**
     * Starts at NO_CONNECT, becomes BINDING or REBINDING after a bind call, CONNECTED once the
     * remote play service connects, and DISCONNECTED or NO_CONNECT on unbind, disconnect or
     * destroy.
     */
    private static ConnectStatus connectStatus;
    /**
     * Held per service instance from onCreate to onDestroy; null when acquiring it threw.
     */
    private PowerManager.WakeLock wakeLock;

    private static enum ConnectStatus {
        NO_CONNECT,
        BINDING,
        CONNECTED,
        DISCONNECTED,
        REBINDING;
    }

    /**
     * One static instance is passed to both bindService and unbindService, as Android requires the
     * same connection object for both calls.
     */
    private static class KwServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1554] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{name, service}, this, 12436).isSupported) {
                return;
            }
            // The log shows the status as it was before the overwrite below.
            KwLogManager.infoPlain(MainService.TAG, "KwServiceConnection MainService isConnected: " + MainService.connectStatus.name());
            // Sets BINDING even from REBINDING or CONNECTED, so the remote-connect callback in
            // onStartCommand will dispatch onPlayServiceConnected again.
            MainService.connectStatus = ConnectStatus.BINDING;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1553] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(name, this, 12432).isSupported) {
                return;
            }
            // isConnected() returns false from here until a later bind moves the status back.
            MainService.connectStatus = ConnectStatus.DISCONNECTED;
            KwLogManager.infoPlain(MainService.TAG, "KwServiceConnection MainService onServiceDisconnected");
        }
    }

    /**
     * Public entry point; it always starts without auto-play.
     */
    public static void start() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1558] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 12467).isSupported) {
            return;
        }
        startAndBindService(false);
    }

    private static void startAndBindService(boolean isAuoPlay) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1558] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isAuoPlay, null, 12469).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "MainService init " + App.getConfig().getInitInfo());
        Context context = App.getInstance().getApplicationContext();
        Intent intent = new Intent(context, MainService.class);
        // onStartCommand reads this extra back, and a missing extra counts as false.
        intent.putExtra(AUTO_PLAY_KEY, isAuoPlay);
        KwLogManager.infoPlain(TAG, "isStartServiceInForeground:" + App.getConfig().isStartServiceInForeground());
        // Before Android O, or when the config does not ask for foreground, a plain start is used;
        // otherwise startForegroundService obliges the service to call startForeground soon, which
        // startForegroundNotification does under the same config flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !App.getConfig().isStartServiceInForeground()) {
            context.startService(intent);
        } else {
            context.startForegroundService(intent);
        }
        // If the bind call fails, connectStatus keeps its old value.
        if (!context.bindService(intent, serviceConnection, 1)) {
            return;
        }
        // Example: the first call from NO_CONNECT gives BINDING; any later call, whether from
        // DISCONNECTED or CONNECTED, gives REBINDING, which isConnected() counts as connected.
        if (connectStatus == ConnectStatus.NO_CONNECT) {
            connectStatus = ConnectStatus.BINDING;
        } else {
            connectStatus = ConnectStatus.REBINDING;
        }
    }

    /**
     * Hands the dispatcher a task that keeps polling until the play queue is ready and then
     * continues playback.
     */
    private static void resumePlayback() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1557] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 12463).isSupported) {
            return;
        }
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1552] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12422).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(MainService.TAG, "contiuePlay");
                // The cast assumes the play queue module is a PlayControlImpl; any other
                // implementation throws ClassCastException here.
                PlayControlImpl playControl = (PlayControlImpl) ModuleProvider.getPlayQueue();
                // There is no retry limit: the task re-posts itself with a 300 delay for as long
                // as the play control is not initialized.
                if (!playControl.isInitialized()) {
                    // play control not ready yet, retry this task later
                    MessageDispatcher.getInstance().sendMessage(300, this);
                    KwLogManager.infoPlain(MainService.TAG, "contiuePlay init=false, 300ms after try to play");
                } else {
                    // The result of continuePlay is only logged, not acted on.
                    KwLogManager.infoPlain(MainService.TAG, "contiuePlay status: " + playControl.continuePlay());
                }
            }
        });
    }

    public static void disconnect() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1559] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 12479).isSupported) {
            return;
        }
        // Only CONNECTED or REBINDING take the unbind-and-stop path; in BINDING, NO_CONNECT or
        // DISCONNECTED the local service is left alone.
        boolean isConnected = isConnected();
        KwLogManager.verbose(TAG, "disconnect MainService isConnected: " + isConnected);
        Context context = App.getInstance().getApplicationContext();
        if (isConnected) {
            // The status is set before unbinding, so isConnected() is already false while the
            // unbind and stop run.
            connectStatus = ConnectStatus.DISCONNECTED;
            App.getInstance().getApplicationContext().unbindService(serviceConnection);
            Intent intent = new Intent(context, MainService.class);
            App.getInstance().getApplicationContext().stopService(intent);
        }
        // The remote play service is unbound whatever the local status was.
        RemoteServiceConnection.getInstance().unbind(context);
    }

    public static DownloadProxy getDownloadProxy() {
        return downloadProxy;
    }

    public static FmPlayProxy getFmPlayProxy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1560] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 12486);
            if (result.isSupported) {
                return (FmPlayProxy) result.result;
            }
        }
        // Created on the first call after any proxy check and reused after that; it takes whatever
        // playThreadHandler holds at that moment.
        if (fmPlayProxy == null) {
            fmPlayProxy = new FmPlayProxy(playThreadHandler);
        }
        return fmPlayProxy;
    }

    public static PlayProxy getPlayProxy() {
        return playProxy;
    }

    /**
     * The download side of the service: local-file checks and deletions of downloaded songs.
     */
    public static DownloadProxy getInstance() {
        return downloadProxy;
    }

    /**
     * Idempotent: each handler and proxy is created only while its field is null, so a service
     * recreated in the same process reuses the existing ones.
     */
    private static void initProxies() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1561] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 12490).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "init MainService is initialize playThreadHandler is " + playThreadHandler + " playProxy is " + playProxy + " downloadThreadHandler is " + downloadThreadHandler);
        if (playThreadHandler == null) {
            playThreadHandler = new ThreadMessageHandler("play");
        }
        if (playProxy == null) {
            playProxy = new PlayProxy(playThreadHandler);
        }
        if (downloadThreadHandler == null) {
            downloadThreadHandler = new ThreadMessageHandler("download_task");
            // The task that runs DownloadManager.init with the new handler is handed to the
            // dispatcher only when the download handler is first created.
            MessageDispatcher.getInstance().removeHandlerListener(downloadThreadHandler.getHandler(), new MessageDispatcher.MessageTask() {
                @Override
                public void execute() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1552] >> 4 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 12421).isSupported) {
                        return;
                    }
                    DownloadManager.init(MainService.downloadThreadHandler);
                }
            });
        }
        // Created after the download handler, so on this path the proxy never receives a null
        // handler.
        if (downloadProxy == null) {
            downloadProxy = new DownloadProxy(downloadThreadHandler);
        }
    }

    /**
     * REBINDING counts as connected but BINDING does not.
     */
    public static boolean isConnected() {
        if (connectStatus == ConnectStatus.CONNECTED || connectStatus == ConnectStatus.REBINDING) {
            return true;
        }
        return false;
    }

    public static boolean isRemoteBound() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1560] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 12481);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Bound means the remote connection currently holds a play service object.
        if (RemoteServiceConnection.getInstance().getPlayService() == null) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless the config enables foreground start; it prefers the configured
     * notification and builds a default one only when that is null.
     */
    private void startForegroundNotification() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1562] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12501).isSupported) {
            return;
        }
        if (App.getConfig().isStartServiceInForeground()) {
            KwLogManager.infoPlain(TAG, "startForeground");
            Notification notify = App.getConfig().getForegroundNotification();
            if (notify == null) {
                NotificationManager notifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id is derived from the package name, so it differs per app.
                String channelId = getPackageName() + "_kuwo";
                // Notification channels exist only from Android O; the channel's sound is cleared
                // so the notification is silent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel mChannel = new NotificationChannel(channelId, "melody", 2);
                    mChannel.setSound(null, null);
                    notifyMgr.createNotificationChannel(mChannel);
                    Notification.Builder mBuilder = new Notification.Builder(this, channelId);
                    mBuilder.setTicker("旋律音乐");
                    mBuilder.setContentText("好音质,用旋律");
                    mBuilder.setContentTitle("旋律音乐");
                    mBuilder.setSmallIcon(drawable.app_logo);
                    notify = mBuilder.build();
                } else {
                    // Builds the default notification through the compat builder; only this path
                    // sets auto-cancel.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                    builder.setSmallIcon(drawable.app_logo).setContentTitle("好音质,用旋律").setContentText("旋律音乐").setTicker("旋律音乐").setAutoCancel(true);
                    notify = builder.build();
                }
                KwLogManager.infoPlain(TAG, "onCreate  notification is null,using melody notification");
            }
            // Called on every start command while the flag is on, which keeps the service in the
            // foreground after startForegroundService.
            startForeground(1073741823, notify);
            KwLogManager.infoPlain(TAG, "startForeground done");
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1560] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 12488);
            if (result.isSupported) {
                return (IBinder) result.result;
            }
        }
        KwLogManager.infoPlain(TAG, "onBind--");
        // The returned Binder has no methods; binders use the bind only to drive
        // KwServiceConnection's callbacks.
        return new Binder();
    }

    @Override
    public final void onCreate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1561] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12496).isSupported) {
            return;
        }
        super.onCreate();
        KwLogManager.infoPlain(TAG, "onCreate  MainService onCreate OSV: " + Build.VERSION.SDK_INT);
        try {
            // A partial wake lock keeps the CPU running with the screen off; with reference
            // counting off, the single release in onDestroy frees it however many times it was
            // acquired, and the acquire has no timeout.
            this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            this.wakeLock.setReferenceCounted(false);
            this.wakeLock.acquire();
        } catch (Exception e) {
            // On any failure, such as a missing permission, the field stays null, and onDestroy
            // checks for that.
            this.wakeLock = null;
        }
        // Proxies are set up even when the wake lock could not be taken.
        initProxies();
    }

    @Override
    public final void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1563] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12510).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, " onDestroy ");
        // Passing true also removes the foreground notification.
        stopForeground(true);
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        // On app exit the status returns to NO_CONNECT, so the next start counts as a fresh
        // BINDING, and a cached path is deleted; otherwise DISCONNECTED makes the next start
        // REBINDING.
        if (App.isExiting()) {
            connectStatus = ConnectStatus.NO_CONNECT;
            FileUtils.deletePath(PathUtils.getPath(14));
            return;
        }
        connectStatus = ConnectStatus.DISCONNECTED;
    }

    @Override
    public final void onLowMemory() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1564] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12519).isSupported) {
            return;
        }
        CrashHandler.debugFlag = true;
        // Hands the dispatcher a typed listener whose onEvent calls onLowMemory on each
        // AppObserver of that type.
        MessageDispatcher.getInstance().removeTypedListener(MessageType.primaryType, new MessageDispatcher.TypedListener<AppObserver>() {
            @Override
            public void onEvent() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1553] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12428).isSupported) {
                    return;
                }
                observer.onLowMemory();
            }
        });
        super.onLowMemory();
        // Only a request; the VM may ignore it.
        System.gc();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] switches1 = SwordSwitches.switches1;
        boolean isAutoPlay = false;
        if (switches1 != null && (switches1[1564] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, flags, startId}, this, 12513);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The notification is posted before any binding work, because a service started with
        // startForegroundService must reach startForeground quickly.
        startForegroundNotification();
        // The intent can be null when the system restarts the service, and auto-play then stays
        // false.
        if (intent != null) {
            isAutoPlay = intent.getBooleanExtra(AUTO_PLAY_KEY, false);
        }
        KwLogManager.infoPlain(TAG, "init Try to connect Remote Play Service and AutoPlay is : " + isAutoPlay);
        // With no remote play service yet, it binds and defers auto-play to the callback;
        // otherwise auto-play resumes at once.
        if (RemoteServiceConnection.getInstance().getPlayService() == null) {
            KwLogManager.infoPlain(TAG, "onStartCommand remote onBound 0");
            // A final copy is needed for capture by the anonymous callback.
            final boolean autoPlay = isAutoPlay;
            RemoteServiceConnection.getInstance().bindWithCallback(App.getInstance(), new BaseServiceConnection.ConnectCallback() {
                @Override
                public void onConnected() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1553] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 12427).isSupported) {
                        return;
                    }
                    KwLogManager.infoPlain(MainService.TAG, "onStartCommand remote onBound 1");
                    // Observers hear onPlayServiceConnected only while a bind is in flight; from
                    // NO_CONNECT, CONNECTED or DISCONNECTED they are not told, yet the status
                    // still becomes CONNECTED below.
                    if (MainService.connectStatus == ConnectStatus.BINDING || MainService.connectStatus == ConnectStatus.REBINDING) {
                        MessageDispatcher.getInstance().dispatchTypedListener(MessageType.primaryType, new MessageDispatcher.TypedListener<AppObserver>() {
                            @Override
                            public void onEvent() {
                                byte[] switches1 = SwordSwitches.switches1;
                                if (switches1 != null && (switches1[1553] >> 0 & 1) > 0
                                        && SwordProxy.proxyOneArg(null, this, 12425).isSupported) {
                                    return;
                                }
                                this.observer.onPlayServiceConnected();
                                KwLogManager.debug(MainService.TAG, "onServiceConnected--");
                            }
                        });
                    }
                    MainService.connectStatus = ConnectStatus.CONNECTED;
                    if (autoPlay) {
                        MainService.resumePlayback();
                    }
                }
            });
        } else {
            KwLogManager.infoPlain(TAG, "onStartCommand remote onBound 2");
            if (isAutoPlay) {
                resumePlayback();
            }
        }
        // The config hook receives the raw intent, which may be null.
        App.getConfig().onServiceStartCommand(intent);
        KwLogManager.infoPlain(TAG, "onStartCommand");
        return 1;
    }

    static {
        TAG = "MainService";
        AUTO_PLAY_KEY = "isAutoPlay";
        // The connection is created once at class load, so start and disconnect always share this
        // same object.
        serviceConnection = new KwServiceConnection();
        connectStatus = ConnectStatus.NO_CONNECT;
    }
}
