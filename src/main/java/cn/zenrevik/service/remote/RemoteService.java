/*
 * Runs the playback and download side of the app as an Android service. onCreate creates a "play"
 * and a "download" message-handler thread, attaches the music and FM play managers and the
 * download manager to them, and wires the binder built by the parent class to the play handler.
 * onStartCommand promotes the service to the foreground on each call, and onDestroy releases what
 * onCreate set up and then ends the whole process. Every method except setThreadPriority first
 * checks a SwordSwitches bit and lets SwordProxy take over the call when it reports support.
 */
package cn.zenrevik.service.remote;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Process;

import cn.zenrevik.application.App;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.EmptyHolder;
import cn.zenrevik.out.R;
import cn.zenrevik.unkeep.mod.vinyl.VinylNativeManager;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;
import cn.zenrevik.unkeep.service.kwplayer.FmPlayManager;
import cn.zenrevik.unkeep.service.kwplayer.MusicPlayManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.ThreadMessageHandler;

public class RemoteService extends RemoteServiceWrap {
	
    private final static String TAG = RemoteService.class.getSimpleName();

    // 默认值为0
    private static int threadPriority = Process.THREAD_PRIORITY_DEFAULT;
    
    private EmptyHolder downTaskThreadWatcher;

    /**
     * One handler serves as listener for both play managers, and its Handler is given to the
     * binder.
     */
    private ThreadMessageHandler playThreadHandler;
    
    /**
     * Handed to DownloadManager in onCreate and released before DownloadManager.release in
     * onDestroy.
     */
    private ThreadMessageHandler downloadTaskThreadHandler;
    
	/**
	 * The same object the parent returns from getIBinder, cast to its concrete type; it is
	 * released and nulled in onDestroy.
	 */
	private AIDLPlayContentInterfaceImp playContentInterfaceImp;

	private EmptyHolder threadWatcher;
	
