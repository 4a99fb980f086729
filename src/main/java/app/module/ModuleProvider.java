package app.module;

import app.list.ListMgrProvider;
import musiclist.LocalMusicDeleter;
import musiclist.MusicDeleter;
import app.music.PlaylistProvider;
import app.scan.MusicScanner;
import app.lifecycle.NoOpLifecycle;
import cn.zenrevik.mod.audioeffect.PeldeFenController;
import cn.zenrevik.mod.audioeffect.PeldeFenManager;
import cn.zenrevik.mod.audioeffect.EffectStorage;
import cn.zenrevik.mod.audioeffect.PrefEffectStorage;
import cn.zenrevik.mod.audioeffect.supersound.SuperSoundService;
import cn.zenrevik.mod.audioeffect.supersound.SuperSoundServiceImpl;
import cn.zenrevik.mod.download.DownloadManagerImpl;
import cn.zenrevik.mod.download.DownloadTaskManager;
import cn.zenrevik.mod.list.IListMgr;
import cn.zenrevik.mod.playcontrol.FmPlayControl;
import cn.zenrevik.mod.playcontrol.PlayControl;
import cn.zenrevik.mod.playcontrol.PlayControlManager;
import cn.zenrevik.mod.playcontrol.PlayerManager;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.base.bean.Music;
import app.download.model.DownloadItem;
import cn.zenrevik.mod.radio.IRadioCallback;
import cn.zenrevik.mod.radio.RadioMgrImpl;
import cn.zenrevik.mod.setting.SettingsManager;
import cn.zenrevik.mod.setting.SettingsManagerImpl;
import cn.zenrevik.mod.userinfo.FavoriteProvider;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadWhenPlayMgr;
import cn.zenrevik.unkeep.mod.scan.DirectoryScanner;
import cn.zenrevik.unkeep.mod.userinfo.UserFavoriteFetcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModuleProvider {
    private static PeldeFenController audioEffect = new PeldeFenManager();
    private static app.search.SearchHistory statisticsManager;
    private static EffectStorage effectPreset = new PrefEffectStorage();
    private static MusicDeleter sessionManager;
    private static FavoriteProvider userInfoManager = new UserFavoriteFetcher();
    private static SettingsManager settingManager;
    private static DownloadTaskManager downloadManager;
    private static MusicScanner scanner;
    private static IRadioCallback radioManager;
    private static SuperSoundService superSoundManager = new SuperSoundServiceImpl();

    static {
        new NoOpLifecycle();
    }

    public static PeldeFenController getAudioEffect() {
        return audioEffect;
    }

    public static app.scan.MusicScanner getScanner() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1390] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11127);
            if (proxyOneArg.isSupported) {
                return (app.scan.MusicScanner) proxyOneArg.result;
            }
        }
        if (scanner == null) {
            scanner = new DirectoryScanner();
        }
        return scanner;
    }

    public static DownloadTaskManager getDownloadManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1388] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11109);
            if (proxyOneArg.isSupported) {
                return (DownloadTaskManager) proxyOneArg.result;
            }
        }
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl();
            downloadManager.init();
        }
        return downloadManager;
    }

    public static PlaylistProvider getPlayWhenDownload() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1391] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11134);
            if (proxyOneArg.isSupported) {
                return (PlaylistProvider) proxyOneArg.result;
            }
        }
        return (PlaylistProvider) DownloadWhenPlayMgr.getInstance();
    }

    public static FmPlayControl getPlayControl() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1391] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11131);
            if (proxyOneArg.isSupported) {
                return (FmPlayControl) proxyOneArg.result;
            }
        }
        return PlayerManager.getInstance();
    }

    public static EffectStorage getEffectPreset() {
        return effectPreset;
    }

    public static IListMgr getListManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1390] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11122);
            if (proxyOneArg.isSupported) {
                return (IListMgr) proxyOneArg.result;
            }
        }
        return ListMgrProvider.getListMgr();
    }

    public static MusicDeleter getSessionManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1390] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11124);
            if (proxyOneArg.isSupported) {
                return (MusicDeleter) proxyOneArg.result;
            }
        }
        if (sessionManager == null) {
            sessionManager = new LocalMusicDeleter();
        }
        return sessionManager;
    }

    public static PlayControl getPlayQueue() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1391] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11130);
            if (proxyOneArg.isSupported) {
                return (PlayControl) proxyOneArg.result;
            }
        }
        return PlayControlManager.getInstance();
    }

    public static IRadioCallback getRadioManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1388] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11110);
            if (proxyOneArg.isSupported) {
                return (IRadioCallback) proxyOneArg.result;
            }
        }
        if (radioManager == null) {
            radioManager = new RadioMgrImpl();
            radioManager.init();
        }
        return radioManager;
    }

    public static app.search.SearchHistory getStatisticsManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1389] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11118);
            if (proxyOneArg.isSupported) {
                return (app.search.SearchHistory) proxyOneArg.result;
            }
        }
        if (statisticsManager == null) {
            statisticsManager = new app.search.SearchHistoryStore();
        }
        return statisticsManager;
    }

    public static SettingsManager getSettingManager() {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1389] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, (Object) null, 11116);
            if (proxyOneArg.isSupported) {
                return (SettingsManager) proxyOneArg.result;
            }
        }
        if (settingManager == null) {
            settingManager = new SettingsManagerImpl();
        }
        return settingManager;
    }

    /**
     * The music player: the play queue's control.
     */
    public static PlayControl getPlayer() {
        return getPlayQueue();
    }

    /**
     * The play quality is kept by the settings.
     */
    public static SettingsManager getQualityControl() {
        return getSettingManager();
    }

    /**
     * Creates the modules that start work of their own at start-up: settings, downloads and the
     * radio manager.
     */
    public static void loadModules() {
        getSettingManager();
        getDownloadManager();
        getRadioManager();
    }

    public static SuperSoundService getSuperSoundManager() {
        return superSoundManager;
    }

    public static FavoriteProvider getUserInfoManager() {
        return userInfoManager;
    }

    /**
     * The user's favourites come from the user-info module.
     */
    public static FavoriteProvider getFavoriteManager() {
        return getUserInfoManager();
    }

    /**
     * The radio (FM) side of the player.
     */
    public static FmPlayControl getFmControl() {
        return getPlayControl();
    }

    private static final ModuleProvider instance = new ModuleProvider();

    /**
     * Instance view of the modules, for callers that reach them through an object.
     */
    public static ModuleProvider getInstance() {
        return instance;
    }

    public Music getCurrentMusic() {
        return getPlayQueue().getCurrentMusic();
    }

    /**
     * True while the player is in audiobook mode.
     */
    public boolean isPlayingAudioBook() {
        PlayerState state = PlayerStateManager.getInstance().getPlayerState();
        return state != null && state.getPlayMode() == KwPlayController.TYPE_BOOK;
    }

    public int getHttpTimeout() {
        return getSettingManager().getHttpTimeout();
    }

    public int getRequestTimeOut() {
        return getHttpTimeout();
    }

    /**
     * Puts a paused or failed download back in the queue (the download manager's setTaskPending).
     */
    public void resumeDownload(DownloadItem item, boolean showToast) {
        getDownloadManager().setTaskPending(item, showToast);
    }

    /**
     * Pauses a download and moves on to the next one (the download manager's containsTask).
     */
    public void pauseDownload(DownloadItem item) {
        getDownloadManager().containsTask(item);
    }
}
