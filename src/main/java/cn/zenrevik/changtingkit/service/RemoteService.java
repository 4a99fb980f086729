/*
 * Runs the remote playback service. On creation it wires PlayManager and DownloadEngine to event
 * channels, connects the binder returned by getIBinder to the play channel's handler and registers
 * PlayManager with it. On each start it promotes itself to the foreground. The channels are static
 * and created once per process, while the binder implementation and listener belong to the
 * instance. RemoteServiceConnection names this class as the service it binds.
 */
package cn.zenrevik.changtingkit.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;

import app.playback.callback.RefreshListener;
import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NativeLibLoader;
import cn.zenrevik.changtingkit.core.play.PlayManager;
import cn.zenrevik.changtingkit.core.play.download.DownloadEngine;
import cn.zenrevik.out.R;
import cn.zenrevik.service.remote.AIDLPlayContentInterfaceImp;
import cn.zenrevik.service.remote.RemoteServiceWrap;
import eventbus.EventBus;
import eventbus.EventException;
import eventbus.EventType;
import app.player.listener.EmptyPlayerListener;
import app.log2.AppLogger;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class RemoteService extends RemoteServiceWrap {

    public static final String TAG = "KtRemoteService";

    static {
        // Loads the native library named p2p when the class is first initialized, before any
        // instance is created.
        NativeLibLoader.loadLibrary("p2p");
    }

    private static EventException playChannel;
    private static EventException downloadChannel;

    private AIDLPlayContentInterfaceImp playContentImpl;
    /**
     * An empty listener that is posted on creation and posted again asynchronously on destruction.
     */
    private RefreshListener playStateListener = new EmptyPlayerListener() {
    };

    private void setupPlayback(RemoteService service) {
        // The usual SwordProxy guard: with the switch bit set and a supported result, setup is
        // skipped entirely.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1364] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(service, this, 10917).isSupported) {
            return;
        }
        // Static channels outlive a service instance in the same process, so a recreated service
        // reuses them rather than registering PlayManager and DownloadEngine again.
        if (playChannel == null) {
            playChannel = new EventException("play");
            PlayManager.getInstance().setListener(playChannel);
        }

        if (downloadChannel == null) {
            downloadChannel = new EventException("download");
            DownloadEngine.setChannel(downloadChannel);
        }

        if (playContentImpl == null) {
            // The cast requires getIBinder to return an AIDLPlayContentInterfaceImp. The handler
            // it receives comes from the play channel created above, so that block must run first.
            playContentImpl = (AIDLPlayContentInterfaceImp) getIBinder();
            playContentImpl.setHandler(playChannel.getHandler());
        }

        // Runs on every setup, not only when the binder was first fetched, registering PlayManager
        // under 4.
        playContentImpl.addPlayManager(4,
                PlayManager.getInstance());

        EventBus.getInstance().post(EventType.LOW, playStateListener);
    }

    @Override
    public void onCreate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1362] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10901).isSupported) {
            return;
        }
        super.onCreate();
        AppLogger.info(TAG, "remoteservice oncreate");
        setupPlayback(this);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1363] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10912).isSupported) {
            return;
        }
        super.onDestroy();
        EventBus.getInstance().postAsync(EventType.LOW, playStateListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1363] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, flags, startId}, this, 10910);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Promotes to the foreground on every start command; START_STICKY has the system recreate
        // the service after it is killed.
        startForeground();
        return START_STICKY;
    }

    private void startForeground() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1362] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 10904).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "startForeground");
        Notification notification;
        // Below Android O nothing is shown and the service stays in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = App.getInstance().getNotification();
            // When the app provides no notification, falls back to a silent low-importance channel
            // and a generic notification.
            if (notification == null) {
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                String channelId = getPackageName() + "_kuwo";
                NotificationChannel channel = new NotificationChannel(channelId, "example", NotificationManager.IMPORTANCE_LOW);
                channel.setSound(null, null);
                manager.createNotificationChannel(channel);
                Notification.Builder builder = new Notification.Builder(this, channelId);
                builder.setTicker("示例音乐(remote)");
                builder.setContentText("好音质,用示例(remote)");
                builder.setContentTitle("示例音乐(remote)");
                builder.setSmallIcon(R.drawable.app_logo);
                notification = builder.build();
                KwLogManager.infoPlain(TAG, "onCreate notification is null,using example notification");
            }
            // This calls the framework's two-argument startForeground, not this private
            // no-argument method.
            startForeground(1073741823, notification);
            KwLogManager.infoPlain(TAG, "startForeground done");
        }
    }
}
