/*
 * Prepares and drives a native audio-effect engine: on first use it copies a zipped asset archive
 * out of the APK and unpacks it, then installs Java callbacks and paths before initializing the
 * native library. Effect state lives in a multi-process preferences file named by SP_NAME.
 * setBandGain, enable and isEnabled read and write that file, and the native side reaches it
 * through the SP listener. disable is the path that leads to native initialization, checking for
 * extracted data and copying it when missing, all on a pool thread. getItems caches the
 * recommended effect list after the first non-empty JNI fetch, and each method other than the
 * constructor first offers its call to SwordProxy.
 */
package cn.zenrevik.mod.audioeffect.supersound;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.SparseArray;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.ZipUtils;
import cn.zenrevik.mod.audioeffect.supersound.bean.KwSuperSoundItem;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.service.MainService;
import cn.zenrevik.service.RemotePlayController;
import cn.zenrevik.service.effect.supersound.SuperSoundEffectBean;

import app.module.ModuleProvider;
import app.prefs2.MultiProcessPrefs;

import com.tencent.qqmusic.supersound.SSRecommendItem;
import com.tencent.qqmusic.supersound.SuperSoundConfigure;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class SuperSoundServiceImpl implements SuperSoundService {
    public static final String SP_NAME = "sec_super_sound";
    public static final String KEY_EFFECT_ID = "key_effect_id";
    public static final String KEY_EFFECT_TYPE = "key_effect_type";
    public static final String KEY_ZP_EFFECT = "key_zp_effect";
    /**
     * Name of the asset inside the APK, reused as the copied file name under PathUtils.getDir(1)
     * and as the path deleted when the stored data is outdated.
     */
    private String assetFileName = "superSoundV3.zip";
    /**
     * Filled by getItems on the first non-empty JNI result and never cleared, so it is either null
     * or holds at least one item.
     */
    private List<KwSuperSoundItem> cachedItems = null;
    /**
     * Only logs the operator, id and error code that the native side reports after an effect is
     * set.
     */
    private SuperSoundConfigure.SetEffectCallback setEffectCallback = new SuperSoundConfigure.SetEffectCallback() {
        @Override
        public void onSetEffectCallback(int operator, int id, int errorCode) {
            // When the switch byte array exists and the given bit is set, SwordProxy is offered
            // the call; if it reports support, the method returns without running its own body.
            // Every method below follows this pattern with its own bit and id.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1398] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(operator), Integer.valueOf(id), Integer.valueOf(errorCode)}, this, 11187).isSupported) {
                return;
            }
            KwLogManager.infoPlain(SuperSoundServiceImpl.TAG, "onSetEffectCallback " + operator + " " + id + " " + errorCode);
        }
    };
    private static final String TAG = SuperSoundServiceImpl.class.getSimpleName();
    /**
     * The downloader, HTTP request and unite request handlers only log their arguments; the
     * callback objects passed in are not called here.
     */
    private SuperSoundConfigure.Downloader downloader = new SuperSoundConfigure.Downloader() {
        @Override
        public void download(String s, String s1, SuperSoundConfigure.DownloaderCallback downloaderCallback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1398] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{s, s1, downloaderCallback}, this, 11188).isSupported) {
                return;
            }
            KwLogManager.infoPlain(SuperSoundServiceImpl.TAG, "download " + s + " " + s1 + " " + s1);
        }
    };
    private SuperSoundConfigure.HTTPRequest httpRequest = new SuperSoundConfigure.HTTPRequest() {
        @Override
        public void request(int i, String s, String s1, SuperSoundConfigure.HTTPRequestCallback httpRequestCallback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1397] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), s, s1, httpRequestCallback}, this, 11183).isSupported) {
                return;
            }
            KwLogManager.infoPlain(SuperSoundServiceImpl.TAG, "request " + s + " " + s1 + " " + s1);
        }
    };
    /**
     * Stays null, so initSuperSoundNative passes null to setCommonNotify.
     */
    private SuperSoundConfigure.CommonNotify commonNotify = null;
    /**
     * Backs the native engine's key-value storage with the same preferences file that holds the
     * effect id and type.
     */
    private SuperSoundConfigure.SPListener spListener = new SuperSoundConfigure.SPListener() {
        @Override
        public String getSP(String key) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1399] >> 1 & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 11194);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            // A missing key comes back as null, the default given here.
            return MultiProcessPrefs.getString(SuperSoundServiceImpl.SP_NAME, key, null);
        }

        @Override
        public void setSP(String key, String value) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1398] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 11189).isSupported) {
                return;
            }
            MultiProcessPrefs.putString(SuperSoundServiceImpl.SP_NAME, key, value, false);
        }

        @Override
        public void deleteSP(String key) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1399] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(key, this, 11195).isSupported) {
                return;
            }
            // Deletion is a write of null through setSP, so a proxied setSP also intercepts
            // deletes.
            setSP(key, null);
        }
    };
    private SuperSoundConfigure.UniteHttpRequest uniteHttpRequest = new SuperSoundConfigure.UniteHttpRequest() {
        @Override
        public void requestUnite(String item, String str, String str1, SuperSoundConfigure.UniteHTTPRequestCallback uniteHTTPRequestCallback) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1397] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{item, str, str1, uniteHTTPRequestCallback}, this, 11179).isSupported) {
                return;
            }
            KwLogManager.infoPlain(SuperSoundServiceImpl.TAG, "requestUnite " + item + " " + str + " " + str);
        }
    };
    /**
     * Routes native log output to KwLogManager. d goes to info and i to the plain info variant,
     * while both e overloads go to error level.
     */
    private SuperSoundConfigure.SuperSoundLog superSoundLog = new SuperSoundConfigure.SuperSoundLog() {
        @Override
        public void d(String s, String s1) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1398] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{s, s1}, this, 11191).isSupported) {
                return;
            }
            KwLogManager.info(SuperSoundServiceImpl.TAG, "s:" + s + " s1:" + s1);
        }

        @Override
        public void e(String s, String s1) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1400] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{s, s1}, this, 11203).isSupported) {
                return;
            }
            KwLogManager.error(SuperSoundServiceImpl.TAG, "s:" + s + " s1:" + s1);
        }

        @Override
        public void e(String s, String s1, Throwable throwable) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1400] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{s, s1, throwable}, this, 11201).isSupported) {
                return;
            }
            KwLogManager.error(SuperSoundServiceImpl.TAG, "s:" + s + " s1:" + s1 + " throwable" + throwable.getMessage());
        }

        @Override
        public void i(String s, String s1) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1399] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{s, s1}, this, 11197).isSupported) {
                return;
            }
            KwLogManager.infoPlain(SuperSoundServiceImpl.TAG, "s:" + s + " s1:" + s1);
        }
    };

    public SuperSoundServiceImpl() {
        new SparseArray<>();
    }

    /**
     * Installs each Java-side callback on SuperSoundConfigure, then registers the native
     * functions, passes two directories and finishes through SuperSoundJniUtils. disable calls it
     * on a pool thread, only after data was found extracted or was just unpacked.
     */
    private void initSuperSoundNative() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1404] >> 2 & 1) > 0 && SwordProxy.proxyOneArg((Object) null, this, 11235).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "_init");
        SuperSoundConfigure.setSPListener(this.spListener);
        SuperSoundConfigure.setSuperSoundLog(this.superSoundLog);
        SuperSoundConfigure.setCommonNotify(this.commonNotify);
        SuperSoundConfigure.setDownloader(this.downloader);
        SuperSoundConfigure.setEffectCallback(this.setEffectCallback);
        SuperSoundConfigure.setHTTPRequest(this.httpRequest);
        SuperSoundConfigure.setUniteHTTPRequest(this.uniteHttpRequest);
        SuperSoundJni.supersound_register_func();
        SuperSoundJni.supersound_init_path(PathUtils.getDir(22), PathUtils.getDir(23));
        SuperSoundJniUtils.initSuperSound();
    }

    /**
     * Returns false and wipes the old data when the stored SuperSoundVersion is below 2, where 0
     * means it was never written. Otherwise it returns true only if the extract directory exists
     * and lists at least one entry. Example: version 2 with a missing or empty directory gives
     * false, so disable copies the archive again.
     */
    private boolean hasExtractedData() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1407] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 11262);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        String extractPath = PathUtils.getDir(22);
        String packagePath = PathUtils.getDir(1);
        // File.list() returns null when the directory does not exist, which the null check below
        // treats as no data.
        String[] list = new File(extractPath).list();
        int superSoundVersion = MultiProcessPrefs.getInt(SP_NAME, "SuperSoundVersion", 0);
        // Data from an older package version is deleted so it gets extracted again
        if (superSoundVersion < 2) {
            FileUtils.deletePath(extractPath);
            FileUtils.deletePath(packagePath + this.assetFileName);
            return false;
        } else if (list == null || list.length <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the asset archive to PathUtils.getDir(1) in 10240-byte chunks, then unzips it into
     * that same directory. It returns true only when unzip completes without throwing, and a
     * missing asset returns false before anything is written.
     */
    private boolean copyAssetArchive() {
        byte[] switches1 = SwordSwitches.switches1;
        InputStream inputStream;
        OutputStream outputStream = null;
        if (switches1 != null && (switches1[1406] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 11249);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        boolean ret = false;
        try {
            AssetManager am = App.getInstance().getAssets();
            InputStream inputStream2 = am.open(this.assetFileName);
            inputStream = inputStream2;
        } catch (IOException e) {
            KwLogManager.exception(TAG, " m:copyFile", e);
            inputStream = null;
        } catch (Exception e2) {
            KwLogManager.exception(TAG, " m:copyFile", e2);
            inputStream = null;
        }
        if (inputStream == null) {
            return false;
        }
        byte[] buffer = new byte[10240];
        String dir = PathUtils.getDir(1);
        KwLogManager.infoPlain(TAG, "copyFile KwDir_Home:" + dir);
        // If the output file cannot be opened, the copy loop is skipped, but the unzip step below
        // still runs on any archive already present at that path.
        try {
            outputStream = new FileOutputStream(dir + this.assetFileName);
        } catch (IOException e3) {
            KwLogManager.exception(TAG, " m:copyFile", e3);
        }
        if (outputStream != null) {
            try {
                // Reads until -1, the end of the stream, and writes only len bytes each time,
                // since the last chunk is usually shorter than the buffer.
                while (true) {
                    int len = inputStream.read(buffer);
                    if (len == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
            } catch (IOException e4) {
                KwLogManager.exception(TAG, " m:copyFile", e4);
            }
            try {
                outputStream.close();
            } catch (Exception e5) {
                KwLogManager.exception(TAG, " m:copyFile", e5);
            }
        }
        try {
            inputStream.close();
        } catch (Exception e6) {
            KwLogManager.exception(TAG, " m:copyFile", e6);
        }
        File unZipFile = new File(dir, this.assetFileName);
        if (unZipFile.exists()) {
            try {
                cn.zenrevik.base.util.ZipUtils.unzip(unZipFile.getAbsolutePath(), PathUtils.getDir(1));
                ret = true;
            } catch (Exception e7) {
                KwLogManager.exception(TAG, " m:copyFile", e7);
            }
        }
        return ret;
    }

    @Override
    public void setBandGain(int nEffectTye, int nBandType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1405] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(nEffectTye), Integer.valueOf(nBandType)}, this, 11244).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "银河音效 setSuperSound--------------- type:" + nEffectTye + " id:" + nBandType);
        if (!CpuAbi.isSupportedType(6)) {
            KwLogManager.error(TAG, "银河音效： 版本不支持，无法使用银河音效");
        } else if (!UserInfoManager.isCarVip()) {
            KwLogManager.error(TAG, "银河音效： 非车载VIP，无法使用银河音效");
        } else if (isEnabled()) {
            KwLogManager.error(TAG, "银河音效： 银河音效需要先关掉 至臻音效");
        } else {
            // getCurrentQuality returns an int that is compared against MusicQuality ordinals, so
            // reordering that enum changes this check.
            int effect = ModuleProvider.getSettingManager().getCurrentQuality();
            if (effect == MusicQuality.ZPGA501.ordinal() || effect == MusicQuality.ZPLY.ordinal()) {
                KwLogManager.error(TAG, "银河音效：至臻音质 不能和银河音效共用");
                return;
            }
            // Preferences are written before the preset is applied, so the stored id and type are
            // in place even when no play proxy exists.
            MultiProcessPrefs.putInt(SP_NAME, KEY_EFFECT_ID, nBandType, false);
            MultiProcessPrefs.putInt(SP_NAME, KEY_EFFECT_TYPE, nEffectTye, false);
            SuperSoundEffectBean superSoundEffectBean = new SuperSoundEffectBean();
            superSoundEffectBean.setId(nBandType);
            superSoundEffectBean.setType(nEffectTye);
            ModuleProvider.getEffectPreset().applySuperSound(superSoundEffectBean);
            // When getPlayProxy returns null, the preset has still been applied and only the
            // forwarding step is skipped.
            RemotePlayController playProxy = MainService.getPlayProxy();
            if (playProxy != null) {
                playProxy.setEffectBean(superSoundEffectBean);
            }
        }
    }

    @Override
    public List<KwSuperSoundItem> getItems() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1410] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 11281);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        if (!CpuAbi.isSupportedType(6)) {
            KwLegacyLog.warnLegacy(TAG, "版本不支持，无法使用银河音效");
            return null;
        } else if (this.cachedItems != null && this.cachedItems.size() > 0) {
            return this.cachedItems;
        } else {
            SSRecommendItem[] items = SuperSoundJni.supersound_get_recommend_item_list();
            // An empty or null array returns the cache, which is still null here because it is
            // assigned only once at least one item has arrived.
            if (items == null || items.length <= 0) {
                return this.cachedItems;
            }
            this.cachedItems = new ArrayList();
            int length = items.length;
            for (int i = 0; i < length; i++) {
                SSRecommendItem item = items[i];
                KwSuperSoundItem kwSuperSoundItem = new KwSuperSoundItem();
                // Field mapping: description to desc, type to typeId, showIcon to iconUrl,
                // shareImageLink to imageUrl.
                kwSuperSoundItem.id = item.id;
                kwSuperSoundItem.name = item.name;
                kwSuperSoundItem.desc = item.description;
                kwSuperSoundItem.typeId = item.type;
                kwSuperSoundItem.iconUrl = item.showIcon;
                kwSuperSoundItem.imageUrl = item.shareImageLink;
                this.cachedItems.add(kwSuperSoundItem);
            }
            return this.cachedItems;
        }
    }

    @Override
    public boolean isEnabled() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1405] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, this, 11241);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return MultiProcessPrefs.getBoolean(SP_NAME, KEY_ZP_EFFECT, false);
    }

    @Override
    public void enable() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1405] >> 5 & 1) > 0 && SwordProxy.proxyOneArg((Object) null, this, 11246).isSupported) {
            return;
        }
        Log.e("kuwolog", "closeSuperSound---------------");
        if (!CpuAbi.isSupportedType(6)) {
            KwLegacyLog.warnLegacy(TAG, "版本不支持，无法使用银河音效");
            return;
        }
        // Falls back to 0 when no type was ever stored.
        int oldSetEffectType = MultiProcessPrefs.getInt(SP_NAME, KEY_EFFECT_TYPE, 0);
        MultiProcessPrefs.putInt(SP_NAME, KEY_EFFECT_ID, 0, false);
        MultiProcessPrefs.putInt(SP_NAME, KEY_EFFECT_TYPE, oldSetEffectType, false);
        ModuleProvider.getEffectPreset().closeSuperSound();
        RemotePlayController plistProxy = MainService.getPlayProxy();
        if (plistProxy != null) {
            plistProxy.updateSuperSound(oldSetEffectType, 0);
        }
    }

    @Override
    public void disable() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1403] >> 7 & 1) > 0 && SwordProxy.proxyOneArg((Object) null, this, 11232).isSupported) {
            return;
        }
        if (!CpuAbi.isSupportedType(6)) {
            KwLegacyLog.warnLegacy(TAG, "版本不支持，无法使用银河音效");
        } else if (hasExtractedData()) {
            KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                @Override
                public void run() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1395] >> 7 & 1) > 0
                            && SwordProxy.proxyOneArg((Object) null, this, 11168).isSupported) {
                        return;
                    }
                    SuperSoundServiceImpl.this.initSuperSoundNative();
                }
            });
        } else {
            KwThreadPool.runThread(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                @Override
                public void run() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1397] >> 1 & 1) > 0
                            && SwordProxy.proxyOneArg((Object) null, this, 11178).isSupported) {
                        return;
                    }
                    boolean ret = SuperSoundServiceImpl.this.copyAssetArchive();
                    KwLogManager.infoPlain(SuperSoundServiceImpl.TAG, "copyFile: " + ret);
                    if (ret) {
                        // Only the main process records version 2, so other processes keep reading
                        // the older version until the main process has completed a successful
                        // copy.
                        if (App.getProcessInfo().isMainProcess()) {
                            MultiProcessPrefs.putInt(SuperSoundServiceImpl.SP_NAME, "SuperSoundVersion", 2, false);
                        }
                        // Initialization is skipped when the copy or unzip failed, which leaves
                        // the engine uninitialized until disable runs again.
                        SuperSoundServiceImpl.this.initSuperSoundNative();
                    }
                }
            });
        }
    }
}
