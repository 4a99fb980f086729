/*
 * Application subclass that starts the app in each of its processes and tears it down on exit.
 * onCreate wraps the base App startup in customizer hooks and then runs shared setup. Only the
 * main process chooses the save path, applies reporting keys and starts the player, ad, skin and
 * car-play modules, while FileCache and CrashManager start in every process. Static fields hold
 * the instance, which is set partway through onCreate, and the car-mode flag. exitApp works in
 * reverse: it notifies app observers, finishes activities and releases modules and services, then
 * asks the dispatcher to kill the app's processes.
 */
package cn.zenrevik.kwmusiccar;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import cn.zenrevik.application.App;
import cn.zenrevik.base.cache.FileCache;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.permission.PermissionManager;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.ProcessInfoUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.crash.CrashManager;
import cn.zenrevik.changtingkit.KwChangTingApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.TencentAdManager;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.PrivacyPolicyDialog;
import cn.zenrevik.kwmusiccar.ui.WelcomeActivity;
import cn.zenrevik.kwmusiccar.ui.notification.PlayerNotification;
import cn.zenrevik.kwmusiccar.util.AppActivityManager;
import cn.zenrevik.kwmusiccar.util.PaySwitchUtil;
import cn.zenrevik.kwmusiccar.util.StorageUtil;
import cn.zenrevik.kwmusiccar.util.VoiceSaveDataUtil;
import cn.zenrevik.kwmusiccar.util.VoiceTypeUtil;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.FmApi;
import cn.zenrevik.open.KwApi;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.open.VideoApi;
import cn.zenrevik.service.MainService;

import java.io.File;
import java.util.List;

import customizer.CustomizerHolder;
import customizer.ICustomizer;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.AppObserver;
import glide.GlideUtils;
import hotfix.HotfixCallback;
import hotfix.HotfixManager;
import ei.loader.EICenterInitializer;
import app.log.LogUtils;
import app.module.ModuleProvider;
import app.module.ModuleRegistry;
import startup.StartupHook;

public class KwApp extends App {

    /**
     * Permission checked in onCreate; without it the main process drops the external storage path
     * and uses the app's own directory for saving.
     */
    public static final String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    static {
        // Runs once when the class is loaded, before the constructor and before onCreate.
        StartupHook.init("", "");
    }

    /**
     * Stays null until onCreate has passed super.onCreate and the afterCreate hook, so code
     * running in those steps gets null from getInstance.
     */
    private static KwApp instance = null;
    /**
     * Written only through setCarMode, which forwards every change to KwCarPlay so that both hold
     * the same value.
     */
    private static boolean carMode = false;
    private static boolean paused = false;
    private final String logTag;
    /**
     * Created lazily by createNotification; exitApp releases it only if it was created.
     */
    private PlayerNotification notificationHelper;
    private boolean debugMode;
    /**
     * One-way latch set by setPrivacyAgreed; nothing in this class resets it to false.
     */
    private boolean sdkInitialized = false;
    /**
     * Duration of onCreate in elapsedRealtime milliseconds; it is 0 until onCreate finishes.
     */
    private long startupTime;

    public KwApp() {
        logTag = "KwApp";
    }

    public static KwApp getInstance() {
        return instance;
    }

    public static boolean isNotPaused(String tag) {
        return !paused;
    }

    /**
     * Runs in every process, because onCreate calls it before the main-process check.
     */
    private void initChangTing() {
        new KwChangTingApp(this).onCreate();
    }

