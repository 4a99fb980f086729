/*
 * Runs the application's startup sequence, with separate steps for the main process and for other
 * processes. onAppCreate installs the config store, user-info helper and cache directories, then
 * calls initApp, and afterwards sets up the file cache, crash handling, logging and settings
 * before the process-specific services. initApp hands network, storage, privacy-dependent and
 * background setup to a thread-pool job that runs alongside the rest. It then brings up databases,
 * modules and audio effects in the main process, or AppSettings elsewhere.
 */
package cn.zenrevik.unkeep.application;

import android.app.Application;
import android.text.TextUtils;

import app.audio.effect2.PushManager;
import app.base2.MessageDispatcher;
import app.list.ListMgrProvider;
import app.module.ModuleProvider;
import app.module.ToastHelper;
import app.evronia.EvroniaManager;

import cn.zenrevik.application.App;
import cn.zenrevik.base.cache.FileCache;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.config.MmkvConfigStore;
import cn.zenrevik.base.config.SpUserInfoHelper;
import cn.zenrevik.base.db.DatabaseManager;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.ServiceLogWorker;
import cn.zenrevik.base.log.xlog.XLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CacheDirInitializer;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.CrashHandler;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.ProcessInfoUtil;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.utils.KpkUtil;
import cn.zenrevik.base.utils.X5Utils;
import cn.zenrevik.mod.audioeffect.PeldeFenParamsHolder;
import cn.zenrevik.mod.download.video.VideoDownloadMgrHolder;
import cn.zenrevik.mod.setting.SettingsManagerImpl;
import cn.zenrevik.mod.userinfo.PartnerTypeManager;
import cn.zenrevik.open.AppLogReporter;
import cn.zenrevik.service.MainService;
import cn.zenrevik.unkeep.base.utils.AppSettings;
import cn.zenrevik.unkeep.base.utils.UnkeepTaskManager;
import cn.zenrevik.unkeep.mod.userinfo.VipManagerHolder;
import cn.zenrevik.unkeep.vip.charge.VipConsumptionCache;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

public class AppDelegate {
    /**
     * Used as the context for the initialisers below.
     */
    private Application application;

    public AppDelegate(Application application) {
        this.application = application;
    }

    public void initApp(final boolean isMainProgress) {
        byte[] switches1 = SwordSwitches.switches1;
        // When this Sword switch bit is set and SwordProxy reports the call supported, the method
        // returns without doing any startup work; onAppCreate and the background job use the same
        // guard.
        if (switches1 != null && (switches1[1631] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(isMainProgress, this, 13050).isSupported) {
            return;
        }
        KwLogManager.infoPlain("AppDelegate", "init isMainProgress: " + isMainProgress);
        DeviceUtils.init(this.application);
        // The job runs on a pool thread with IMMEDIATELY type, concurrently with the rest of
        // initApp, so nothing later in initApp can rely on network, storage or background init
        // having finished.
        KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new MessageDispatcher.MessageTask() {
            @Override
            public void execute() {
                byte[] taskSwitches = SwordSwitches.switches1;
                if (taskSwitches != null && (taskSwitches[1616] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12931).isSupported) {
                    return;
                }
                NetworkStateUtil.init(SwordFeatureConfig.isNetworkCheckEnabled());
                StorageUtils.registerMountReceiver();
                boolean agree = App.getInstance().isPrivacyAgreed();
                KwLegacyLog.infoLegacy("AppDelegate", "privacyAgreed: " + agree);
                // Evronia is initialised only once the user has agreed to the privacy terms.
                if (agree) EvroniaManager.init2(AppDelegate.this.application, isMainProgress, SwordFeatureConfig.getResolvedName(), SwordFeatureConfig.getProxyString());
                App.getInstance().initInBackground();
                DeviceUtils.fetchAppUid();
            }
        });
        ToastHelper.setContext(this.application);
        HttpsURLConnection.setFollowRedirects(true);

        if (isMainProgress) {
            UnkeepTaskManager.getInstance().init();
            // Writes the hash of a newly generated UUID under key_random_uuid on each main-process
            // init; this relies on the store installed in onAppCreate before initApp runs.
            ConfigManager2.putInt("appconfig","key_random_uuid",UUID.randomUUID().hashCode(), false);
            DatabaseManager.init(this.application);
            // The return values of these getters are discarded; the calls are made only for their
            // effects, in this order.
            ModuleProvider.getPlayQueue();
            ListMgrProvider.getListMgr();
            ModuleProvider.loadModules();
            VipManagerHolder.getVipManager();
            ModuleProvider.getAudioEffect().init(this.application);
        } else {
            // Non-main processes skip databases and modules and only load settings.
            AppSettings.init();
        }

        // The remaining steps run in every process.
        KwLegacyLog.initOnce();

        PartnerTypeManager.getInstance().initPartnerType();

        ModuleProvider.getSuperSoundManager().start();
    }

