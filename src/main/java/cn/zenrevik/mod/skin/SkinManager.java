/*
 * Keeps the app's single skin state: which SkinPack is active, and whether the default pack is
 * shown in deep mode. init builds the pack list, with a type-1 default at index 0 followed by
 * every pack whose skin.conf can be read under the assets "skin" folder. It then selects a pack
 * and decides deep mode from the stored config value or the current hour. Selecting a non-default
 * pack copies its files from assets into a skin directory on a pool thread and hands the archive
 * path to SkinManager2, which also answers the resource lookups. Apart from getters and empty
 * methods, each method first checks a bit of SwordSwitches.switches1; when that bit is set and
 * SwordProxy reports support, the proxy's result replaces the method's own body.
 */
package cn.zenrevik.mod.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.WidgetRefresher;
import cn.zenrevik.kwmusiccar.KwApp;

import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.slots.Slots;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import observer.DailyTimeListener;
import observer.DeepModeListener;
import observer.SkinObserver;

public class SkinManager {
    private static final String TAG = SkinManager.class.getSimpleName();
    /**
     * Used both as the assets folder that holds the bundled packs and as the ConfigManager2
     * section that stores key_skin_path.
     */
    private final static String SKIN_DIR = "skin";
    /**
     * Read from each asset pack folder, and also written next to the installed archive so
     * needsUpdate can compare versions later.
     */
    private final static String CONF_FILE_NAME = "skin.conf";
    /**
     * Created eagerly, so getInstance never returns null, but the fields stay empty until init
     * runs.
     */
    private static SkinManager instance = new SkinManager();

    public static SkinManager getInstance() {
        return instance;
    }

    /**
     * Null until init has selected a pack through setCurrentPack.
     */
    public SkinPack getCurrentPack() {
        return currentPack;
    }

    /**
     * Set by applyCurrentSkin from getPackPath; it stays null for the default pack and is read
     * later by the background install job.
     */
    private String currentPath = null;
    /**
     * Holds the default pack at index 0, with asset packs appended in listing order; null before
     * init.
     */
    private List<SkinPack> skinPacks;
    /**
     * Stored by init; the install and update checks use it to open assets, so they depend on init
     * having run first.
     */
    private Context context = null;
    private SkinPack defaultPack;
    /**
     * Performs the dimension, drawable and colour lookups, and installs or resets the skin
     * archive.
     */
    private SkinManager2 skinManager2 = new SkinManager2();

