package cn.zenrevik.mod.setting;

import android.app.Application;
import android.content.ContentResolver;
import android.net.Uri;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.prefs2.MultiProcessPrefs;
import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.preference.PreferenceContentProvider;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

import moduleconfig.ModuleConfig;

import util.StringDecoder;

import event.DownloadPathEvent;
import event.QualityEvent;

public class SettingsManagerImpl implements SettingsManager {

    static {
        StringDecoder.decode("", "");
    }

    private static final String TAG = SettingsManagerImpl.class.getSimpleName();

    private Map<String, Object> cache = new HashMap<String, Object>();

    private Object getCachedValue(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1490] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key,this,0x2e93);
            if (proxyResult.isSupported){
                return proxyResult.result;
            }
        }
        if (cache.containsKey(key)) {
            KwLogManager.infoPlain(TAG, StringUtils.format(" getMapsValueAndSaveToMaps key:%s from cache value:%s", key, cache.get(key)));
            return cache.get(key);
        }

        switch (key) {
            case "KEY_PLAY_CACHE_SONG_SIZE": {
                long lValue = MultiProcessPrefs.getLong("", key, -1L);
                cache.put(key, lValue);
                return lValue;
            }
            case "KEY_PLAY_DOWN_SONG_SIZE": {
                long lValue = MultiProcessPrefs.getLong("", key, -1L);
                cache.put(key, lValue);
                return lValue;
            }
            case "KEY_PLAY_CACHE_SONG_COUNT": {
                int iValue = MultiProcessPrefs.getInt("", key, 100);
                cache.put(key, iValue);
                return iValue;
            }
            case "KEY_CACHE_SONG_COUNT": {
                int iValue = MultiProcessPrefs.getInt("", key, 100);
                cache.put(key, iValue);
                return iValue;
            }
        }

        return null;
    }

    private static MultiProcessObserver instance;

    public static void init(Application app) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1459] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(app,null,0x2d9d).isSupported){
            return ;
        }
        registerSettingsObserver();
    }

    private static void registerSettingsObserver() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1460] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null,null,0x2da6).isSupported){
            return ;
        }
        ContentResolver contentResolver = ModuleConfig.getAppContext().getContentResolver();
        if (null == instance && null != contentResolver) {
            instance = new MultiProcessObserver(App.getMainHandler());
            contentResolver.registerContentObserver(Uri.withAppendedPath(PreferenceContentProvider.getContentUri(), "URL_SETTING"), true, instance);
            KwLogManager.infoPlain(TAG, " Setting registerContentObserver MultiProcessObserver");
        }
    }

    @Override
    public void removeCache(String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1467] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(key,this,0x2dda).isSupported){
            return ;
        }
        cache.remove(key);
        KwLogManager.infoPlain(TAG, " deleteCache key:" + key);
    }


    @Override
    public boolean setTemporaryListenQuality(boolean isTemporaryListenQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1491] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(isTemporaryListenQuality,this,0x2e99);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        KwLogManager.infoPlain("SettingMgr", "setTemporaryListenQuality invoked TemporaryListenQuality: " + isTemporaryListenQuality);
        return MultiProcessPrefs.putBoolean("", "music_quality_when_play_temporary", isTemporaryListenQuality, false);
    }

    @Override
    public boolean isDownloadWhenPlay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1461] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2db0);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getBoolean("", "download_when_play_setting_enable", true);
    }

    @Override
    public boolean setDownloadWhenPlayQuality(int quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1463] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(quality,this,0x2dbb);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }

        KwLogManager.infoPlain("SettingMgr", "setDownloadWhenPlayQuality invoked quality: " + quality);

        if (!DeviceUtils.isHiresSupported() && quality == MusicQuality.HIRES.ordinal()) {
            KwLogManager.infoPlain("SettingMgr", "setDownloadWhenPlayQuality  hires unspported");
            return false;
        }

        if (quality > MusicQuality.ZPLY.ordinal() || quality < 0) {
            return false;
        }

        boolean result = false;
        int prevQuality = getMusicQuality();
        result = MultiProcessPrefs.putInt("", "music_quality_when_play", quality, false);
        if (prevQuality != quality && result) { //播放音质改变了
            MessageDispatcher.getInstance().addDefaultListener(MessageType.QUALITY, new MessageDispatcher.TypedListener<QualityEvent>() {

                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1456] >> 2 & 1) > 0
                            && SwordProxy.proxyOneArg(null,this,0x2d83).isSupported){
                        return ;
                    }
                    observer.onMusicQualityChanged();
                }
            });
        }
        return result;
    }

    @Override
    public int getMusicQuality() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1463] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2db9);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        int quality = MultiProcessPrefs.getInt("", "music_quality_when_play", 1);
        if (!DeviceUtils.isHiresSupported() && quality == MusicQuality.HIRES.ordinal()) {
            return MusicQuality.FLUENT.ordinal();
        }
        if (quality > MusicQuality.ZPLY.ordinal() || quality < 0) {
            return MusicQuality.FLUENT.ordinal();
        }
        return quality;
    }

    @Override
    public void setKuwoRootPath(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1466] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(path,this,0x2dd3).isSupported){
            return ;
        }

        KwLogManager.infoPlain("SettingMgr", "setKuwoRootPath invoked quality: " + path);

        final String oldPath = getKuwoRootPath();
        MultiProcessPrefs.putString("", "KEY_KUWO_ROOT_PATH", path, true);

        PathUtils.resetPaths();
        
        MessageDispatcher.getInstance().addDefaultListener(MessageType.DOWNLOAD_PATH, new MessageDispatcher.TypedListener<DownloadPathEvent>() {

            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1456] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null,this,0x2d85).isSupported){
                    return ;
                }
                observer.onRootPathChanged(oldPath, path);
            }
        });
    }

    @Override
    public String getDownloadPath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1462] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2db7);
            if (proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getString("", "download_path", "");
    }

    @Override
    public int getRemainingPoints() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1492] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2ea3);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getInt("", "music_quality_remaining_points", 0);
    }

    @Override
    public long getPlayDownSongSize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1489] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2e90);
            if (proxyResult.isSupported){
                return (Long) proxyResult.result;
            }
        }
        Object pMemoryCacheSize = getCachedValue("KEY_PLAY_DOWN_SONG_SIZE");
        if (pMemoryCacheSize instanceof Long) {
            return (long) pMemoryCacheSize;
        }
        return MultiProcessPrefs.getLong("", "KEY_PLAY_DOWN_SONG_SIZE", -1L);
    }

    @Override
    public boolean setPlayQualityDownloadFirst(int quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1463] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(quality,this,0x2dbd);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return MultiProcessPrefs.putInt("", "music_play_quality_download_first", quality, false);
    }

    private static int netWorkOutTime = 0;
    @Override
    public int getNetWorkOutTime() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1459] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2da0);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        int timeout_time = MultiProcessPrefs.getInt("", "network_out_time", 0);
        if (timeout_time == 0){
            timeout_time = netWorkOutTime;
        }
        KwLogManager.infoPlain(TAG,"timeout:"+timeout_time +"NetWorkOutTime:"+netWorkOutTime);
        return timeout_time;
    }


    @Override
    public void setDownloadWhenPlay(boolean dWP) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1462] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(dWP,this,0x2db3).isSupported){
            return ;
        }

        KwLogManager.infoPlain("SettingMgr", "setDownloadWhenPlay invoked downloadWhenPlay: " + dWP);
        MultiProcessPrefs.putBoolean("", "download_when_play_setting_enable", dWP, true);
    }

    @Override
    public int getCacheSongCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1466] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2dd6);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        Object cacheSongCount = getCachedValue("KEY_CACHE_SONG_COUNT");
        if (cacheSongCount instanceof Integer) {
            return (int) cacheSongCount;
        }
        return MultiProcessPrefs.getInt("", "KEY_CACHE_SONG_COUNT", 100);
    }

    @Override
    public boolean setLowerVolume(float volume) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1492] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(volume,this,0x2ea8);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return MultiProcessPrefs.putFloat("", "LOWER_VOLUME", volume, false);
    }

    @Override
    public String getKuwoRootPath() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1466] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2dd1);
            if (proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        return PathUtils.getPath(1);
    }

    @Override
    public float getLowerVolume() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1493] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2eaa);
            if (proxyResult.isSupported){
                return (Float) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getFloat("", "LOWER_VOLUME", 0);
    }
    @Override
    public long getPlayCacheSongSize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1488] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2e88);
            if (proxyResult.isSupported){
                return (Long) proxyResult.result;
            }
        }
        Object pCacheSize = getCachedValue("KEY_PLAY_CACHE_SONG_SIZE");
        if (pCacheSize instanceof Long) {
            return (long) pCacheSize;
        }
        return MultiProcessPrefs.getLong("", "KEY_PLAY_CACHE_SONG_SIZE", -1L);
    }

    @Override
    public int getPlayCacheSongCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1467] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2de0);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        if (DeviceUtils.isSeparatePlayCacheCount()) {
            Object count = getCachedValue("KEY_PLAY_CACHE_SONG_COUNT");
            if (count instanceof Integer) {
                return (int) count;
            }
            return MultiProcessPrefs.getInt("", "KEY_PLAY_CACHE_SONG_COUNT", 100);
        } else {
            return getCacheSongCount();
        }
    }

    @Override
    public boolean isTemporaryListenQuality() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1491] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2e9d);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getBoolean("", "music_quality_when_play_temporary", false);
    }

    @Override
    public int getPlayQualityDownloadFirst() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1463] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2dbe);
            if (proxyResult.isSupported){
                return (Integer) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getInt("", "music_play_quality_download_first", 2);
    }

    @Override
    public boolean setTryQuality(String tryQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1464] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(tryQuality,this,0x2dc1);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return MultiProcessPrefs.putString("", "try_quality", tryQuality, false);
    }

    @Override
    public String getTryQuality() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1464] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null,this,0x2dc3);
            if (proxyResult.isSupported){
                return (String) proxyResult.result;
            }
        }
        return MultiProcessPrefs.getString("", "try_quality", "");
    }




    private String pendingSavePath;

    @Override
    public void setSavePath(String path) {
        pendingSavePath = path;
    }

    @Override
    public String getSavePath() {
        return getKuwoRootPath();
    }

    /**
     * Makes the path given to setSavePath the root of the app's directories.
     */
    @Override
    public void applySavePath() {
        if (StringUtils.isNotEmpty(pendingSavePath)) {
            setKuwoRootPath(pendingSavePath);
            pendingSavePath = null;
        }
    }

    @Override
    public void setPlayState(int state) {
        MultiProcessPrefs.putInt("", "internet_play_state", state, false);
    }

    @Override
    public int getInternetPlayState() {
        return MultiProcessPrefs.getInt("", "internet_play_state", 0);
    }

    @Override
    public boolean setRemainingPoints(int remainingPoints) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1492] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(remainingPoints,this,0x2ea1);
            if (proxyResult.isSupported){
                return (Boolean) proxyResult.result;
            }
        }
        return MultiProcessPrefs.putInt("", "music_quality_remaining_points", remainingPoints, false);
    }

}