    /**
     * Called from onCreate before super.onCreate, so patch handling is registered before the base
     * App starts; the callbacks only log.
     */
    private void initHotfix() {
        HotfixManager.init(this, "");
        Log.i("", "");
        HotfixManager.setCallback(new HotfixCallback() {
            @Override
            public void notifyAddCmd(String version, int cmdId) {
                KwLogManager.infoPlain("", "hotfix notifyAddCmd version:" + version + "" +
                        cmdId);
                List<String> swordInstalled = HotfixManager.getInstalledVersions();
                // A null or empty list is logged as a single line instead of one line per version.
                if (swordInstalled != null && !swordInstalled.isEmpty()) {
                    for (String version1 : swordInstalled) {
                        KwLogManager.infoPlain("", "hotfix Installed version:"+version1);
                    }
                } else {
                    KwLogManager.infoPlain("", "hotfix swordInstalled NULL");
                }
            }

            @Override
            public void notifyRemoveCmd(String version, int cmdId) {
                KwLogManager.

                        infoPlain("", "hotfix notifyRemoveCmd version:" + version + "" + cmdId);
            }

            @Override
            public void notifyRestore(List<String> versions) {
                KwLogManager.infoPlain("", "hotfix notifyRestore");
            }

            @Override
            public void notifyUpgrade() {
                KwLogManager.infoPlain("", "hotfix notifyUpgrade");
            }
        });
    }

    public static boolean isCarMode() {
        return carMode;
    }

    public static void setCarMode(boolean carMode) {
        KwApp.carMode = carMode;
        KwCarPlay.setCarMode(carMode);
    }

    @Override
    public boolean isCarVersion() {
        return true;
    }

    public long getStartupTime() {
        return startupTime;
    }

    /**
     * Works as a one-way latch: only a true argument while sdkInitialized is false sets the flag.
     * For example, calls with false, true and false leave it true after the second call, and the
     * third call only logs.
     */
    public void setPrivacyAgreed(boolean privacyAgreed) {
        KwLogManager.info("", "KwApp isAppPrivacyAgreed: " + privacyAgreed + ", initSdk:" + sdkInitialized);
        if (sdkInitialized) {
            return;
        } else {
            if (!privacyAgreed) {
                return;
            }
            if (privacyAgreed) {
                sdkInitialized = true;
                KwLogManager.info("", "KwApp AppSdk end");
            }
        }
    }