    /**
     * Returns SkinManager2.getDimen for the id unless the proxy handles the call, in which case
     * its boxed Integer is unboxed.
     */
    public int getResInt(int resId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[779] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resId, this, 6238);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return skinManager2.getDimen(resId);
    }

    /**
     * Delegates to SkinManager2.getDrawable, with the same proxy short-circuit as getResInt.
     */
    public Drawable getDrawable(int resId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[780] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resId, this, 6244);
            if (result.isSupported) {
                return (Drawable) result.result;
            }
        }
        return skinManager2.getDrawable(resId);
    }

    /**
     * Delegates to SkinManager2.getColor2, with the same proxy short-circuit as getResInt.
     */
    public int getColor(int resId) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[780] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(resId, this, 6248);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return skinManager2.getColor2(resId);
    }

    private SkinManager() {

    }

    private void initExtras(Context c) {
    }

    /**
     * The order matters: the list must exist before loadAssetSkins appends to it, and currentPack
     * must be chosen before the deep-mode decision, because setDeepMode does nothing unless the
     * default pack is current.
     */
    public void init(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[769] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 6158).isSupported) {
            return;
        }
        this.context = context;

        // Type 1 marks a pack with no archive: getPackPath returns null for it, and setCurrentPack
        // stores the marker string instead of a path.
        defaultPack = new SkinPack();
        defaultPack.setType(1);
        defaultPack.setName("默认皮肤");

        skinPacks = new ArrayList<>();
        skinPacks.add(0, defaultPack);


        loadAssetSkins(context);
        initExtras(context);

        String skinPath = "DEFULAT_SKIN_PATH";
        if (TextUtils.isEmpty(skinPath.trim())) {
            skinPath = "DEFULAT_SKIN_PATH";
        }
        // The marker string or an empty path selects the built-in default pack; any other value is
        // compared with each pack's skin path, and the first match becomes current.
        if ("DEFULAT_SKIN_PATH".equals(skinPath) || TextUtils.isEmpty(skinPath)) {
            setCurrentPack(defaultPack);
        } else {
            for (SkinPack pack : skinPacks) {
                if (skinPath.equals(pack.getSkinPath())) {
                    setCurrentPack(pack);
                    break;
                }
            }
        }

        // Deep mode applies only to the default pack, so a chosen skin pack leaves deepMode and
        // deepModeOn untouched.
        if (currentPack == defaultPack) {
            // -1 means the mode follows the clock; 1 or 0 is a stored manual choice.
            deepMode = ConfigManager2.getInt("appconfig", "key_skin_deep_mode", -1);
            if (deepMode == -1) {
                //开启定时切换
                Calendar calendar = Calendar.getInstance();
                int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
                // Hours 6 through 17 give light mode, so 17 gives light while 18 or 5 give deep;
                // passing false writes -1 back, keeping the clock in control.
                setDeepMode(nowHour >= 6 && nowHour < 18 ? false : true, false);
                // Started only when the mode follows the clock, whereas destroy stops it
                // unconditionally.
                WidgetRefresher.start(KwApp.getInstance());
            } else {
                // Passing true rewrites the same stored value, so deepMode keeps its 0 or 1.
                setDeepMode(deepMode == 1, true);
            }
        }

        // Time ticks reach configChangeListener from here on, until destroy removes it.
        MessageDispatcher.getInstance().addTypedListener(Slots.OBSERVER_TIME, configChangeListener);
    }

    /**
     * Shared static state: -1 follows the clock, while 1 and 0 record a persisted deep or light
     * choice; setDeepMode and restoreDeepMode keep it in step with the config key.
     */
    public static int deepMode = -1;

    /**
     * Acts only while deepMode is -1, so a persisted manual choice is never overridden by the
     * clock.
     */
    private DailyTimeListener configChangeListener = new DailyTimeListener() {
        @Override
        public void onTimeChanged() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[1882] >> 7 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 15064).isSupported) {
                return;
            }
            if (deepMode == -1) {
                SkinManager.getInstance().autoSwitchDeepMode();
            }
        }
    };

    /**
     * isDeep, isDeepSkin, isDarkSkin and isNightMode all return this same deepModeOn value.
     */
    public boolean isDeepMode() {
        return deepModeOn;
    }

    public boolean isDeep() {
        return isDeepMode();
    }

    public boolean isDeepSkin() {
        return isDeepMode();
    }

    public boolean isDarkSkin() {
        return isDeepMode();
    }

    public boolean isNightMode() {
        return isDeepMode();
    }

    /**
     * The effective mode; only setDeepMode writes it.
     */
    private boolean deepModeOn = false;

    /**
     * The -1 check is repeated here because this method is public and can be called outside the
     * time listener.
     */
    public void autoSwitchDeepMode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[778] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6228).isSupported) {
            return;
        }
        if (deepMode == -1) {
            autoSwitchDeepModeImp();
        }
    }

    /**
     * Recomputes the mode from the hour, for example 18 gives deep; when that matches deepModeOn
     * it returns before any message is posted.
     */
    private void autoSwitchDeepModeImp() {
        int nowHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        KwLogManager.infoPlain(TAG, StringUtils.format(" autoSwitchDeepMode Hour:%s", nowHour));
        boolean deep = nowHour < 6 || nowHour >= 18;
        if (deepModeOn == deep) {
            return;
        }
        // A final copy is needed so both anonymous tasks below can capture the computed value.
        final boolean toDeep = deep;
        MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
            @Override
            public void call() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[763] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6109).isSupported) {
                    return;
                }
                // Passes persist false, so an automatic switch keeps deepMode at -1 and the clock
                // stays in control.
                setDeepMode(toDeep, false);
            }
        });

        MessageDispatcher.getInstance().addDefaultListener(MessageType.OBSERVER_DEEP_MODE, new MessageDispatcher
                .TypedListener<DeepModeListener>() {
            @Override
            public void call() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[763] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6111).isSupported) {
                    return;
                }
                // Observers receive the hour-based value captured above, not a fresh read of
                // deepModeOn.
                observer.onDeepModeChanged(toDeep);
            }
        });
    }

    /**
     * Ignored unless the default pack is current. With persist true, 1 or 0 is stored and mirrored
     * into deepMode; with false, -1 is stored so that later time ticks may switch the mode
     * automatically. DeviceUtils.reservedInt mirrors the mode as 1 or 0.
     */
    public void setDeepMode(boolean deep, boolean persist) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[777] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{deep, persist}, this, 6223).isSupported) {
            return;
        }
        if (currentPack != defaultPack) {
            return;
        }

        deepModeOn = deep;
        DeviceUtils.reservedInt = deep ? 1 : 0;

        if (persist) {
            ConfigManager2.putInt("appconfig", "key_skin_deep_mode", deepModeOn ? 1 : 0, true);
            deepMode = deepModeOn ? 1 : 0;
        } else {
            ConfigManager2.putInt("appconfig", "key_skin_deep_mode", -1, true);
            deepMode = -1;
        }

        MessageDispatcher.getInstance().removeTypedListener(Slots.OBSERVER_SKIN, new MessageDispatcher.TypedListener<SkinObserver>() {
            @Override
            public void call() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[763] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6105).isSupported) {
                    return;
                }
                // Reads the deepModeOn field when call runs, rather than a value captured at the
                // time of posting.
                observer.onDeepModeChanged(deepModeOn);
            }
        });
    }

    /**
     * Reloads only the static deepMode from config; deepModeOn is not recomputed and no observer
     * is notified.
     */
    public void restoreDeepMode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[781] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6253).isSupported) {
            return;
        }
        deepMode = ConfigManager2.getInt("appconfig", "key_skin_deep_mode", -1);
    }

    /**
     * pack must be non-null, since getType is called on it. A pack equal to the current one
     * returns without saving or reapplying anything; otherwise the selection is written to the
     * "skin" section before applyCurrentSkin runs.
     */
    public boolean setCurrentPack(SkinPack pack) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[777] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pack, this, 6217);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (currentPack != null && currentPack.equals(pack)) {
            return false;
        }

        currentPack = pack;
        if (pack.getType() == 1) {
            // The marker string is what init treats as "use the default pack" on the next start.
            ConfigManager2.putString(SKIN_DIR, "key_skin_path", "DEFULAT_SKIN_PATH", false);
        } else {
            ConfigManager2.putString(SKIN_DIR, "key_skin_path", currentPack.getSkinPath(), false);
        }

        applyCurrentSkin();
        return false;
    }

    private SkinPack currentPack;

    /**
     * The condition is inverted compared with the other methods: the body runs unless the bit is
     * set and the proxy supports the call.
     */
    private void applyCurrentSkin() {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[779] >> 0 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 6233)
                .isSupported) {
            currentPath = getPackPath(currentPack);
            // An empty path means the default pack, which needs no file work, so the reset and the
            // observer notice happen on the calling thread.
            if (TextUtils.isEmpty(currentPath)) {
                skinManager2.useDefaultSkin();
                MessageDispatcher.getInstance().removeTypedListener(Slots.OBSERVER_SKIN, new MessageDispatcher.TypedListener<SkinObserver>() {
                    @Override
                    public void call() {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches == null || (switches[765] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 6125)
                                .isSupported) {
                            observer.onSkinChanged();
                        }
                    }
                });
            } else {
                // Copying asset files and installing an archive run on a pool thread, and
                // observers are notified only after installSkin returns there.
                KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, new Runnable() {
                    @Override
                    public void run() {
                        byte[] switches = SwordSwitches.switches1;
                        if (switches == null || (switches[765] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 6123).isSupported) {
                            // Passing true forces a fresh copy from assets on every apply, so
                            // needsUpdate is not consulted on this path.
                            prepareSkinPack(currentPack, true);
                            // currentPath is read when the job runs, so a later applyCurrentSkin
                            // that changes it before this job starts would change what gets
                            // installed.
                            skinManager2.installSkin(context, currentPath);
                            MessageDispatcher.getInstance().removeTypedListener(Slots.OBSERVER_SKIN, new MessageDispatcher.TypedListener<SkinObserver>() {
                                @Override
                                public void call() {
                                    byte[] switches = SwordSwitches.switches1;
                                    if (switches == null || (switches[764] >> 6 & 1) <= 0 ||
                                            !SwordProxy.proxyOneArg(null, this, 6119).isSupported) {
                                        observer.onSkinChanged();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null for a null or type-1 pack. Otherwise it joins the skin directory, the skin path
     * and the skin file; for skinPath "blue" and skinFile "blue.zip" the result ends in
     * blue/blue.zip.
     */
    private String getPackPath(SkinPack pack) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[776] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pack, this, 6212);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (pack == null || pack.getType() == 1) {
            return null;
        } else {
            return PathUtils.getDirectory(13) + currentPack.getSkinPath() + "/" + currentPack.getSkinFile();
        }
    }

    /**
     * Undoes what init registered: the widget refresher and the time listener.
     */
    public void destroy() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[781] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 6249).isSupported) {
            return;
        }
        WidgetRefresher.stop(KwApp.getInstance());
        MessageDispatcher.getInstance().removeListener(Slots.OBSERVER_TIME, configChangeListener);
    }

    /**
     * Before copying, a one-time cleanup runs when versionCode exceeds 4000 and the flag is unset:
     * the pack's target directory is deleted. The flag is saved only when deletion reports
     * success, so a failed delete is retried on the next call. The method returns true without
     * copying when nothing needs updating.
     */
    public boolean prepareSkinPack(SkinPack skinPack, boolean overwriteExisting) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[772] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{skinPack, overwriteExisting}, this, 6179);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String skinPathName = skinPack.getSkinPath();
        String path = PathUtils.getDirectory(13) + skinPathName + "/";
        KwLegacyLog.errorLegacy(TAG, "skinPathName: " + skinPathName);
        if (DeviceUtils.versionCode > 4000 && !ConfigManager2.getBoolean("",
                "skin_dirs_deleted_v4100", false)) {
            boolean deleted = FileUtils.deletePath(path);
            if (deleted) {
                ConfigManager2.putBoolean("",
                        "skin_dirs_deleted_v4100", true,
                        false);
            }
        }
        if (overwriteExisting || needsUpdate(skinPack)) {
            return installPackFromAssets(skinPack);
        }
        return true;
    }

    /**
     * Copies the archive and skin.conf from assets/skin/<skinPath>/ into the skin directory, then
     * copies the thumbnail folder file by file. The && means skin.conf is not copied if the
     * archive copy fails. mkdir creates only the last directory level, so the skin directory
     * itself must already exist.
     */
    private boolean installPackFromAssets(SkinPack skinPack) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[773] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(skinPack, this, 6188);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String skinPathName = skinPack.getSkinPath();
        String path = PathUtils.getDirectory(13) + skinPathName + "/";

        String pkgName = skinPack.getSkinFile();
        File pkgFile = new File(path, pkgName);
        File confFile = new File(path, CONF_FILE_NAME);
        String skinInnerPath = skinPack.getThumbnailPath();
        String unPackPath = path + skinInnerPath;
        File unPackFile = new File(unPackPath);
        File parent = new File(path);
        if (parent.exists() == false) {
            parent.mkdir();
        }
        try {
            String rPath = SKIN_DIR + "/" + skinPathName + "/";
            boolean success = FileUtils.writeStreamToFile(pkgFile,
                    context.getAssets().open(rPath + pkgName), true)
                    && FileUtils.writeStreamToFile(confFile,
                    context.getAssets().open(rPath + CONF_FILE_NAME), true);
            if (success) {
                // When the assets thumbnail folder is absent or empty, success reflects only the
                // two file copies.
                String[] files = context.getAssets().list(rPath + skinInnerPath);
                if (files != null && files.length > 0) {
                    // The old unpacked folder is removed first, so files dropped from the newer
                    // pack do not linger.
                    FileUtils.deletePath(unPackPath);
                    unPackFile.mkdir();
                    for (String name : files) {
                        String sPath = rPath + skinInnerPath + "/" + name;
                        success = FileUtils.writeStreamToFile(
                                new File(unPackPath + "/" + name),
                                context.getAssets().open(sPath), true);
                        // The copy stops at the first failed file; files already copied stay on
                        // disk and false is returned.
                        if (success == false) {
                            break;
                        }
                    }
                }
            }

            return success;
        } catch (IOException e) {
            KwLegacyLog.errorLegacy(TAG, "e:" + e.fillInStackTrace());
        }

        return false;
    }

    /**
     * Returns true on the first failing check: the archive is judged invalid by SkinManager2; the
     * unpacked thumbnail folder is missing or getEmptySize reports 0; or the stored skin.conf is
     * unreadable or its versionCode differs. For example, stored 3 against bundled 3 gives false,
     * while 3 against 4 gives true.
     */
    public boolean needsUpdate(SkinPack pack) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[772] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(pack, this, 6177);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        String skinPathName = pack.getSkinPath();
        String path = PathUtils.getDirectory(13) + skinPathName + "/";
        String pkgName = pack.getSkinFile();
        File pkgFile = new File(path, pkgName);
        File confFile = new File(path, CONF_FILE_NAME);
        String skinInnerPath = pack.getThumbnailPath();
        String unPackPath = path + skinInnerPath;
        File unPackFile = new File(unPackPath);
        if (SkinManager2.isArchiveInvalid(context, pkgFile.getAbsolutePath())) {
            KwLegacyLog.traceLegacy(TAG, "皮肤包无效，需要更新");
            return true;
        }
        SkinPack oldPack = null;
        // Any failure while opening or parsing leaves oldPack null, which counts as a version
        // mismatch below; readPack closes the stream.
        try {
            oldPack = readPack(new FileInputStream(confFile));
        } catch (Exception e) {
        }

        boolean needsUpdate = true;
        if (unPackFile.exists() && FileUtils.getEmptySize(unPackPath, false) > 0) {
            if (oldPack != null && oldPack.getVersionCode() == pack.getVersionCode()) {//版本号相同
                needsUpdate = false;
            } else {
                KwLegacyLog.traceLegacy(TAG, "版本不一致，需要更新");
            }
        } else {
            KwLegacyLog.traceLegacy(TAG, "缩略图异常，需要更新");
        }
        return needsUpdate;
    }

    /**
     * Each entry under the assets "skin" folder is treated as a pack folder, and its skin.conf is
     * parsed. Entries whose conf cannot be opened or parsed are skipped, and a failed listing adds
     * nothing. The surviving packs are appended after the default pack.
     */
    private void loadAssetSkins(Context context) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || (switches[770] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(context, this, 6166)
                .isSupported) {
            SkinPack pack;
            String[] paths = null;
            try {
                paths = context.getResources().getAssets().list(SkinManager.SKIN_DIR);
            } catch (Exception e) {
            }
            if (paths != null && paths.length > 0) {
                List<SkinPack> packs = new ArrayList<>();
                for (String path : paths) {
                    pack = null;
                    KwLegacyLog.errorLegacy(TAG, "path: " + path);
                    try {
                        pack = readPack(context.getAssets().open(SkinManager.SKIN_DIR + "/" + path + "/" + CONF_FILE_NAME));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (pack != null) {
                        try {
                            packs.add(pack);
                        } catch (Exception e) {
                            KwLegacyLog.errorLegacy(SKIN_DIR, "init system skin faild" + e);
                        }
                    }
                }
                skinPacks.addAll(packs);
            }
        }
    }

    /**
     * Reads the whole stream into memory in 512-byte chunks, decodes it with the platform default
     * charset through toString, and parses it. It returns null on a read error or when the parser
     * rejects the text; the stream is closed in every case.
     */
    private SkinPack readPack(InputStream stream) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[771] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(stream, this, 6172);
            if (result.isSupported) {
                return (SkinPack) result.result;
            }
        }
        BufferedInputStream bin = null;
        SkinPack pkg = null;
        try {
            bin = new BufferedInputStream(stream);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            byte[] buf = new byte[512];
            int len = 0;
            while ((len = bin.read(buf)) != -1) {
                bout.write(buf, 0, len);
            }
            pkg = SkinPackParser.parse(bout.toString());
        } catch (IOException e) {
            KwLegacyLog.errorLegacy(TAG, "e:" + e.fillInStackTrace());
            e.fillInStackTrace();
        } finally {
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException ignored) {
                }
            }
        }
        return pkg;
    }
}
