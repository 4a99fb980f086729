/*
 * Abstract Application base that records the app object, the id of the thread that builds it and a
 * Handler tied to that thread, then passes the Application to ModuleConfig once created. Both
 * constructors run init, so the thread id and handler belong to whichever thread constructs the
 * app. onCreate then publishes the singleton, and getInstance returns null until it has run. A
 * SwordProxy hook that reports the call as supported skips init or onCreate entirely.
 */
package cn.zenrevik.base;

import android.app.Application;
import android.app.Notification;
import android.os.Handler;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import moduleconfig.ModuleConfig;

public abstract class BaseKuwoApp extends Application {

	private static BaseKuwoApp instance;

	public static BaseKuwoApp getInstance() {
		return instance;
	}

	private Application application;
	private static long mainThreadId = 0;
	private static Handler mainHandler = null;

	public static boolean isDebugMode() {
		return false;
	}

	public static long getMainThreadId() {
		return mainThreadId;
	}

	private void init(Application application) {
		// When bit 0 of switches1[969] is set and the proxy supports the call, nothing below runs,
		// and application, mainThreadId and mainHandler keep their defaults of null and 0.
		if(SwordSwitches.switches1 == null||((SwordSwitches.switches1[969]>>0)&1)<=0||!SwordProxy.proxyOneArg(application,this,7753).isSupported){
			this.application = application;
			mainThreadId = Thread.currentThread().getId();
			// Handler's no-argument constructor binds to the current thread's Looper, so
			// construction has to happen on a thread that has one.
			mainHandler = new Handler();
		}
	}

	public BaseKuwoApp() {
		init(this);
	}

	public BaseKuwoApp(Application application) {
		init(application);
	}

	public Handler getHandler() {
		return mainHandler;
	}

	public abstract String getAppKey();

	public abstract Notification createNotification();

	public Application getApplication() {
		return application;
	}

	@Override
	public void onCreate() {
		if(SwordSwitches.switches1 == null||((SwordSwitches.switches1[969]>>3)&1)<=0||!SwordProxy.proxyOneArg(null,this,7756).isSupported){
			// instance is set before super.onCreate and ModuleConfig.init, so code reached from
			// either can already use getInstance.
			instance = this;
			super.onCreate();
			ModuleConfig.init(getApplication());
		}
	}
}
