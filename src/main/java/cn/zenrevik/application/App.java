/*
 * Base Application of the process. attachBaseContext stores the static instance and start time;
 * onCreate runs the base set-up, sets initialized, works out whether this is the main process,
 * hands start-up to AppDelegate, then sets ready. The many static getters all return that one
 * instance. Subclasses supply device id, channel, app type and privacy consent, and may override
 * the defaults for car mode, background play, foreground service and notifications. When the play
 * service connects, every AppObserver is told that start-up is done.
 */
package cn.zenrevik.application;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import cn.zenrevik.base.BaseKuwoApp;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.unkeep.application.AppDelegate;
import observer.AppObserver;

/**
 * Base of the application: holds the process-wide instance, context and main-thread handler, runs
 * the start-up sequence of AppDelegate, and carries the settings a concrete app overrides.
 */
public abstract class App extends BaseKuwoApp {

    private static final String TAG = "App";

    /**
     * Null until attachBaseContext runs, so every static getter returns null before then.
     */
    private static App instance;
    private static Handler mainHandler;
    private static long startTime;
    /**
     * Volatile so a flag set by exitApp on one thread is seen on others; no shown code clears it
     * again.
     */
    private static volatile boolean exiting = false;

    /**
     * Both flags are volatile so other threads can poll start-up progress; initialized is set
     * before AppDelegate runs, ready after.
     */
    private volatile boolean initialized = false;
    private volatile boolean ready = false;
    /**
     * Null means not worked out yet; isMainProcess fills it on the first call and reuses it after
     * that.
     */
    private Boolean mainProcess;

    public App() {
        super();
    }

    /**
     * getInstance, getApp, getConfig, getProcessInfo, o, getContext and getAppContext all return
     * this same object under different types and names.
     */
    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    /**
     * The start-up settings (foreground service, notification) live on the app itself.
     */
    public static App getConfig() {
        return instance;
    }

    public static App getProcessInfo() {
        return instance;
    }

    public static App o() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Handler getMainHandler() {
        // Built on first use and bound to the main Looper; the second null check inside the lock
        // keeps two racing threads from building two handlers.
        if (mainHandler == null) {
            synchronized (App.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * Wall-clock time (ms) at which the process attached the application.
     */
    public static long getStartTime() {
        return startTime;
    }

    public static boolean isExiting() {
        return exiting;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set right after the base context is attached, so the instance can be reached before
        // onCreate.
        instance = this;
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        // Set again before super.onCreate, so the instance is in place while the base class set-up
        // runs.
        instance = this;
        super.onCreate();
        initialized = true;
        boolean isMain = isMainProcess();
        KwLogManager.infoPlain(TAG, "onCreate main process: " + isMain);
        // AppDelegate chooses the start-up work by process; if it throws, ready stays false.
        new AppDelegate(this).onAppCreate(isMain);
        ready = true;
    }

    /**
     * The main process carries the package name; others (":ct", the remote service) do not.
     */
    @Override
    public String getAppKey() {
        return getPackageName();
    }

    public boolean isMainProcess() {
        if (mainProcess == null) {
            String processName = getProcessName();
            // A null process name counts as the main process; a name such as the package name plus
            // ":ct" does not match, so that process is not main.
            mainProcess = processName == null || processName.equals(getPackageName());
        }
        return mainProcess;
    }

    /**
     * True once the application object has been created and the base set-up has run.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * True once the whole start-up sequence of onCreate has finished.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Work run on a pool thread during start-up, after the device id is requested.
     */
    public void initInBackground() {
        // Only logs the consent state; subclasses add the real background work.
        KwLogManager.infoPlain(TAG, "initInBackground privacyAgreed: " + isPrivacyAgreed());
    }

    /**
     * The play service is bound: the app's start-up is complete, its observers hear of it.
     */
    public void onRemoteServiceConnected() {
        KwLogManager.infoPlain(TAG, "remote service connected");
        // Calls onInitFinished on each listener registered under OBSERVER_APP, through the
        // dispatcher.
        MessageDispatcher.getInstance().dispatchTypedListener(MessageType.OBSERVER_APP, new MessageDispatcher.TypedListener<AppObserver>() {
            @Override
            public void call() {
                observer.onInitFinished();
            }
        });
    }

    /**
     * Named apart from Context.getDeviceId() (the virtual-device id of API 34).
     */
    public abstract String getAppDeviceId();

    public abstract String getChannel();

    public abstract int getAppType();

    public abstract boolean isPrivacyAgreed();

    /**
     * Returns the same value as getChannel.
     */
    public String m() {
        return getChannel();
    }

    /**
     * Returns the same value as isCarVersion.
     */
    public boolean B() {
        return isCarVersion();
    }

    public boolean isCarVersion() {
        // Default false, which makes isMobileMode true.
        return false;
    }

    public boolean isMobileMode() {
        return !isCarVersion();
    }

    public boolean isDebug() {
        return isDebugMode();
    }

    /**
     * Release build: the production hosts are used.
     */
    public boolean isTestEnv() {
        return false;
    }

    public boolean isUatEnv() {
        return false;
    }

    public boolean allowBackground() {
        return false;
    }

    public boolean shouldPreloadImages() {
        return true;
    }

    public boolean isCrashHandlerEnabled() {
        // Both follow isDebug inverted: a debug build turns the crash handler off and keeps
        // console logging on.
        return !isDebug();
    }

    public boolean isConsoleLogDisabled() {
        return !isDebug();
    }

    /**
     * A background-capable app keeps its service in the foreground so the system does not stop
     * playback.
     */
    public boolean isStartServiceInForeground() {
        // False by default because allowBackground returns false.
        return allowBackground();
    }

    public Notification getForegroundNotification() {
        // Both notification getters build a new notification through createNotification on every
        // call.
        return createNotification();
    }

    public Notification getNotification() {
        return createNotification();
    }

    public void onServiceStartCommand(Intent intent) {
        KwLogManager.infoPlain(TAG, "service start command: " + (intent == null ? null : intent.getAction()));
    }

    public String getInitInfo() {
        // Example: "package:<pkg>, main:true, car:false, foreground:false, privacy:true" with the
        // defaults in a consenting main process.
        return "package:" + getPackageName() + ", main:" + isMainProcess() + ", car:" + isCarVersion()
                + ", foreground:" + isStartServiceInForeground() + ", privacy:" + isPrivacyAgreed();
    }

    /**
     * With no vehicle interface the device id stands in for the VIN.
     */
    public String readVinCode() {
        // Chain: readVinCode calls getDefaultVinCode, which returns getAppDeviceId, so overriding
        // either level changes the result.
        return getDefaultVinCode();
    }

    public String getDefaultVinCode() {
        return getAppDeviceId();
    }

    public String getCarModel() {
        return Build.MODEL;
    }

    /**
     * Cache limit in megabytes; 0 leaves the default to the caller.
     */
    public int getCacheSizeLimit() {
        return 0;
    }

    public void exit() {
        exitApp();
    }

    /**
     * Marks the process as exiting; subclasses stop their services and activities around it.
     */
    public void exitApp() {
        // Only sets the flag and logs; nothing here stops services or activities.
        exiting = true;
        KwLogManager.infoPlain(TAG, "exitApp");
    }
}
