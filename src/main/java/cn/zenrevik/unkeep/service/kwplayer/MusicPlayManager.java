/*
 * Plays songs through one shared manager and prefetches upcoming songs into the download cache.
 * play passes qualifying content to playMusic, which stores the song and checks storage;
 * continuePlay then picks playLocal for an existing file, or playNet for a song with a positive
 * rid or musicType 2. Both refresh the controller, attach the delegate and hand a PlayContent to
 * getPlayCtrl(). prefetchMusic queues a download task, and the callbacks in downloadDelegate
 * either register the file with DownloadWhenPlayMgr or mark it for deletion, depending on the
 * download-when-play setting. Most methods first test a bit of SwordSwitches.switches1 and, when
 * it is set and SwordProxy reports the call supported, return the proxy's result instead of
 * running their body.
 */
package cn.zenrevik.unkeep.service.kwplayer;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.ObfuscatedSwordGate;
import cn.zenrevik.bean.ContentPlayInfo;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.PausablePlayer;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.service.MusicPlayController;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.service.remote.kwplayer.Spectrum;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.CacheCleaner;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.CacheCleanerImpl;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadWhenPlayMgr;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadedItem;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;
import app.module.ModuleProvider;
import app.player.callback.ContentPlayDelegate2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class MusicPlayManager extends EffectPlayManager implements PlayerInfoProvider, ContentPrefetcher {
    private static final String TAG = "MusicPlayManager";
    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance returns
     * this same object on every call.
     */
    private static MusicPlayManager instance = new MusicPlayManager();
    /**
     * Set by playMusic before the storage and file checks run; playNet limits quality against it
     * and pause logs its name.
     */
    private Music currentMusic = null;
    /**
     * Set only when prefetchMusic accepts a song; the download callbacks read its rid, pay flag,
     * version and count at the moment they fire.
     */
    private Music prefetchedMusic = null;
    private ContentPlayDelegate contentPlayDelegate;
    /**
     * -1 means no prefetch task is tracked; cancelPrefetch treats any value above -1, including 0,
     * as a task id, and onDownloadFinish resets it to -1.
     */
    private int prefetchTaskId = -1;
    /**
     * Kept so updatePlayer can reapply the FFT setting to whichever controller is current after an
     * update.
     */
    private boolean fftDataEnabled = false;
    /**
     * Written by onDownloadStart, and by onDownloadFinish only on SUCCESS, and only when
     * DownloadCacheManager.isDownloadFile accepts the path; DownloadDelegate_Progress reads the
     * file length from it.
     */
    private String downloadedPath;
    /**
     * Last content passed to play; getPlayLogInfo attaches it to the log record and
     * onPlayerChanged replays it.
     */
    private PlayContent playContent;
    /**
     * Receives the callbacks for the task queued in prefetchMusic, on the handler passed along
     * with that task.
     */
    private DownloadDelegate downloadDelegate = new DownloadDelegate() {

        private int downloadMode = 0;

        // With download-when-play on, each progress report builds a DownloadedItem sized from the
        // file at downloadedPath and inserts it; unlike the other two callbacks it sets no path or
        // times, and with the setting off it does nothing.
        @Override
        public void DownloadDelegate_Progress(int i, int i2, int i3, int i4, float f) {
            // When switches1 is null or the bit is clear, the body always runs; otherwise a
            // supported proxy call replaces it.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1792] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[] {
                            i, i2, i3, i4, f
                    }, this, 14342).isSupported) {
                return;
            }
            if (MusicPlayManager.this.ensureDownloadWhenPlay(MusicPlayManager.this.prefetchedMusic, this.downloadMode)) {
                DownloadedItem downloadedItem = new DownloadedItem();
                downloadedItem.setSize(FileUtils.getFileLength(MusicPlayManager.this.downloadedPath));
                // A failure reading the rid is printed, and the item is still inserted without a
                // rid.
                try {
                    downloadedItem.setRid(MusicPlayManager.this.prefetchedMusic.rid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Pay-usable songs take the item's priority as index, plus format and bitrate from
                // the song; other songs take retryCount as index and leave format and bitrate
                // unset.
                if (MusicPlayManager.this.prefetchedMusic.isPayUsable()) {
                    downloadedItem.setIndex(downloadedItem.priority);
                    downloadedItem.setFormat(MusicPlayManager.this.prefetchedMusic.serverVersion);
                    downloadedItem.setBitrate(MusicPlayManager.this.prefetchedMusic.listenCount);
                } else {
                    downloadedItem.setIndex(downloadedItem.retryCount);
                }
                DownloadWhenPlayMgr.getInstance().insertItem(downloadedItem);
            }
        }

        // Runs for every result code: only SUCCESS updates downloadedPath, but the item
        // registration or deletion marking, and the reset of prefetchTaskId, also happen after a
        // failure.
        @Override
        public void onDownloadFinish(int i, int i2, DownloadDelegate.ErrorCode errorCode, String str, ErrorExtraInfo errorExtraInfo) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1793] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[] {
                            i, i2, errorCode, str, errorExtraInfo
                    }, this, 14348).isSupported) {
                return;
            }
            if (errorCode == DownloadDelegate.ErrorCode.SUCCESS && DownloadCacheManager.isDownloadFile(str)) {
                MusicPlayManager.this.downloadedPath = str;
            }
            if (MusicPlayManager.this.ensureDownloadWhenPlay(MusicPlayManager.this.prefetchedMusic, this.downloadMode)) {
                DownloadedItem downloadedItem = new DownloadedItem();
                long currentTimeMillis = System.currentTimeMillis();
                downloadedItem.setFilePath(str);
                downloadedItem.setLastUseTime(currentTimeMillis);
                downloadedItem.setSize(FileUtils.getFileLength(str));
                try {
                    downloadedItem.setRid(MusicPlayManager.this.prefetchedMusic.rid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (MusicPlayManager.this.prefetchedMusic.isPayUsable()) {
                    downloadedItem.setIndex(downloadedItem.priority);
                    downloadedItem.setFormat(MusicPlayManager.this.prefetchedMusic.serverVersion);
                    downloadedItem.setBitrate(MusicPlayManager.this.prefetchedMusic.listenCount);
                } else {
                    downloadedItem.setIndex(downloadedItem.retryCount);
                }
                DownloadWhenPlayMgr.getInstance().insertItem(downloadedItem);
            } else {
                // With the setting off, the file is queued for deletion and also recorded as the
                // preparing path before deleteUnneeded runs.
                CacheCleaner cacheCleaner = CacheCleanerImpl.INSTANCE;
                cacheCleaner.addPendingDelete(str);
                cacheCleaner.setPreparingPath(str);
            }
            // Called on both branches, after the item has been inserted or the path marked.
            CacheCleanerImpl.INSTANCE.deleteUnneeded(str);
            // Clearing the id makes a later cancelPrefetch a no-op for this finished task.
            MusicPlayManager.this.prefetchTaskId = -1;
        }

        // str2 is the file path here; only this callback also stamps the item with a creation time
        // through setTime.
        @Override
        public void onDownloadStart(int i, int i2, String str, String str2, int i3, int i4, int i5, DownloadDelegate.DataSrc dataSrc) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1791] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[] {
                            i, i2, str, str2, i3, i4, i5, dataSrc
                    }, this, 14332).isSupported) {
                return;
            }
            if (DownloadCacheManager.isDownloadFile(str2)) {
                MusicPlayManager.this.downloadedPath = str2;
            }
            if (MusicPlayManager.this.ensureDownloadWhenPlay(MusicPlayManager.this.prefetchedMusic, this.downloadMode)) {
                DownloadedItem downloadedItem = new DownloadedItem();
                long currentTimeMillis = System.currentTimeMillis();
                downloadedItem.setFilePath(str2);
                downloadedItem.setLastUseTime(currentTimeMillis);
                downloadedItem.setSize(FileUtils.getFileLength(str2));
                downloadedItem.setTime(currentTimeMillis);
                try {
                    downloadedItem.setRid(MusicPlayManager.this.prefetchedMusic.rid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (MusicPlayManager.this.prefetchedMusic.isPayUsable()) {
                    downloadedItem.setIndex(downloadedItem.priority);
                    downloadedItem.setFormat(MusicPlayManager.this.prefetchedMusic.serverVersion);
                    downloadedItem.setBitrate(MusicPlayManager.this.prefetchedMusic.listenCount);
                } else {
                    downloadedItem.setIndex(downloadedItem.retryCount);
                }
                DownloadWhenPlayMgr.getInstance().insertItem(downloadedItem);
            } else {
                CacheCleaner cacheCleaner = CacheCleanerImpl.INSTANCE;
                cacheCleaner.setPreparingPath(str2);
                cacheCleaner.addPendingDelete(str2);
            }
            CacheCleanerImpl.INSTANCE.deleteUnneeded(str2);
        }
    };

    public static MusicPlayManager getInstance() {
        return instance;
    }

    private MusicPlayManager() {
    }

    /**
     * Returns null when there is no controller or fillLogInfo returns false; otherwise it copies
     * format, speed, bitrate, the local flag and error info from the filled PlayLogInfo and adds
     * the content last passed to play.
     */
    @Override
    public ContentPlayInfo getPlayLogInfo() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1799] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14394);
            if (result.isSupported) {
                return (ContentPlayInfo) result.result;
            }
        }
        ContentPlayInfo contentPlayInfo = null;
        PlayLogInfo playLogInfo = new PlayLogInfo();
        PausablePlayer playCtrl = getPlayCtrl();
        if (playCtrl != null && playCtrl.fillLogInfo(playLogInfo)) {
            contentPlayInfo = new ContentPlayInfo();
            contentPlayInfo.format = playLogInfo.format;
            contentPlayInfo.averageSpeed = playLogInfo.averageSpeed;
            contentPlayInfo.bitrate = playLogInfo.bitrate;
            contentPlayInfo.isLocalFile = playLogInfo.download;
            contentPlayInfo.content = this.playContent;
            contentPlayInfo.errorExtraInfo = playLogInfo.errorExtraInfo;
        }
        return contentPlayInfo;
    }

    @Override
    public int getDuration() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1800] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14401);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        PausablePlayer playCtrl = getPlayCtrl();
        // 0 when no controller exists.
        return playCtrl != null ? playCtrl.getDuration() : 0;
    }

    @Override
    public int getPosition() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1799] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14400);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Reports the controller's getCurrentIndex value, or 0 without a controller.
        PausablePlayer playCtrl = getPlayCtrl();
        if (playCtrl != null) {
            return playCtrl.getCurrentIndex();
        }
        return 0;
    }

    /**
     * End of the trial part of the current song (0 when the whole song plays).
     */
    @Override
    public int getDuration3() {
        // Unlike its neighbours, this method has no SwordSwitches guard; it returns 0 without a
        // controller.
        PausablePlayer playCtrl = getPlayCtrl();
        return playCtrl != null ? playCtrl.getRetryCount() : 0;
    }

    /**
     * Builds a new PlayManagerCallback on each call around the delegate held at that moment, so a
     * callback obtained before setDelegate keeps the earlier value.
     */
    @Override
    public PlayerListener getCallback() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1799] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14393);
            if (result.isSupported) {
                return (PlayerListener) result.result;
            }
        }
        return new PlayManagerCallback(this.contentPlayDelegate);
    }

    @Override
    public PausablePlayer getPlayCtrl() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1802] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14417);
            if (result.isSupported) {
                return (PausablePlayer) result.result;
            }
        }
        // Narrows the base class's controller to PausablePlayer; the cast throws if the base
        // returns another type.
        return (PausablePlayer) super.getPlayCtrl();
    }

    @Override
    public void closeUltimateSound() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1803] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14431).isSupported) {
            return;
        }
        // Does nothing when no controller exists; openUltimateSound below follows the same rule.
        if (getPlayCtrl() != null) {
            getPlayCtrl().closeUltimateSound();
        }
    }

    @Override
    public void openUltimateSound() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1804] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14434).isSupported) {
            return;
        }
        if (getPlayCtrl() != null) {
            getPlayCtrl().openUltimateSound();
        }
    }

    @Override
    public PausablePlayer createPlayCtrl(int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1795] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(i, this, 14368);
            if (result.isSupported) {
                return (PausablePlayer) result.result;
            }
        }
        // Builds a MusicPlayController from the given int, passed through unchanged.
        return new MusicPlayController(i);
    }

    @Override
    public void updatePlayer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1795] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14362).isSupported) {
            return;
        }
        // The FFT flag is reapplied after the base update, so it follows whichever controller
        // getPlayCtrl returns afterwards; controllers that are not Spectrum are left alone.
        super.updatePlayer();
        if (getPlayCtrl() instanceof Spectrum) {
            ((Spectrum) getPlayCtrl()).setFFTDataEnableReceive(this.fftDataEnabled);
        }
    }

    @Override
    public void play(PlayContent playContent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1797] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playContent, this, 14383).isSupported) {
            return;
        }
        // Stored before the type check, so getPlayLogInfo and onPlayerChanged see the content even
        // when it does not play.
        this.playContent = playContent;
        int contentType = playContent.contentType;
        // Only types 1, 2, 3, 4, 7 and 8 start playback; for example, type 5 is stored but nothing
        // plays and no error is reported here.
        if (contentType == 1 || contentType == 2 || contentType == 3 || contentType == 4 || contentType == 7 || contentType == 8) {
            // Passes false and the content's continuePos as the start position.
            playMusic(ObfuscatedSwordGate.toMusic(playContent), false, playContent.continuePos);
        }
    }

    @Override
    public void prefetch(PlayContent playContent) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1798] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(playContent, this, 14386).isSupported) {
            return;
        }
        // The conversion result is passed on unchecked; prefetchMusic skips a null song.
        prefetchMusic(ObfuscatedSwordGate.toMusic(playContent));
    }

    private void playMusic(Music music, boolean z, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1800] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {
                        music, z, i
                }, this, 14408).isSupported) {
            return;
        }
        // A null song is logged and dropped without reporting an error.
        if (music == null) {
            KwLogManager.infoPlain(TAG, "playProcess -> play -> musicPlayManager play music null");
            return;
        }
        this.currentMusic = music;
        if (getPlayCtrl() != null) {
            // Clearing the preparing flag happens before the storage check, so it takes effect
            // even when NO_SDCARD stops playback.
            getPlayCtrl().setPreparing(false);
        }
        // When DeviceUtils.isAModeEnabled is true and no SD card is mounted, the NO_SDCARD ordinal
        // is reported and continuePlay is never reached.
        if (DeviceUtils.isAModeEnabled() && !StorageUtils.isSdCardMounted()) {
            KwLogManager.error(TAG, "playProcess -> play -> musicPlayManager play music NO_SDCARD");
            notifyError(PlayDelegate.ErrorCode.NO_SDCARD.ordinal());
            return;
        }
        continuePlay(music, z, i);
    }

    private void continuePlay(Music music, boolean z, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1801] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {
                        music, z, i
                }, this, 14410).isSupported) {
            return;
        }
        String str = TAG;
        KwLogManager.infoPlain(str, "playProcess -> continuePlay -> continuePlay");
        // Checks in order: an existing filePath plays locally; otherwise a rid above 0 or
        // musicType 2 plays from the network; otherwise FILENOTEXIST is reported. For example, rid
        // 0 with musicType 2 and a missing file still goes to playNet.
        if (FileUtils.pathExists(music.filePath)) {
            playLocal(music, z, i);
        } else if (music.rid > 0 || music.musicType == 2) {
            playNet(music, z, i);
        } else {
            notifyError(PlayDelegate.ErrorCode.FILENOTEXIST.ordinal());
            KwLogManager.error(str, "playProcess -> continuePlay -> path not exist and rid = 0");
        }
    }

    private void playLocal(Music music, boolean z, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1801] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {
                        music, z, i
                }, this, 14415).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> playLocal");
        // updatePlayer runs before attachDelegate, so the delegate lands on the controller that is
        // current after the update.
        updatePlayer();
        attachDelegate();
        // Pre-start is always disabled for local files, whereas playNet sets it from the cache
        // state.
        setPreStartDisabled(true);
        PlayContent playContent = ObfuscatedSwordGate.toPlayContent(music);
        playContent.continuePos = i;
        PlayDelegate.ErrorCode play = getPlayCtrl().play(playContent);
        if (play != PlayDelegate.ErrorCode.SUCCESS) {
            // local file failed: fall back to the online source when the song has one
            if (music.rid > 0) {
                playNet(music, z, i);
            } else {
                notifyError(play.ordinal());
            }
        }
    }

    public void attachDelegate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1797] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14379).isSupported) {
            return;
        }
        // Before setDelegate has run, this passes null to the controller.
        getPlayCtrl().setDelegate(this.contentPlayDelegate);
    }

    private void playNet(Music music, boolean z, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1802] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {
                        music, z, i
                }, this, 14419).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "playProcess -> playNet");
        updatePlayer();
        attachDelegate();
        // Starts from the global listen quality and limits it against currentMusic unless the
        // song's own quality is AUTO.
        MusicQuality listenQuality = MusicQualityUtils.getListenQuality();
        if (music.getQuality() != MusicQuality.AUTO) {
            listenQuality = MusicQualityUtils.getLimitedQuality(listenQuality, this.currentMusic);
        }
        // Pre-start is disabled when DownloadManager already holds the song cached at that
        // quality, and enabled otherwise.
        super.setPreStartDisabled(DownloadManager.isMusicCached(music, listenQuality));
        PlayContent playContent = ObfuscatedSwordGate.toPlayContent(music);
        playContent.continuePos = i;
        PlayDelegate.ErrorCode play = getPlayCtrl().play(playContent);
        // A failed start is reported as its ordinal; unlike playLocal, there is no further
        // fallback.
        if (play != PlayDelegate.ErrorCode.SUCCESS) {
            super.notifyError(play.ordinal());
        }
    }

    @Override
    public void setDelegate(ContentPlayDelegate2 contentPlayDelegate2) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1796] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(contentPlayDelegate2, this, 14372).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDelegate delegate=" + contentPlayDelegate2);
        // Each call wraps the given delegate in a fresh ContentPlayDelegate(1), replacing the
        // previous wrapper; controllers created later receive it through attachDelegate.
        this.contentPlayDelegate = new ContentPlayDelegate(1);
        this.contentPlayDelegate.setPlayDelegate(contentPlayDelegate2);
        if (getPlayCtrl() != null) {
            PausablePlayer playCtrl = getPlayCtrl();
            if (playCtrl != null) {
                playCtrl.setDelegate(this.contentPlayDelegate);
            }
        }
    }

    @Override
    public void onPlayerChanged() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1799] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14397).isSupported) {
            return;
        }
        // Replays the last content only when the status is neither INIT nor STOP, carrying over
        // the position. For example, position 42000 sets continuePos to 42000 and calls play; a
        // position of 0 leaves the stored continuePos unchanged.
        if (this.playContent != null) {
            int status = getStatus();
            if (status != PlayProxy.Status.INIT.ordinal() && status != PlayProxy.Status.STOP.ordinal()) {
                int currentPos = getCurrentPos();
                if (currentPos > 0) {
                    this.playContent.continuePos = currentPos;
                }
                play(this.playContent);
            }
        }
    }

    @Override
    public void pause() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1798] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14391).isSupported) {
            return;
        }
        Music music = this.currentMusic;
        // Logs the current song name, or null, with the time, then defers to the base pause.
        KwLogManager.infoPlain(TAG, (music == null ? "null" : music.name) + " pause:" + System.currentTimeMillis());
        super.pause();
    }

    private boolean ensureDownloadWhenPlay(Music music, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1803] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] {
                    music, i
            }, this, 14428);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Returns the download-when-play setting; the song and mode arguments reach only the proxy
        // call, and a log line is written only when the setting is off.
        boolean downloadWhenPlay = ModuleProvider.getSettingManager().isDownloadWhenPlay();
        if (!downloadWhenPlay) {
            KwLogManager.infoPlain(TAG, "openDownloadWhenPlay: " + downloadWhenPlay);
            return false;
        }
        return true;
    }

    @Override
    public void setFFTDataEnable(boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1800] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(z, this, 14403).isSupported) {
            return;
        }
        KwLogManager.info("kuwolog", "setFFTDataEnable isEnable:" + z);
        // Stored even when the controller is not a Spectrum, so updatePlayer can apply it to a
        // later controller.
        this.fftDataEnabled = z;
        if (getPlayCtrl() instanceof Spectrum) {
            ((Spectrum) getPlayCtrl()).setFFTDataEnableReceive(this.fftDataEnabled);
        }
    }

    public void prefetchMusic(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1802] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(music, this, 14423).isSupported) {
            return;
        }
        // Prefetch is skipped while downloads are blocked (NetworkStateUtil.isOnlyWifiBlocked), and
        // for songs with no positive rid.
        if (NetworkStateUtil.isOnlyWifiBlocked()) {
            return;
        }
        if (music == null || music.rid <= 0) {
            return;
        }
        KwLogManager.infoPlain(TAG, "prefetch:" + music.name);
        // Stored before the task is added, so the download callbacks can read this song.
        this.prefetchedMusic = music;
        MusicQuality listenQuality = MusicQualityUtils.getListenQuality();
        if (music.getQuality() != MusicQuality.AUTO) {
            // Limited against the prefetched song itself, unlike playNet, which limits against
            // currentMusic.
            listenQuality = MusicQualityUtils.getLimitedQuality(listenQuality, music);
        }
        // Pay-usable songs are queued as TRY downloads and others as PREFETCH; callbacks go
        // through downloadDelegate on the base class's handler, and the returned id is kept for
        // cancelPrefetch.
        this.prefetchTaskId = DownloadManager.getInstance(DownloadProxy.DownGroup.MUSIC).addTask(music,
                this.prefetchedMusic.isPayUsable() ? DownloadProxy.DownType.TRY : DownloadProxy.DownType.PREFETCH,
                listenQuality, this.downloadDelegate, super.getHandler());
    }

    @Override
    public void cancelPrefetch() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1798] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 14388).isSupported) {
            return;
        }
        int taskId = this.prefetchTaskId;
        if (taskId > -1) {
            DownloadManager.getInstance(DownloadProxy.DownGroup.MUSIC);
            // Cancels through the static cancelTask and clears the id, so a repeated call does
            // nothing.
            DownloadManager.cancelTask(taskId);
            this.prefetchTaskId = -1;
        }
    }

    @Override
    public void setPauseFailed(boolean z) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1800] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(z, this, 14405).isSupported) {
            return;
        }
        // Forwarded only when a controller exists; otherwise the flag is dropped rather than kept
        // for a later controller.
        if (getPlayCtrl() != null) {
            getPlayCtrl().setPauseFailed(z);
        }
    }
}