	/**
	 * Initialises the VinylNativeManager singleton; onCreate calls this last, after the play and
	 * download wiring.
	 */
	private void init2496() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1611] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12891).isSupported) {
			return;
		}
		VinylNativeManager.getInstance().init();
	}
	
	/**
	 * Counterpart of init2496; onDestroy runs it before anything else is released.
	 */
	private void release2496() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1611] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12894).isSupported) {
			return;
		}
		VinylNativeManager.getInstance().release();
	}

	/**
	 * Writes a static field, so the value is shared by every instance of the class.
	 */
	public static void setThreadPriority(int threadPriority) {
		RemoteService.threadPriority = threadPriority;
	}
	
	/**
	 * Called from every onStartCommand; repeating startForeground with the same id updates the one
	 * notification instead of adding another.
	 */
	private void startForeground() {
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1608] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12865).isSupported) {
			return;
		}
		KwLogManager.infoPlain(TAG,"startForeground");
		// Below API 26 the method only logs. From API 26 it prefers the app-wide notification and
		// builds its own only when that is null.
		if (VERSION.SDK_INT >= VERSION_CODES.O) {
			Notification notification = App.getInstance().getForegroundNotification();
			if(notification == null) {
				// 当前没有通知栏，创建个自己的
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// The channel is low importance with sound disabled, and its id is the package
				// name plus a fixed suffix; creating it again with the same id does not add a
				// second channel.
				String channelId = getPackageName() + "_kuwo";
				NotificationChannel channel = new NotificationChannel(channelId, "melodia", NotificationManager.IMPORTANCE_LOW);
				channel.setSound(null, null);
				manager.createNotificationChannel(channel);
				Builder builder = new Notification.Builder(this, channelId);
				builder.setTicker("Melodia音乐(remote)");
				builder.setContentText("好音质,用Melodia(remote)");
				builder.setContentTitle("Melodia音乐(remote)");
				builder.setSmallIcon(R.drawable.app_logo);
				notification = builder.build();
				KwLogManager.infoPlain("MainService", "onCreate notification is null,using melodia notification");
			}
			startForeground(1073741823, notification);
			KwLogManager.infoPlain(TAG,"startForeground done");
		}
	}
    @Override
   	public void onCreate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1609] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12873).isSupported) {
            return;
        }
        // super.onCreate must run first because it builds the binder that getIBinder returns;
        // without it the cast below would yield null and setHandler would throw.
        super.onCreate();
        
        KwLogManager.infoPlain(TAG,"onCreate invoked");
        playThreadHandler = new ThreadMessageHandler("play");
        MusicPlayManager.getInstance().setListener(playThreadHandler);
        FmPlayManager.getInstance().setListener(playThreadHandler);

        downloadTaskThreadHandler = new ThreadMessageHandler("download");
        DownloadManager.setThreadHandler(downloadTaskThreadHandler);
        
        // 初始化
        playContentInterfaceImp = (AIDLPlayContentInterfaceImp)getIBinder();
        // The binder gets the play thread's Handler, and the music and FM managers are registered
        // under keys 1 and 5.
        playContentInterfaceImp.setHandler(playThreadHandler.getHandler());
        playContentInterfaceImp.addPlayManager(1, MusicPlayManager.getInstance());
        playContentInterfaceImp.addPlayManager(5, FmPlayManager.getInstance());
        
        init2496();
    }

    @Override
   	public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1610] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12886).isSupported) {
            return;
        }
        super.onDestroy();

        KwLogManager.infoPlain(TAG,"onDestroy invoked");
        
        // Native release comes first, before the binder, threads and download manager are dropped.
        release2496();
        
        // Matches startForeground, which promotes the service only on API 26 and later; true also
        // removes the notification.
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
            stopForeground(true);
        }

        // The null checks let teardown go on even when onCreate returned early through the proxy
        // and never set these fields.
        if(playContentInterfaceImp != null) {
    		playContentInterfaceImp.release();
        	playContentInterfaceImp = null;
    	}
    	
        if(playThreadHandler != null) {
        	playThreadHandler.release();
        	playThreadHandler = null;
        }
        
        if(downloadTaskThreadHandler != null) {
        	downloadTaskThreadHandler.release();
        	downloadTaskThreadHandler = null;
        }
        
        // Runs after the download handler thread has been released.
        DownloadManager.release();

    	// 退出进程
    	Process.killProcess(Process.myPid());
    	// Together these end the process, so static state such as threadPriority and the parent's
    	// instance is lost, and the next start begins in a fresh process.
    	System.exit(0);
    }
    
    @Override
	public void onRebind(Intent intent) {
    	byte[] switches1 = SwordSwitches.switches1;
    	if (switches1 != null && (switches1[1610] >> 3 & 1) > 0
    			&& SwordProxy.proxyOneArg(intent, this, 12884).isSupported) {
    		return;
    	}
    	KwLogManager.infoPlain(TAG,"onRebind invoked");
    	
    	// Only adds a log line before the parent's handling.
    	super.onRebind(intent);
	}

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// When the proxy handles the call, its result must be an Integer start mode and
		// startForeground is skipped; otherwise the service is promoted before the parent chain
		// picks the return value.
		byte[] switches1 = SwordSwitches.switches1;
		if (switches1 != null && (switches1[1609] >> 6 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{intent, flags, startId}, this, 12879);
			if (result.isSupported) {
				return (Integer) result.result;
			}
		}
		KwLogManager.infoPlain(TAG,"onStartCommand flags: "+flags+"  startId: "+startId);
		
		startForeground();
		
		return super.onStartCommand(intent, flags, startId);
	}
    
	@Override
	public boolean onUnbind(Intent intent) {
		byte[] switches1 = SwordSwitches.switches1;
		// A proxy result that is not a Boolean would throw on the cast; otherwise the parent
		// decides whether later binds go through onRebind.
		if (switches1 != null && (switches1[1608] >> 5 & 1) > 0) {
			SwordProxyResult result = SwordProxy.proxyOneArg(intent, this, 12870);
			if (result.isSupported) {
				return (Boolean) result.result;
			}
		}
		return super.onUnbind(intent);
	}
}