    /**
     * Kills every other running process whose name contains the package name, then the current
     * process, and finally calls System.exit.
     */
    public void killAllProcesses() {

        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : infoList) {
            if (appProcessInfo.pid != Process.myPid()) {
                // Using contains rather than equals also matches secondary processes, whose names
                // are the package name followed by a colon and a suffix.
                if (appProcessInfo.processName.contains(getPackageName())) {
                    Process.killProcess(appProcessInfo.pid);
                }
            }
        }
        // The current process goes last, because killing it would end this method before the other
        // processes are reached.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Keeps the flag in memory and in config, then applies the reporting keys again for the new
     * mode.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        // stored as 1 for debug on, 2 for debug off
        ConfigManager2.putInt("appconfig", "key_is_debug", debugMode ? 1 : 2, false);
        String appKeySreSecret = App.getApp().isDebug() ?
                "" : "";
        if (TextUtils.isEmpty(appKeySreSecret)) {
            if (App.getApp().isDebug()) {
                KwApi.reportData("", "", "");
            } else {
                KwApi.reportData("", "", "");
            }
        } else {
            String[] keys = appKeySreSecret.split("");
            // Indexing errors or a failing reportData are caught and printed, so this step never
            // throws out of setDebugMode.
            try {
                KwApi.reportData(keys[0], keys[1], keys[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before any class from a
        // secondary dex file is loaded.
        MultiDex.install(this);
    }

    @Override
    public Notification createNotification() {
        // One PlayerNotification is reused across calls, and a fresh Notification is built from
        // its slogan each time.
        if (notificationHelper == null) {
            notificationHelper = new PlayerNotification(getApplicationContext());
        }
        String slogan = notificationHelper.getSlogan();
        return notificationHelper.buildNotification(null, slogan, "", slogan);
    }

    @Override
    public void exitApp() {
        // the app's observers hear of the exit first, while the modules still run (the list module
        // saves its lists)
        MessageDispatcher.getInstance().syncNotify(MessageType.OBSERVER_APP, new MessageDispatcher.TypedListener<AppObserver>() {
            @Override
            public void call() {
                observer.onPrepareExitApp();
            }
        });
        // Either activity may be absent, so each is finished only when its static instance is
        // non-null.
        Activity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.finish();
        }
        WelcomeActivity mWelcomeActivity = WelcomeActivity.getInstance();
        if (mWelcomeActivity != null) {
            mWelcomeActivity.finishSilently();
        }
        KwCarPlay.onAppExit();
        // Sends the current player state to car play after onAppExit and before the player state
        // manager is released below.
        KwCarPlay.updatePlayState(PlayerStateManager.getInstance().getPlayerState());
        AdLogReporter.stop();
        if (notificationHelper != null) {
            notificationHelper.release();
        }
        // The player state, the modules and the service are released before super.exitApp; skin
        // and car-play teardown follow it.
        PlayerStateManager.getInstance().release();
        ModuleRegistry.releaseAll();
        MainService.disconnect();
        super.exitApp();
        KwCarPlay.updateStatus(0);
        SkinManager.getInstance().destroy();
        KwCarPlay.unbind(this);
        // finally kill every process of the app
        MessageDispatcher.getInstance().sendMessage(500, new MessageDispatcher.MessageTask() {

            @Override
            public void call() {
                killAllProcesses();
            }
        });
    }

    @Override
    public String getAppDeviceId() {
        return DeviceUtils.getUniqueId();
    }

    @Override
    public String getChannel() {
        return "C_APK_guanwang";
    }

    @Override
    public int getAppType() {
        return 0;
    }

    @Override
    public boolean isPrivacyAgreed() {
        return PrivacyPolicyDialog.isPrivacyAgreed();
    }

    @Override
    public boolean isDebug() {
        // A stored positive value sets debugMode: for example, 2 passes the check, sets debugMode
        // to false and returns false, and 1 returns true. A value of 0 or below returns false and
        // leaves debugMode unchanged.
        int debugValue = ConfigManager2.getInt("", "", 0);
        if (debugValue > 0) {
            debugMode = (debugValue == 1);
            KwLogManager.error(logTag, "isDebug:" + debugMode);
            return debugMode;
        }
        return false;
    }

    @Override
    public boolean allowBackground() {
        return true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the main process restores the skin's deep mode after a configuration change.
        if (ProcessInfoUtil.isMainProcess(this)) {
            SkinManager.getInstance().restoreDeepMode();
        }

    }

    /**
     * The order of steps matters here: the beforeCreate hook runs first and hotfix setup comes
     * before super.onCreate. The instance is set only after afterCreate, so nothing that runs
     * before that point can rely on getInstance.
     */
    @Override
    public void onCreate() {
        ICustomizer customizer = CustomizerHolder.customizer;
        customizer.getAppHooks().beforeCreate(this);

        // Logging is forced on for startup and switched off later if the logcat setting is false;
        // that setting defaults to true.
        LogUtils.setShowLog(true);
        // Start of the interval that is stored in startupTime at the end of onCreate.
        long start = SystemClock.elapsedRealtime();
        KwLogManager.infoPlain(logTag, "onCreate");
        initHotfix();
        super.onCreate();
        if (App.getApp().shouldPreloadImages()) {
            GlideUtils.getRequestManager(getApplicationContext());
        }
        customizer.getAppHooks().afterCreate(this);
        instance = this;
        Log.e("", "KwApp onCreate");
        boolean logcatEnabled = ConfigManager2.getBoolean("appconfig", "key_debug_logcat", true);
        if (!logcatEnabled) {
            LogUtils.setShowLog(false);
        }

        AppActivityManager.getInstance().register(this);
        // Passes the stored privacy decision to the latch, so a user who agreed earlier starts
        // with sdkInitialized set to true.
        setPrivacyAgreed(isPrivacyAgreed());
        initChangTing();
        KwSettingsApi.setSession("");
        String processName = ProcessInfoUtil.getProcessName(this, Process.myPid());
        Log.e("", "processName:" + processName);
        if (processName.equals("")) {
            File path = getExternalFilesDir(null);
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // cache directory is used instead.
            if (path == null) {
                path = getCacheDir();
            }
            PathUtil.setRootPath(path.getAbsolutePath());
        }

        if (ProcessInfoUtil.isMainProcess(this)) {
            String path = StorageUtil.getStoragePath(1);
            boolean extStoragePermission = PermissionManager.hasAllPermissions(this, new String[]{storagePermission});
            KwLogManager.info("", "KwApp extStoragePermission:" + extStoragePermission);
            String mSavePath = ModuleProvider.getSettingManager().getSavePath();
            // The storage path is kept only if it exists, the storage permission is granted and it
            // already equals the saved path. For example, a missing permission sends both the save
            // path and the root path to the app's external files directory, or to its cache
            // directory if that is null.
            if (FileUtils.pathExists(path) && extStoragePermission && path.equals(mSavePath)) {
                ModuleProvider.getSettingManager().setSavePath(path);
            } else {
                File file = getExternalFilesDir(null);
                if (file == null) {
                    file = getCacheDir();
                }
                ModuleProvider.getSettingManager().setSavePath(file.getAbsolutePath());
                PathUtil.setRootPath(file.getAbsolutePath());
            }
            // Applied once here, after either branch has set the path.
            ModuleProvider.getSettingManager().applySavePath();
            UserInfoManager.start();
            String appKeySreSecret = App.getApp().isDebug() ?
                    "" : "";
            // Stays false unless reportData with the split parts returns normally; only then is
            // the built-in fallback below skipped.
            boolean keysApplied = false;
            if (StringUtils.isNotEmpty(appKeySreSecret)) {
                String[] keys = appKeySreSecret.split("");
                try {
                    KwApi.reportData(keys[0], keys[1], keys[2]);
                    keysApplied = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // fall back to the built-in keys when none could be applied
            if (!keysApplied) {
                if (App.getApp().isDebug()) {
                    KwApi.reportData("", "", "");
                } else {
                    KwApi.reportData("", "", "");
                }
            }

            VoiceSaveDataUtil.getInstance().refreshSaveData();
            VoiceTypeUtil.getInstance().fetchTipInfo();
            PaySwitchUtil.getInstance().requestPaySwitch();

            // Each Handler is created here on the main thread during onCreate, so it binds to the
            // main looper.
            VideoApi.registerHandler(new Handler());
            FmApi.registerHandler(new Handler());
            PlayerStateManager.getInstance().init();
            // The ad manager receives play queue events from this point on, after
            // PlayerStateManager has been initialised.
            ModuleProvider.getPlayQueue().addListener(TencentAdManager.getInstance());
            TencentAdManager.getInstance().requestGlobalConfigIfNeeded();
            SkinManager.getInstance().init(this);
            // Hands the privacy decision to the shield manager as well, which is separate from the
            // sdkInitialized latch.
            ModuleRegistry.getShieldManager().setPrivacyAgreed(isPrivacyAgreed());
            ModuleRegistry.getConfigManager();
            // The instance was set earlier in onCreate, so getInstance returns this object here.
            KwCarPlay.init(getInstance());
            EICenterInitializer.INSTANCE.init();
        }
        // FileCache and CrashManager start in every process, outside the main-process block.
        FileCache.init(PathUtils.getPath(3));
        CrashManager.init(KwApp.this, ProcessInfoUtil.getCurrentProcessName(), 1);
        CustomizerHolder.customizer.getAppHooks().onCreateFinished(this);
        // Measured from the first log line in onCreate, so time spent in the customizer's
        // beforeCreate hook is not counted.
        startupTime = SystemClock.elapsedRealtime() - start;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        // Only delegates to App; this class releases nothing of its own at any trim level.
        super.onTrimMemory(level);
    }
}