    public void onAppCreate(final boolean isMainProgress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1617] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isMainProgress, this, 12941).isSupported) {
            return;
        }
        KwLogManager.registerShowTypeObserver();
        String processName = this.application.getPackageName();
        // The config store is installed before anything reads or writes ConfigManager2, including
        // the put in initApp.
        ConfigManager2.setStore(MmkvConfigStore.getInstance());
        SpUserInfoHelper.init(this.application);

        // Directories are created before initApp and before FileCache.init reads one of them.
        if (!TextUtils.isEmpty(processName)) {
            // 初始化缓存目录
            PathUtils.initDirs(processName);
        }

        // 初始化各种manager
        initApp(isMainProgress);

        FileCache.init(PathUtils.getDir(3));
        KwLegacyLog.errorLegacy("KuwoMusic", "main: " + App.getInstance().isMainProcess());
        // When enabled, CrashHandler is installed and also becomes the default handler for
        // uncaught exceptions on every thread.
        if (App.getInstance().isCrashHandlerEnabled()) {
            CrashHandler.install();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        }

        // XLog is mounted under the current process name only when the CPU type is neither 2 nor 3
        // and the feature switch allows it.
        if (CpuAbi.getCpuType() != 2 && CpuAbi.getCpuType() != 3 && SwordFeatureConfig.isXLogEnabled()) {
            XLogManager.getInstance().mount(ProcessInfoUtil.getProcessName());
        }

        SettingsManagerImpl.init(this.application);
        if (isMainProgress) {
            PushManager.INSTANCE.init(App.getAppContext());
            PathUtils.ensureDir(27);
            CacheDirInitializer.initialize();

            ServiceLogWorker.start();
            KwLogManager.infoPlain("AppDelegate", "onCreate Try to Connect Service");
            MainService.start();
            String vinCode = DeviceUtils.getVinCode();

            VideoDownloadMgrHolder.getInstance().loadTasks();

            // Start and new-install events are reported only when a VIN code is available; the
            // new-install event also needs DeviceUtils to flag a new device.
            if (!TextUtils.isEmpty(vinCode)) {
                KwLegacyLog.traceLegacy("LOG", "vincode： " + vinCode);
                AppLogReporter.logAppStart();
                if (DeviceUtils.isNewDevice()) {
                    // 新装
                    AppLogReporter.logNewInstall();
                }
            }

            VipConsumptionCache.getInstance();

            X5Utils.initX5(this.application);
            // The config refresh comes last in the main-process path, after the services above
            // have started.
            ConfigManager2.refresh();
        } else {
            // Other processes fetch kpk data only when that feature is enabled, and always request
            // audio-effect parameters.
            if (SwordFeatureConfig.isKpkEnabled()) {
                KpkUtil.fetchInBackground();
            }
            PeldeFenParamsHolder.getProvider().requestParams();
        }
    }
}
