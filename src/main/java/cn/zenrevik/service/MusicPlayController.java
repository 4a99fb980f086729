/*
 * Plays one music track at a time on top of EffectPlayController. playMusic routes each track to
 * an advert, local-file or network path, and every path ends in playUrl, which sizes the preload
 * buffer and calls play2. For network tracks, fetchUrl either runs an anti-stealing request, whose
 * callbacks play the returned URL, or starts a PlayFileProxy download, whose downloadListener
 * callbacks write sizes, paths and error detail into shared fields. A timer started per track
 * (onTick) and the dispatcher returned by getDelegate read those fields to detect stalls and
 * errors, then fall back to a direct local replay or an online URL. setPreparing must run before a
 * new track's fields are set, because it clears savePath and localFile.
 */
package cn.zenrevik.service;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.CpuAbi;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ObfuscatedSwordGate;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.YeelionFileUtils;
import cn.zenrevik.base.utils.UrlCodec;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.p2p.EKeyUtil;
import cn.zenrevik.p2p.FileServerJNI;
import cn.zenrevik.service.effect.IEffectBean;
import cn.zenrevik.service.effect.car.AIEffectBean;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.CacheCleaner;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.CacheCleanerImpl;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadWhenPlayMgr;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadedItem;
import cn.zenrevik.unkeep.mod.vinyl.VinylNativeManager;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.unkeep.service.downloader.antistealing.AntiStealingListener;
import cn.zenrevik.unkeep.service.downloader.antistealing.MusicAntiStealingTask;
import cn.zenrevik.unkeep.service.downloader.antistealing.TryMusicAntiStealingTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import antistealing.AntiStealingResult;
import results.TryListenResult;
import app.module.ModuleProvider;

/**
 * Almost every method opens with the same gate. When SwordSwitches.switches1 is non-null, the
 * method's bit is set and SwordProxy reports the call as supported, the proxy's result is returned
 * and the body is skipped. Per-track state (sizes, paths, fallback flags, error detail) lives in
 * instance fields. The play paths and the download and anti-stealing callbacks write these fields,
 * and the timer, seek and the dispatcher read them.
 */
public class MusicPlayController extends EffectPlayController implements PausablePlayer, ElapsedTimer.TickListener {

    private static final String TAG = "MusicPlayCtrl";
    /**
     * Static, so every controller instance shares it. It maps a track rid to the name of a
     * download error that onDownloadFinish chose not to report because audio was already buffered.
     * fetchUrl clears it whenever it starts a PlayFileProxy download.
     */
    private static Map<Long, String> errorCodeByRid = new HashMap<Long, String>();
    /**
     * The track being played, set by playMusic and playAd. playUrl, getDuration, the download
     * callbacks and the dispatcher read it, several without a null check, so they must only run
     * after a track has been routed.
     */
    private Music curMusic;
    /**
     * The autoStart value of the last local or network play, kept so restartCurrent can replay
     * with the same setting; playAd always stores false.
     */
    private boolean autoStart;
    /**
     * Created lazily by startProgressTimer and reused for later tracks; onTick is its listener.
     */
    private ElapsedTimer progressTimer = null;
    /**
     * True for advert and local-file plays, false for network plays and after resetState. It makes
     * getBufferPos return the full duration, hides buffer start and end from listeners, and
     * decides whether an error triggers retryPlayLocal.
     */
    private boolean localFile = false;
    /**
     * Start position in milliseconds, handed to play2 through playUrl. It is compared with
     * listenCount * 1000, and the retry and fallback paths overwrite it with getCurrentPos so
     * playback resumes where it stopped.
     */
    private int continuePos = 0;
    /**
     * Callback for the trial-listen anti-stealing request created in fetchUrl. On success it
     * stores the server version and trial length on curMusic, clamps the start position inside the
     * trial window, marks the stream fully buffered and plays the decoded URL. On failure it
     * reports an ANTISTEALING error and stops the timer.
     */
    AntiStealingListener<TryListenResult> tryListenCallback = new AntiStealingListener<TryListenResult>() {
        /**
         * 试听播放
         */
        @Override
        public void onResult(AntiStealing task, boolean succeed, String msg, TryListenResult result) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1555] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{task, succeed, msg, result}, this, 12441).isSupported) {
                return;
            }
            // errorInfo is rebuilt from the task before branching, so both outcomes leave this
            // request's HTTP detail for later error reports.
            errorInfo = buildErrorInfo(task);
            if (succeed) {
                try {
                    if (curMusic != null) {
                        curMusic.serverVersion = result.getServerVersion();
                        curMusic.listenCount = result.getListenCount();
                        // Positions are compared in milliseconds against listenCount * 1000. With
                        // listenCount 30 (30000 ms), a start of 31000 is past the window and
                        // resets to 0. A start of 28000 leaves only 2000 ms, under 3500, so it
                        // moves back to 26500. A start of 10000 stays.
                        if (continuePos > curMusic.listenCount * 1000) {
                            continuePos = 0;
                        } else if (curMusic.listenCount * 1000 - continuePos < 3500) {
                            continuePos = curMusic.listenCount * 1000 - 3500;
                        }
                    }
                    // Setting both sizes to 100 makes isFullyBuffered true, so seek skips its
                    // buffer-distance check and onTick stops calling downloadMore for this URL.
                    downloadedSize = totalSize = 100;
                    final String url = UrlCodec.decode(result.url);
                    KwLogManager.infoPlain(MusicPlayController.TAG, "测试播放 試聽ijkPlayMusic url：" + url);
                    playUrl(url);
                    // The cleaner is told which path is now in use before deleteUnneeded is called
                    // with that same path.
                    final CacheCleaner cacheCleaner = CacheCleanerImpl.INSTANCE;
                    cacheCleaner.setCurrentPath(url);
                    cacheCleaner.deleteUnneeded(url);
                } catch (Exception e) {
                    KwLogManager.errorWithCause(MusicPlayController.TAG, "m:onAntiStealingFinished", e);
                }
            } else {
                // A failed request ends this attempt with NETWORK_ERROR_ANTISTEALING and the
                // detail just built. The timer is stopped so onTick does not also raise its
                // no-player timeout.
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING.ordinal())
                        .setType(ErrorType.ANTISTEALING)
                        .setExtraInfo(errorInfo)
                        .setMessage("get url error"));
                stopProgressTimer();
            }
        }
    };
    /**
     * Wall-clock time of onDownloadStart, the base for both averageSpeed estimates.
     */
    private long startTime;
    /**
     * Byte counts from the downloader, or 100/100 when the source is already complete.
     * getBufferPos and isFullyBuffered compare them, and resetPlayState zeroes them.
     */
    private int downloadedSize = 0, totalSize = 0;
    /**
     * Bitrate recorded by playLocal or onDownloadStart and reported by fillLogInfo; playUrl works
     * out its own local bitrate instead.
     */
    private int bitrate;
    /**
     * Format key reported by fillLogInfo, taken from the download URL or the local file path.
     */
    private String format;
    /**
     * Estimated by the download callbacks; fillLogInfo reports it only for network plays.
     */
    private int averageSpeed;
    /**
     * Last known error detail, coming from anti-stealing results, the downloader or the
     * dispatcher. useOnlinePlay needs its httpResult and url, and a code of -9 triggers onTick's
     * READEND_LENGTH_ERROR report.
     */
    private ErrorExtraInfo errorInfo;
    /**
     * Base time for onTick's no-player timeout; 0 while the timer is stopped, which disables that
     * timeout.
     */
    private long timerStartTime = 0;
    /**
     * Path of the finished download, or of the local file or advert; null until then and after
     * resetState.
     */
    private String savePath;
    /**
     * Temp file the downloader writes into, used for file sizes and by isDownloadNeeded.
     */
    private String tempFilePath = null;
    /**
     * Decrypted copy made by retryPlayLocal; playStateListener deletes it once localRetry is
     * cleared.
     */
    private String tempPath;
    /**
     * Source reported by onDownloadStart; LOCAL_FULL marks a play that needed no network data,
     * which fillLogInfo reports as no download.
     */
    private DownloadDelegate.DataSrc dataSrc;
    /**
     * True once retryPlayLocal has run for the current track. It blocks further local retries and
     * keeps tempPath from being deleted.
     */
    private boolean localRetry;
    /**
     * Last position recorded by onTick or by an accepted seek; restartCurrent resumes from it.
     */
    private float playPos = 0.0F;
    /**
     * True once playback has switched to a direct URL. It blocks a second online fallback and lets
     * seek reach the player while the stream is still buffering.
     */
    private boolean onlineFallback = false;
    /**
     * Player-reported buffer percent, stored by the dispatcher and used by getBufferPos during an
     * online fallback.
     */
    private int bufferPercent;
    /**
     * Time the current buffering episode began; onBufferEnd sets it to 0, and onTick skips its
     * buffering timers while it is 0.
     */
    private long bufferStartTime;
    /**
     * Callback for the ordinary anti-stealing request. It differs from tryListenCallback only in
     * leaving curMusic and continuePos untouched and in not notifying the cache cleaner.
     */
    private AntiStealingListener<AntiStealingResult> normalCallback = new AntiStealingListener<AntiStealingResult>() {

        @Override
        public void onResult(AntiStealing task, boolean succeed, String msg, AntiStealingResult result) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1555] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{task, succeed, msg, result}, this, 12442).isSupported) {
                return;
            }
            errorInfo = buildErrorInfo(task);
            if (succeed) {
                try {
                    downloadedSize = totalSize = 100;
                    final String url = UrlCodec.decode(result.url);
                    KwLogManager.infoPlain(MusicPlayController.TAG, "测试播放 antiStealing ijkPlayMusic url：" + url);
                    playUrl(url);
                } catch (Exception e) {
                    KwLogManager.logException(MusicPlayController.TAG, e);
                }
            } else {
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING.ordinal())
                        .setType(ErrorType.ANTISTEALING)
                        .setExtraInfo(errorInfo)
                        .setMessage("get url error"));
                stopProgressTimer();
            }
        }
    };
    /**
     * The anti-stealing request in flight, if any. setPreparing cancels it, and so does fetchUrl
     * before it replaces it.
     */
    private AntiStealing antiStealingTask = null;
    /** The download's stall clock: started for each track by resetPlayState. */
    private long lastProgressTime = 0;
    /**
     * 音频下载的监听回调
     */
    private final DownloadDelegate downloadListener = new DownloadDelegate() {

        // Part of downloadListener, which receives PlayFileProxy events for network tracks: start
        // records format, sizes and paths and begins playback, progress updates sizes and watches
        // for a stall, and finish switches, finalises or reports. This field is the last loaded
        // count seen, paired with lastProgressTime to time how long the count stands still.
        int lastProgress = 0;

        // Only records the downloader's error detail; onDownloadFinish, onTick or the dispatcher
        // report it later.
        @Override
        public void DownloadDelegate_NotifyResult(int errCode, ErrorExtraInfo info) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1567] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{errCode, info}, this, 12541).isSupported) {
                return;
            }
            errorInfo = info;
            KwLogManager.infoPlain(MusicPlayController.TAG, " DownloadDelegate_NotifyResult errInfo set info:" + info);
        }

        @Override
        public void onDownloadStart(int taskId, int result, String url, String tempPath, int size, int loaded, int bitrate, DownloadDelegate.DataSrc dataSrc) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1560] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{taskId, result, url, tempPath, size, loaded, bitrate, dataSrc}, this, 12485).isSupported) {
                return;
            }
            KwLogManager.infoPlain(MusicPlayController.TAG, "down start tempPath=" + tempPath);
            KwLogManager.infoPlain(MusicPlayController.TAG, "down start url=" + url);
            // A null URL is accepted only when the data comes entirely from a local file
            // (LOCAL_FULL); in that case the temp path is played further down.
            if ((url == null) && (dataSrc != DownloadDelegate.DataSrc.LOCAL_FULL)) {
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NO_HTTP_URL.ordinal())
                        .setType(ErrorType.ANTISTEALING)
                        .setExtraInfo(errorInfo)
                        .setMessage("DownloadDelegate_Start URL is null!"));
                stopProgressTimer();
                return;

            }
            final DownloadDelegate.DataSrc fullSrc = DownloadDelegate.DataSrc.LOCAL_FULL;
            // The format key is parsed from the URL, defaults to aac when none is found, and is
            // copied to curMusic.fileFormat.
            format = DownloadCacheManager.getMusicKey(url);
            if (TextUtils.isEmpty(format)) {
                format = "aac";
            }
            curMusic.fileFormat = format;
            MusicPlayController.this.bitrate = bitrate;
            // Real byte counts replace the zeros left by resetPlayState, so getBufferPos and
            // isFullyBuffered follow this download from here on.
            downloadedSize = loaded;
            totalSize = size;
            // savePath stays null until a successful finish, so useOnlinePlay and onTick cannot
            // yet treat this track as a finished .song cache file.
            savePath = null;
            MusicPlayController.this.dataSrc = dataSrc;
            startTime = System.currentTimeMillis();
            tempFilePath = tempPath;
            // When download-while-playing is allowed, the temp file is registered with
            // DownloadWhenPlayMgr; otherwise the cleaner queues it for deletion. onDownloadFinish
            // repeats the same split for the saved file.
            if (canDownloadWhenPlay(curMusic, MusicPlayController.this.bitrate, true)) {
                final DownloadedItem item = new DownloadedItem();
                final long time = System.currentTimeMillis();
                item.setFilePath(tempPath);
                item.setLastUseTime(time);
                item.setSize(FileUtils.getFileLength(tempPath));
                item.setTime(time);
                try {
                    item.setRid(curMusic.rid);
                } catch (Exception e) {
                    KwLogManager.errorWithCause(MusicPlayController.TAG, "m:DownloadDelegate_Start", e);
                }
                // Trial tracks store priority as the index and put serverVersion and listenCount
                // into the format and bitrate slots; other tracks store retryCount as the index.
                if (isTryListening(curMusic)) {
                    item.setIndex(item.priority);
                    item.setFormat(curMusic.serverVersion);
                    item.setBitrate(curMusic.listenCount);
                } else {
                    item.setIndex(item.retryCount);
                }
                DownloadWhenPlayMgr.getInstance().insertItem(item);
            } else {
                final CacheCleaner cacheCleaner = CacheCleanerImpl.INSTANCE;
                cacheCleaner.setCurrentPath(tempPath);
                cacheCleaner.addPendingDelete(tempPath);
            }
            // Resetting both stall markers here makes the 10000 ms stall check in
            // DownloadDelegate_Progress count from the start of this download.
            lastProgress = 0;
            lastProgressTime = System.currentTimeMillis();
            if (url == null) {
                url = tempPath;
            }
            if (url == null) {
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NO_HTTP_URL.ordinal())
                        .setType(ErrorType.ANTISTEALING)
                        .setExtraInfo(errorInfo)
                        .setMessage("DownloadDelegate_Start URL is null!"));
                stopProgressTimer();
                return;
            }
            try {
                KwLogManager.infoPlain(MusicPlayController.TAG, "测试播放 DownloadDelegate_Start ijkPlayMusic" + url);
                // The fraction is loaded over size; 300000 of 3000000 bytes gives 0.1.
                // updateBufferProgress forwards it only when isDownloadNeeded holds.
                updateBufferProgress((float) loaded / size);
                playUrl(url);
            } catch (Exception e) {
                KwLogManager.errorWithCause(MusicPlayController.TAG, "m:DownloadDelegate_Start", e);
            }
            // Runs even when playUrl threw, since the exception is caught above.
            CacheCleanerImpl.INSTANCE.deleteUnneeded(tempPath);
        }

        @Override
        public void DownloadDelegate_Progress(int taskId, int result, int size, int loaded, float speed) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1562] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{taskId, result, size, loaded, speed}, this, 12504).isSupported) {
                return;
            }
            // downloadedSize only grows, so a late report with a smaller count cannot pull the
            // buffered position back.
            if (downloadedSize < loaded) {
                downloadedSize = loaded;
            }
            // If loaded has not changed for at least 10000 ms since lastProgressTime, a
            // NETWORK_ERROR_DOWNERR buffer error is raised and the rest of the report is skipped.
            // Any change in the count restarts that clock.
            if (loaded == lastProgress) {
                if (System.currentTimeMillis() - lastProgressTime >= 10 * 1000) {
                    KwLogManager.error(MusicPlayController.TAG, "长时间进度不变，超时处理");
                    getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                            .setArg1(PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR.ordinal())
                            .setType(ErrorType.BUFFER)
                            .setMessage("DownloadDelegate_Progress : error!"));
                    return;
                }
            } else {
                lastProgress = loaded;
                lastProgressTime = System.currentTimeMillis();
            }
            long size2 = !TextUtils.isEmpty(tempFilePath) ? FileUtils.getFileLength(tempFilePath) : 0;
            KwLogManager.infoPlain(MusicPlayController.TAG, "down progress, id=" + taskId + "current=" + loaded + "totalLen=" + size + " status: " + getStatus() + " size:" + size2);
            // Without a player, buffer progress, speed and the download-while-playing record are
            // all skipped for this report.
            if (!hasPlayer()) {
                return;
            }
            updateBufferProgress((float) loaded / size);
            // Integer arithmetic: 500000 bytes after 2000 ms gives 500000 / 2000 * 1000 = 250000.
            final int millis = (int) (System.currentTimeMillis() - startTime);
            if (millis > 0) {
                averageSpeed = loaded / millis * 1000;
            }
            // Each report inserts a fresh item carrying the current temp-file size; unlike
            // onDownloadStart, it sets no path or times.
            if (shouldDownloadWhenPlay(curMusic, bitrate)) {
                final DownloadedItem item = new DownloadedItem();
                item.setSize(FileUtils.getFileLength(tempFilePath));
                try {
                    item.setRid(curMusic.rid);
                } catch (Exception e) {
                    KwLogManager.errorWithCause(MusicPlayController.TAG, "m:DownloadDelegate_Progress", e);
                }
                if (isTryListening(curMusic)) {
                    item.setIndex(item.priority);
                    item.setFormat(curMusic.serverVersion);
                    item.setBitrate(curMusic.listenCount);
                } else {
                    item.setIndex(item.retryCount);
                }
                DownloadWhenPlayMgr.getInstance().insertItem(item);
            }
        }

        @Override
        public void onDownloadFinish(int taskId, int result, DownloadDelegate.ErrorCode errCode, String savePath, ErrorExtraInfo extraInfo) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1564] >> 2 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{taskId, result, errCode, savePath, extraInfo}, this, 12515).isSupported) {
                return;
            }
            KwLogManager.infoPlain(MusicPlayController.TAG, "DownloadDelegate_Finish: " + taskId + ", err : " + errCode + ", savePath : " + savePath);
            if (curMusic != null) {
                KwLogManager.infoPlain(MusicPlayController.TAG, "music name : " + curMusic.name + ",music rid = " + curMusic.rid);
            }
            // A null extraInfo keeps the detail gathered earlier instead of clearing it.
            if (extraInfo != null) {
                errorInfo = extraInfo;
            }
            // A file IO error with a known URL switches to streaming that URL directly.
            // onlineFallback is set first so useOnlinePlay will not try a second fallback. This
            // branch returns before the cleaner call at the end.
            if ((errCode == DownloadDelegate.ErrorCode.FILE_IO_ERROR) && (extraInfo != null) && !TextUtils.isEmpty(extraInfo.url)) {
                KwLogManager.infoPlain(MusicPlayController.TAG, "文件io异常，在线播放: " + extraInfo.url);
                try {
                    onlineFallback = true;
                    playUrl(extraInfo.url);
                } catch (Exception e) {
                    KwLogManager.errorWithCause(MusicPlayController.TAG, " m:DownloadDelegate_Finish ", e);
                }
                return;
            } else if (errCode == DownloadDelegate.ErrorCode.SUCCESS) {
                // On success the sizes are made equal, which makes isFullyBuffered true. The save
                // path is kept for getSavePath and for local replay, and listeners get
                // onDownloadFinished and a full buffer.
                final int millis = (int) (System.currentTimeMillis() - startTime);
                if (millis > 0) {
                    averageSpeed = totalSize / millis * 1000;
                }
                downloadedSize = totalSize;
                MusicPlayController.this.savePath = savePath;
                getDelegate().onDownloadFinished(getStatus(), savePath);
                updateBufferProgress(1);
                if (shouldDownloadWhenPlay(curMusic, MusicPlayController.this.bitrate)) {
                    final DownloadedItem item = new DownloadedItem();
                    final long time = System.currentTimeMillis();
                    item.setFilePath(savePath);
                    item.setLastUseTime(time);
                    item.setSize(FileUtils.getFileLength(savePath));
                    item.setTime(time);
                    try {
                        item.setRid(curMusic.rid);
                    } catch (Exception e) {
                        KwLogManager.errorWithCause(MusicPlayController.TAG, " m:DownloadDelegate_Finish ", e);
                    }
                    if (isTryListening(curMusic)) {
                        item.setIndex(item.priority);
                        item.setFormat(curMusic.serverVersion);
                        item.setBitrate(curMusic.listenCount);
                    } else {
                        item.setIndex(item.retryCount);
                    }
                    DownloadWhenPlayMgr.getInstance().insertItem(item);
                } else {
                    final CacheCleaner cacheCleaner = CacheCleanerImpl.INSTANCE;
                    cacheCleaner.setCurrentPath(savePath);
                    cacheCleaner.addPendingDelete(savePath);
                }
            } else {
                KwLogManager.infoPlain(MusicPlayController.TAG, StringUtils.format("DownloadDelegate_Finish error:%s playpos:%s bufferPos:%s ", errCode, getCurrentPos(), getBufferPos()));
                // Failures become ANTISTEALING or BUFFER errors. A NET_ERROR or NO_NET after some
                // audio is buffered (getBufferPos above 0) is not reported: its name is stored
                // under the rid and playback continues on the buffered data. Other failures are
                // reported with mapErrorCode unless errorInfo carries code -9, which onTick
                // reports itself while buffering.
                final ErrorType error = (errCode == DownloadDelegate.ErrorCode.ANTISTEALING_FAILED) ? ErrorType.ANTISTEALING : ErrorType.BUFFER;
                final boolean needReport = ((errCode == DownloadDelegate.ErrorCode.NET_ERROR) || (errCode == DownloadDelegate.ErrorCode.NO_NET)) && (getBufferPos() > 0);
                if (needReport) {
                    errorCodeByRid.put(curMusic.rid, errCode.toString());
                } else {
                    final boolean eror = (errorInfo != null) && (errorInfo.code == -9);
                    if (!eror) {
                        // setPreparing(false) clears state, stops the timer and the proxy before
                        // listeners hear of the error.
                        setPreparing(false);
                        getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                                .setArg1(mapErrorCode(errCode).ordinal())
                                .setType(error)
                                .setExtraInfo(errorInfo)
                                .setMessage("DownloadDelegate_Finish : error!"));
                    }
                }
            }
            // Reached on every path except the IO-error fallback; savePath is the controller
            // field, assigned above only on success.
            CacheCleanerImpl.INSTANCE.deleteUnneeded(MusicPlayController.this.savePath);
        }
    };
    /**
     * Notifier wrapped by every dispatcher from getDelegate. On each state change it deletes the
     * decrypted temp file unless a local retry is using it, and re-applies the effect. It then
     * forwards the state, or, when a pause failed earlier, calls setLooping(true) instead of
     * forwarding.
     */
    private PlayStateNotifier playStateListener = new PlayStateNotifier() {
        @Override
        public void notifyStateChanged(int status, long playlistCode) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1554] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{status, playlistCode}, this, 12439).isSupported) {
                return;
            }
            // tempPath survives while localRetry is true and is deleted on the first state change
            // after resetState or resetPlayState clears the flag.
            if (tempPath != null && !localRetry) {
                FileUtils.deletePath(tempPath);
            }
            reapplyEffect();
            if (pauseFailed) {
                KwLogManager.infoPlain(MusicPlayController.TAG, "初始化状态调用了暂停，恢复暂停操作");
                setLooping(true);
            } else {
                super.notifyStateChanged(status, playlistCode);
            }
        }
    };

    public MusicPlayController(int id) {
        super(id);
    }

    /**
     * Stamps timerStartTime for onTick's 15000 ms no-player timeout and starts the shared timer.
     * The listener is set on every start because stopProgressTimer clears it.
     */
    private void startProgressTimer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1621] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12975).isSupported) {
            return;
        }
        timerStartTime = System.currentTimeMillis();
        if (progressTimer == null) {
            progressTimer = new ElapsedTimer(this);
        }
        progressTimer.setListener(this);
        progressTimer.start(1000);
    }

    /**
     * onTick's start timeout also requires a non-zero timerStartTime, so zeroing it disables that
     * check. Detaching the listener keeps a stopped timer from calling back into this controller.
     */
    private void stopProgressTimer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1622] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12979).isSupported) {
            return;
        }
        timerStartTime = 0;
        if (progressTimer != null) {
            progressTimer.setListener(null);
            progressTimer.stop();
        }
    }

    /**
     * 播放广告
     */
    private PlayDelegate.ErrorCode playAd(Music audioAdItem, int continuePos) {
        // Plays an audio advert from its filePath. It returns IO_ERROR for a missing item or path,
        // then NO_NETWORK when the network is down. Otherwise it sets the track up like a local
        // file (sizes 100, localFile true, autoStart false) and returns SUCCESS, because a playUrl
        // exception is only printed.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1620] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{audioAdItem, continuePos}, this, 12962);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        if ((audioAdItem == null) || TextUtils.isEmpty(audioAdItem.filePath)) {
            KwLogManager.infoPlain(MusicPlayController.TAG, "playAudioAd url empty");
            return PlayDelegate.ErrorCode.IO_ERROR;
        }
        if (!NetworkStateUtil.isAvailable()) {
            KwLogManager.infoPlain(MusicPlayController.TAG, "playAudioAd NO_NETWORK");
            return PlayDelegate.ErrorCode.NO_NETWORK;
        } else {
            curMusic = audioAdItem;
            KwLogManager.infoPlain(MusicPlayController.TAG, "playAudioAd url:" + audioAdItem.filePath);
            // setPreparing(false) runs resetState, which clears localFile and savePath, so it has
            // to come before those fields are set below.
            this.setPreparing(false);
            PlayFileProxy.getInstance().stopProxy();
            resetPlayState();
            startProgressTimer();
            this.continuePos = continuePos;
            localFile = true;
            autoStart = false;
            totalSize = 100;
            downloadedSize = 100;
            savePath = audioAdItem.filePath;
            getDelegate().onPrepareStart();
            try {
                playUrl(audioAdItem.filePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return PlayDelegate.ErrorCode.SUCCESS;
        }
    }

    /**
     * Plays a file already on disk, returning FILENOTEXIST when the path is gone. Otherwise it
     * clears the previous attempt and marks the track local and fully buffered. Where
     * CpuAbi.isSupportedType(1) holds, PlayFileProxy opens musicType 1 files through the 2496
     * handler and Yeelion files as encrypted files; other files play directly after the proxy
     * stops. Without that support the raw path is played. It returns SUCCESS even if playUrl
     * throws.
     */
    private PlayDelegate.ErrorCode playLocal(Music music, boolean autoStart, int continuePos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1612] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, autoStart, continuePos}, this, 12899);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> playLocal -> m :" + music.toDebugString());
        if (!FileUtils.pathExists(music.filePath)) {
            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> error file path not exist");
            return PlayDelegate.ErrorCode.FILENOTEXIST;
        } else {
            // The local file becomes the cleaner's current path before deleteUnneeded is called
            // with it.
            final CacheCleaner cacheCleaner = CacheCleanerImpl.INSTANCE;
            cacheCleaner.setCurrentPath(music.filePath);
            cacheCleaner.deleteUnneeded(music.filePath);
            // The order matters: setPreparing clears savePath and localFile, resetPlayState zeroes
            // sizes, flags and error detail, and only then are the new track's values written.
            this.setPreparing(false);
            PlayFileProxy.getInstance().stopProxy();
            resetPlayState();
            startProgressTimer();
            this.continuePos = continuePos;
            localFile = true;
            this.autoStart = autoStart;
            bitrate = DownloadCacheManager.getMusicBitrate(music);
            totalSize = 100;
            downloadedSize = 100;
            savePath = music.filePath;
            getDelegate().onPrepareStart();
            format = DownloadCacheManager.getMusicKey(music.filePath);
            KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> playLocal -> m.musicType: " + music.musicType + " musicBitrate：" + bitrate);
            // playMusic, the only caller, sets curMusic to music first, so this records the size
            // on the played track; playUrl reads it for preload sizing.
            curMusic.fileSize = FileUtils.getFileLength(music.filePath);
            if (CpuAbi.isSupportedType(1)) {
                if (music.musicType == 1) {
                    PlayFileProxy.getInstance().attach2496Handler(getMessageHandler());
                    music.filePath = PlayFileProxy.getInstance().open2496File(music.filePath, null);
                } else if (YeelionFileUtils.isYeelionFile(music.filePath)) {
                    final String src = music.filePath;
                    // Version 1 files are opened with EKKEYLIVE. Other versions need a rid (read
                    // from the file when the track has none), a format (from the file, otherwise
                    // from the path) and a cached ekey for that rid and format. Each missing piece
                    // returns its own error code before any file is opened.
                    int kwPocoVersion = FileServerJNI.getKwPocoVersion(src);
                    final String EKKEYLIVE = "";
                    PlayFileProxy.getInstance().attachHandler(getMessageHandler());
                    if (kwPocoVersion == 1) {
                        music.filePath = PlayFileProxy.getInstance().openEncryptedFile(src, EKKEYLIVE, null);
                    } else {
                        if (music.rid <= 0) {
                            music.rid = FileServerJNI.getRid(src);
                        }
                        if (music.rid <= 0L) {
                            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> filePath:RID_ILLEGAL ");
                            return PlayDelegate.ErrorCode.RID_ILLEGAL;
                        }
                        String format = FileServerJNI.getFormat(src);
                        if (TextUtils.isEmpty(format)) {
                            format = DownloadCacheManager.getMusicKey(src);
                        }
                        if (TextUtils.isEmpty(format)) {
                            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> filePath:FORMAT_NULL");
                            return PlayDelegate.ErrorCode.FORMAT_NULL;
                        }
                        final String ekey = EKeyUtil.getEKey(music.rid, format);
                        if (TextUtils.isEmpty(ekey)) {
                            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> filePath:NO_CACHE_EKEY");
                            return PlayDelegate.ErrorCode.NO_CACHE_EKEY;
                        }
                        music.filePath = PlayFileProxy.getInstance().openEncryptedFile(src, ekey, null);
                        if (src == null) {
                            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> filePath:NO_HTTP_URL");
                            return PlayDelegate.ErrorCode.NO_HTTP_URL;
                        }
                    }
                    KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> playLocal -> filePath: " + music.filePath);
                    // An empty path from the proxy means the file could not be opened. The timer
                    // stops and the local source is deleted. A track with a rid is retried over
                    // the network through playNet with the same arguments; one without a rid ends
                    // with NO_HTTP_URL.
                    if (TextUtils.isEmpty(music.filePath)) {
                        KwLogManager.warn(MusicPlayController.TAG, "playProcess -> playLocal -> startLocal filePath empty");
                        stopProgressTimer();
                        FileUtils.deletePath(src);
                        if (music.rid > 0) {
                            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> 尝试在线播放" + music);
                            return this.playNet(music, autoStart, continuePos);
                        }
                        KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> NO_HTTP_URL");
                        return PlayDelegate.ErrorCode.NO_HTTP_URL;
                    }
                } else {
                    PlayFileProxy.getInstance().stopProxy();
                }
            }
            try {
                KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> playLocal -> playctrl play music " + music.filePath);
                playUrl(music.filePath);
            } catch (Exception e) {
                KwLogManager.error(MusicPlayController.TAG, "playProcess -> playLocal -> e:" + e.getMessage());
            }
        }
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    /**
     * Starts a network play: clears the previous attempt, marks the track non-local, sends
     * onPrepareStart and asks fetchUrl for a URL or download. The timer starts only after fetchUrl
     * returns SUCCESS, so a failed request leaves no onTick timeout running.
     */
    private PlayDelegate.ErrorCode playNet(Music music, boolean autoStart, int continuePos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1615] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, autoStart, continuePos}, this, 12921);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> playNet:" + music.toDebugString());
        setPreparing(false);
        resetPlayState();
        this.continuePos = continuePos;
        this.autoStart = autoStart;
        localFile = false;
        getDelegate().onPrepareStart();
        final PlayDelegate.ErrorCode errorCode = fetchUrl(music, autoStart, continuePos);
        if (errorCode != PlayDelegate.ErrorCode.SUCCESS) {
            KwLogManager.error(MusicPlayController.TAG, "playProcess -> playNet errorcode:" + errorCode);
            return errorCode;
        }
        startProgressTimer();
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    /**
     * Replays the saved file (savePath, otherwise curMusic.filePath) directly. localRetry is set
     * before any early return, and every caller checks it, so a track gets one local retry until
     * resetState or resetPlayState clears the flag. A file that isYeelionFile accepts is first
     * decrypted to temp.song in PathUtils.getDir(7), and that copy is played.
     */
    private void retryPlayLocal() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1614] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12917).isSupported) {
            return;
        }
        localRetry = true;
        if (curMusic == null) {
            return;
        }
        String src = savePath;
        if (TextUtils.isEmpty(src)) {
            src = curMusic.filePath;
        }
        if (TextUtils.isEmpty(src)) {
            return;
        }

        if (YeelionFileUtils.isYeelionFile(src)) {
            tempPath = PathUtils.getDir(7) + "temp.song";
            FileServerJNI.Decrypt(src, tempPath);
            src = tempPath;
        }
        // Taken from the player's current position so play2 resumes there instead of at the
        // original start.
        continuePos = getCurrentPos();

        PlayFileProxy.getInstance().attachHandler(getMessageHandler());
        PlayFileProxy.getInstance().stopProxy();
        KwLogManager.error(MusicPlayController.TAG, "playProcess -> play -> 进行本地播放重试 retryPlayLocal：" + src
                + " rid:" + curMusic.rid + " mCurMusic.filePath" + curMusic.filePath + " size:" + FileUtils.getFileLength(curMusic.filePath) + " filePath:" + src + " size:" + FileUtils.getFileLength(src)
                + " mSavePath:" + savePath + "  size:" + FileUtils.getFileLength(savePath));
        try {
            playUrl(src);
        } catch (Exception e) {
            KwLogManager.errorWithCause(MusicPlayController.TAG, " m:retryPlayLocal ", e);
        }
    }

    /**
     * Tries a fallback and returns true if one started. If no local retry has happened and
     * savePath is a .song file containing the rid followed by a dot (rid 123456 needs 123456. in
     * the path), it replays that file. Otherwise it streams the URL from errorInfo's successful
     * HTTP result, preferring extraInfo2 over url. It returns false when neither applies or
     * playUrl throws.
     */
    private boolean useOnlinePlay(String action) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1623] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(action, this, 12985);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final String tail = ".";
        final String songExt = ".song";
        if (!localRetry && !TextUtils.isEmpty(savePath) &&
                savePath.endsWith(songExt) &&
                (curMusic != null) && savePath.contains(curMusic.rid + tail)) {
            KwLogManager.error(MusicPlayController.TAG, "playProcess -> useOnlinePlay -> has mSavePath:" + action);
            retryPlayLocal();
            return true;
        }
        if ((onlineFallback)
                || (errorInfo == null)
                || (errorInfo.httpResult == null)
                || !errorInfo.httpResult.isSuccess()
                || TextUtils.isEmpty(errorInfo.url)) {
            return false;
        }
        // Once set, onlineFallback makes later calls skip this branch. bufferStartTime is
        // restarted so onTick times the new stream's buffering from now.
        onlineFallback = true;
        continuePos = getCurrentPos();
        bufferStartTime = System.currentTimeMillis();
        PlayFileProxy.getInstance().stopProxy();
        KwLogManager.error(MusicPlayController.TAG, "playProcess -> useOnlinePlay ->  " + action + "  url:" + errorInfo.httpResult.url + " orig_url:" + errorInfo.httpResult.extraInfo2);
        try {
            if (!TextUtils.isEmpty(errorInfo.httpResult.extraInfo2)) {
                startProgressTimer();
                playUrl(errorInfo.httpResult.extraInfo2);
            } else {
                startProgressTimer();
                playUrl(errorInfo.httpResult.url);
            }
            return true;
        } catch (Exception e) {
            KwLogManager.error(MusicPlayController.TAG, "playProcess -> useOnlinePlay -> e:" + e.getMessage());
        }
        return false;
    }

    /**
     * Common end of every play path. The bitrate is parsed from the path; when that gives 0 and
     * savePath is non-empty and accepted by FileUtils.isSpecialPathA, the downloaded bitrate for
     * the rid is used. The preload size is set only when curMusic.payInfoValid is false, then the
     * path, continuePos and bitrate go to play2.
     */
    public boolean playUrl(String filePath) throws IOException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1615] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filePath, this, 12925);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int bitrate = 0;
        KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> play -> filePath: " + filePath + " mContinuePos:" + continuePos);
        bitrate = DownloadCacheManager.parseBitrateFromPath(filePath);
        if (bitrate == 0
                && !TextUtils.isEmpty(savePath)
                && FileUtils.isSpecialPathA(savePath)) {
            bitrate = DownloadCacheManager.getDownloadedBitrate(curMusic.rid);
        }
        if (!curMusic.payInfoValid) {
            // The preload size is the larger of size * 10 / duration and max(bitrate, 2000) * 1024
            // / 4. Example: size max(4000000, 3000000) = 4000000 and duration 200 give 200000,
            // while bitrate 320 is raised to 2000, giving 512000, which wins. A zero duration
            // leaves the first term 0.
            int len = 0;
            long size = Math.max(totalSize, curMusic.fileSize);
            int len2 = 0;
            if (curMusic.duration > 0) {
                len2 = (int) ((size * 10) / curMusic.duration);
            }

            len = len2;
            len = Math.max(len, Math.max(bitrate, 2000) * 1024 / 4);
            KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> play -> setMaxBufferSize maxBufferSize:" + len + " bufferSize:" + len2 + " bitrate:" + bitrate);
            this.setPreloadSize(len);
        }
        final boolean ret = play2(filePath, continuePos, bitrate);
        return ret;
    }

    /**
     * Clears per-track download and fallback state: format, bitrate, sizes and speed go to 0, both
     * fallback flags go false and errorInfo is dropped. Unlike resetState it leaves savePath,
     * localFile and tempPath alone. Each play path calls it right after setPreparing(false).
     */
    public void resetPlayState() {
        format = null;
        bitrate = 0;
        downloadedSize = 0;
        totalSize = 0;
        averageSpeed = 0;
        bitrate = 0;
        onlineFallback = false;
        localRetry = false;
        errorInfo = null;
        // The downloader reports progress from its request on, before onDownloadStart: an unstarted
        // clock (0, or the last track's start) made its first tick a 10 s stall.
        lastProgressTime = System.currentTimeMillis();
    }

    /**
     * Decides whether updateBufferProgress forwards anything. It combines isSameSong on curMusic
     * and tempFilePath with isSpecialSong on curMusic.
     */
    boolean isDownloadNeeded() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1627] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13017);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ObfuscatedSwordGate.isSameSong(curMusic, tempFilePath) || ObfuscatedSwordGate.isSpecialSong(curMusic);
    }

    /**
     * Progress is a 0 to 1 fraction (loaded / size, or 1 on completion). It reaches applySpeed
     * only when isDownloadNeeded holds and is dropped otherwise.
     */
    void updateBufferProgress(float progress) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1627] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(progress, this, 13023).isSupported) {
            return;
        }
        if (!isDownloadNeeded()) {
            return;
        }
        applySpeed(progress);
    }

    /**
     * Routes a track. musicType 2 goes to playAd. Otherwise curMusic is set, and the track plays
     * from disk when its file exists, from the network when its rid is positive, and fails with
     * FILENOTEXIST when it has neither. A musicType 1 track with a rid whose file passes
     * hasYeelionHeader has that file deleted and its path nulled, which forces the network path.
     */
    public PlayDelegate.ErrorCode playMusic(Music music, boolean autoStart, int continuePos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1611] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, autoStart, continuePos}, this, 12892);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        if (music.musicType == 2) {
            KwLogManager.error(MusicPlayController.TAG, "playProcess -> play -> playAudioAd");
            return playAd(music, continuePos);
        } else {
            VinylNativeManager.getInstance().init();
            curMusic = music;
            KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> play -> m.rid:" + music.rid + ",m.filePath:" + music.filePath + ",m.musicType: " + music.musicType);
            if (music.musicType == 1 && music.rid > 0 && YeelionFileUtils.hasYeelionHeader(music.filePath)) {
                KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> play -> 2496重新走在线");
                FileUtils.deletePath(music.filePath);
                music.filePath = null;
            }
            if (FileUtils.pathExists(music.filePath)) {
                return playLocal(music, autoStart, continuePos);
            } else if (music.rid > 0L) {
                return playNet(music, autoStart, continuePos);
            } else {
                KwLogManager.error(MusicPlayController.TAG, "playProcess -> play -> error file not exist");
                return PlayDelegate.ErrorCode.FILENOTEXIST;
            }
        }
    }

    /**
     * Spectrum data from the player is forwarded unchanged through a fresh dispatcher.
     */
    @Override
    public void onFFTData(double[] fftReal, double[] fftImage) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1630] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{fftReal, fftImage}, this, 13045).isSupported) {
            return;
        }
        this.getDelegate().notifyFFTData(fftReal, fftImage);
    }

    /**
     * Seeks only when a player exists and the status is PLAYING or PAUSE; every refused seek ends
     * with onSeekFinished(-1). When switchBitrate(10001, false) returns true, downloadMore is
     * called first with the duration as both position and length.
     */
    @Override
    public void seek(int pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1608] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(pos, this, 12866).isSupported) {
            return;
        }
        boolean hasSeek = (hasPlayer());
        if (!hasSeek) {
            KwLogManager.infoPlain(MusicPlayController.TAG, " can't seek, mIjkPlayer is null");
            getDelegate().onSeekFinished(-1);
            return;
        }
        if (switchBitrate(10001, false)) {
            KwLogManager.infoPlain(MusicPlayController.TAG, "seek 时下载全部内容");
            downloadMore(getDuration(), getDuration());
        }
        final boolean canSeekStatus = ((getStatus() == PlayDelegate.Status.PLAYING.ordinal())) || ((getStatus() == PlayDelegate.Status.PAUSE.ordinal()));
        if (!canSeekStatus) {
            KwLogManager.infoPlain(MusicPlayController.TAG, " can't seek play status not playing or pause");
            hasSeek = (false);
        } else if (!isFullyBuffered() && getBufferPos() - 10000 <= pos) {
            if (onlineFallback) {
                super.seek(pos);
            } else {
                KwLogManager.infoPlain(MusicPlayController.TAG, " can't seek need buffer");
            }
            hasSeek = (false);
        } else if (pos <= getDuration() - 500 || getStatus() == PlayDelegate.Status.PAUSE.ordinal()) { // 太靠近结尾则不让seek到结尾了，否则会播完
            playPos = pos;
            super.seek(pos);
            hasSeek = (true);
        } else {
            KwLogManager.infoPlain(MusicPlayController.TAG, " can't seek, send playstop when seek too near(500ms) end pos:" + pos + " getDuration()" + getDuration());
            getDelegate().onPlayStop(savePath, true);
            hasSeek = (false);
        }
        if (!hasSeek) {
            getDelegate().onSeekFinished(-1);
        }
    }

    /**
     * Requests the next segment from PlayFileProxy only when SwordFeatureConfig.isEDisabled() is
     * true and the network is available; every other case returns false without a request. onTick
     * calls it on each tick until the track is fully buffered.
     */
    private boolean downloadMore(float lastPos, float duration) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1630] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{lastPos, duration}, this, 13041);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (SwordFeatureConfig.isEDisabled()) {
            if (!NetworkStateUtil.isAvailable()) {
                KwLogManager.warn(MusicPlayController.TAG, "没有网络，不去下载下一段");
                return false;
            } else {
                return PlayFileProxy.getInstance().downloadNext(lastPos, duration);
            }
        }
        return false;
    }

    /**
     * Clears the flags and path that decide local versus online handling. setPreparing runs it, so
     * every play path starts from these cleared values.
     */
    private void resetState(String action) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(action, this, 12857).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "action:" + action);
        onlineFallback = false;
        localRetry = false;
        localFile = false;
        savePath = null;
    }

    /**
     * Turns an anti-stealing task into error detail, returning null for a null task. A result,
     * when present, supplies code, response code, description and exception, and a URL supplies
     * the url and server IP. httpResult is never set here, so useOnlinePlay's URL fallback cannot
     * start from this detail alone.
     */
    private ErrorExtraInfo buildErrorInfo(AntiStealing task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1621] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 12969);
            if (result.isSupported) {
                return (ErrorExtraInfo) result.result;
            }
        }
        ErrorExtraInfo self = null;
        if (task != null) {
            self = new ErrorExtraInfo();
            final HttpResult result = task.getResult();
            if (result != null) {
                self.code = result.code;
                self.response_code = result.responseCode;
                self.errorDescribe = result.errorDescribe;
                self.exception = result.exception;
            }
            final String s = task.getUrl();
            if (s != null) {
                self.url = s;
                self.serverIp = HttpUtil.getIpFromUrl(s);
            }
        }
        return self;
    }

    /**
     * Returns curMusic.listenCount, or 0 with no track.
     */
    @Override
    public int getCurrentIndex() {
        return (curMusic != null) ? curMusic.listenCount : 0;
    }

    /**
     * Returns curMusic.serverVersion, or 0 with no track.
     */
    @Override
    public int getRetryCount() {
        return (curMusic != null) ? curMusic.serverVersion : 0;
    }

    /**
     * Converts the content with toMusic and plays it from content.continuePos with autoStart
     * false.
     */
    @Override
    public PlayDelegate.ErrorCode play(PlayContent content) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(content, this, 12852);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }

        return playMusic(ObfuscatedSwordGate.toMusic(content), false, content.continuePos);
    }

    /**
     * Per-tick watchdog. Without a player it waits 15000 ms from timerStartTime, then tries
     * useOnlinePlay or stops everything and reports NETWORK_ERROR_OOT_START. With a player it
     * records playPos, requests more data until fully buffered and times buffering. While PLAYING
     * it reports progress.
     */
    @Override
    public void onTick(ElapsedTimer timer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1624] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(timer, this, 12999).isSupported) {
            return;
        }
        final long now = System.currentTimeMillis();
        final long ffedMS = System.currentTimeMillis() - timerStartTime;

        if (!hasPlayer()) {
            // Example: timer started at T; a tick at T + 16000 with no player exceeds 15000 and
            // acts, while a tick at T + 9000 just returns.
            if (ffedMS > (15 * 1000) && (timerStartTime != 0)) { // 15s 内没有开始播放，则不管了
                if (useOnlinePlay("onTimer mIjkPlayer == null 尝试在线 ijkPlayMusic")) {
                    return;
                }
                KwLogManager.error(MusicPlayController.TAG, "playProcess -> DownloadDelegate_Start timeout cost: " + timer.getElapsed());
                stopProgressTimer();
                PlayFileProxy.getInstance().stopProxy();
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NETWORK_ERROR_OOT_START.ordinal())
                        .setType(ErrorType.BUFFER)
                        .setExtraInfo(errorInfo));
            }
            return;
        }
        int total = getDuration();
        playPos = getCurrentPos();
        if (!isFullyBuffered()) {
            downloadMore(playPos, total);
        }
        if (PlayProxy.Status.BUFFERING.ordinal() == getStatus()) {
            // A zero start means no buffering episode is being timed, so the buffering checks are
            // skipped.
            if (bufferStartTime <= 0) {
                return;
            }
            final long bufferLong = now - bufferStartTime;
            // After 1500 ms of buffering, a proxy-played local file or a finished .song cache file
            // is replayed directly through retryPlayLocal; neither case applies once a local retry
            // has run.
            if (bufferLong > 1500L) {
                if (localFile && !localRetry) {
                    KwLogManager.error(MusicPlayController.TAG, "playProcess -> 本地加密播放代理缓冲异常,解码本地播放 cost:" + bufferLong + " :" + curMusic.filePath + " size:" + FileUtils.getFileLength(curMusic.filePath));
                    retryPlayLocal();
                    return;
                } else if (!localRetry && !TextUtils.isEmpty(savePath) && savePath.endsWith(".song")) { // cache缓存文件已经完成，播放代理超时处理
                    KwLogManager.error(MusicPlayController.TAG, "playProcess -> cache缓存文件已经完成，播放代理超时处理 cost:" + bufferLong);
                    retryPlayLocal();
                    return;
                }
            }
            // Code -9, left unreported by onDownloadFinish, is raised here as
            // NETWORK_ERROR_OOT_BUFFER while buffering.
            if ((errorInfo != null) && (errorInfo.code == -9)) {
                KwLogManager.error(MusicPlayController.TAG, "playProcess -> error: READEND_LENGTH_ERROR");
                stopProgressTimer();
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NETWORK_ERROR_OOT_BUFFER.ordinal())
                        .setType(ErrorType.BUFFER)
                        .setMessage("READEND_LENGTH_ERROR")
                        .setExtraInfo(errorInfo));
                return;
            }
            // Past 10000 ms an online fallback is tried; if none starts, the timer stops and a
            // buffer timeout is reported. A network track buffering between 1500 and 10000 ms,
            // without code -9, gets no action yet.
            if (bufferLong > 10000L) {
                if (useOnlinePlay("onTimer START_BUFFER_TIME_OUT 尝试在线 ijkPlayMusic")) {
                    return;
                }
                KwLogManager.error(MusicPlayController.TAG, "playProcess -> error str:playing buffer timeout cost:" + bufferLong);
                stopProgressTimer();
                getDelegate().onEncounteredError(new ErrorInfoBuilder(getPlayerType())
                        .setArg1(PlayDelegate.ErrorCode.NETWORK_ERROR_OOT_BUFFER.ordinal())
                        .setType(ErrorType.BUFFER)
                        .setMessage("playing buffer timeout")
                        .setExtraInfo(errorInfo));
            }
        } else if (PlayProxy.Status.PLAYING.ordinal() == getStatus()) {
            // Reports duration and position in milliseconds, with 0 as the third argument.
            getDelegate().onProgress(getDuration(), getCurrentPos(), 0);
        }
    }

    /**
     * Builds a new PlayStateDispatcher around playStateListener on each call, so the dispatcher
     * itself holds no state; its overrides read and write controller fields. A player error near
     * the end becomes a finish, and other errors first try a local replay or an online URL before
     * being reported. For local files, buffer start and end are timed but hidden from listeners.
     */
    @Override
    public PlayStateDispatcher getDelegate() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1605] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12846);
            if (result.isSupported) {
                return (PlayStateDispatcher) result.result;
            }
        }
        return new PlayStateDispatcher(playStateListener) {
            @Override
            public void onPlayFinished() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1558] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12468).isSupported) {
                    return;
                }
                // A finish is sent as a stop with the current save path and true, the same call
                // seek makes near the end.
                super.onPlayStop(MusicPlayController.this.getSavePath(), true);
            }

            @Override
            public void onBufferProgress(float percent) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1556] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(percent, this, 12452).isSupported) {
                    return;
                }
                super.onBufferProgress(percent);
                // Kept as an int so getBufferPos can use it during an online fallback.
                MusicPlayController.this.bufferPercent = (int) percent;
            }

            @Override
            public void onBufferEnd() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1557] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12462).isSupported) {
                    return;
                }
                // Cleared for local files too, which stops onTick's buffering timers.
                MusicPlayController.this.bufferStartTime = 0L;
                if (MusicPlayController.this.isLocalFile()) {
                    return;
                }
                super.onBufferEnd();
            }

            @Override
            public void onEncounteredError(ErrorInfoBuilder builder) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1559] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(builder, this, 12473).isSupported) {
                    return;
                }
                // Error detail is merged before any decision. A new extraInfo replaces the stored
                // detail but keeps its httpResult (or gets a fresh one), whose errorMessage takes
                // the new nativeMpError. With nothing stored, the builder's info is taken as is,
                // even if null. Keeping httpResult matters because useOnlinePlay needs it.
                ErrorExtraInfo info = MusicPlayController.this.errorInfo;
                if (info != null) {
                    if (builder.extraInfo != null) {
                        HttpResult httpResult = info.httpResult;
                        if (httpResult == null) {
                            httpResult = new HttpResult();
                        }
                        ErrorExtraInfo newInfo = builder.extraInfo;
                        httpResult.errorMessage = newInfo.nativeMpError;
                        MusicPlayController.this.errorInfo = newInfo;
                        MusicPlayController.this.errorInfo.setHttpResult(httpResult);
                    }
                } else {
                    MusicPlayController.this.errorInfo = builder.extraInfo;
                }
                // 播放器在结尾附近报错时，按已播放完成处理
                if (builder.code == 2 && builder.level == 92 && builder.position == 67) {
                    // Duration is in seconds and the position is converted from milliseconds. With
                    // duration 240 and position 239600 ms, current is 239, within 1, so
                    // onPlayFinished runs. With no duration, a type 0 track at low download
                    // quality, or an .aac or .aac.song file, also counts as finished.
                    int duration = MusicPlayController.this.curMusic.duration;
                    int current = MusicPlayController.this.getPlayer().getCurrentPosition() / 1000;
                    KwLogManager.error(MusicPlayController.TAG,
                            "playProcess -> play -> onError duration:" + duration + " current: " + current);
                    if (duration > 0) {
                        if (Math.abs(duration - current) <= 1) {
                            KwLogManager.error(MusicPlayController.TAG,
                                    "playProcess -> play -> onError 播放完成了");
                            onPlayFinished();
                            return;
                        }
                    } else {
                        DownloadProxy.Quality quality = MusicQualityUtils.getDownloadQuality();
                        if (MusicPlayController.this.curMusic.musicType == 0 && quality == DownloadProxy.Quality.Q_LOW
                                || !TextUtils.isEmpty(MusicPlayController.this.curMusic.filePath)
                                && (MusicPlayController.this.curMusic.filePath.endsWith(".aac")
                                || MusicPlayController.this.curMusic.filePath.endsWith(".aac.song"))) {
                            KwLogManager.error(MusicPlayController.TAG,
                                    "playProcess -> play -> onError quality: " + quality + " mCurMusic.filePath:"
                                    + MusicPlayController.this.curMusic.filePath + " 实际播放完成了");
                            onPlayFinished();
                            return;
                        }
                    }
                }
                // A locally played track that has a rid and fails to decode is deleted and
                // restarted; playMusic then finds no file and takes the network path.
                if (MusicPlayController.this.curMusic != null && MusicPlayController.this.curMusic.rid > 0L
                        && MusicPlayController.this.localFile
                        && builder.arg1 == PlayDelegate.ErrorCode.DECODE_FAILE.ordinal()) {
                    KwLogManager.error(MusicPlayController.TAG,
                            "playProcess -> play -> online music,DECODE_FAILE,delete file");
                    FileUtils.deletePath(MusicPlayController.this.curMusic.filePath);
                    MusicPlayController.this.restartCurrent();
                    return;
                }
                // Any other error on a local file gets one direct replay before being reported.
                if (MusicPlayController.this.localFile && !MusicPlayController.this.localRetry) {
                    KwLogManager.error(MusicPlayController.TAG, "playProcess -> retryPlayLocal");
                    MusicPlayController.this.retryPlayLocal();
                    return;
                }
                ErrorType type = builder.type;
                // Only BUFFER and PLAYER errors try an online fallback; other types, and errors
                // whose fallback does not start, go to the superclass.
                if (type != ErrorType.BUFFER && type != ErrorType.PLAYER
                        || !MusicPlayController.this.useOnlinePlay("onEncounteredError frameworkErr:" + builder.level + "  Err:" + builder.arg1)) {
                    super.onEncounteredError(builder);
                    return;
                }
                KwLogManager.error(MusicPlayController.TAG, "playProcess -> useOnlinePlay -> return");
            }

            @Override
            public void onBufferStart() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1555] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 12448).isSupported) {
                    return;
                }
                // The start is timed for every track, but listeners are told only for non-local
                // ones.
                MusicPlayController.this.bufferStartTime = System.currentTimeMillis();
                if (MusicPlayController.this.isLocalFile()) {
                    return;
                }
                super.onBufferStart();
            }
        };
    }

    /**
     * Replays curMusic with the stored autoStart from playPos, the position last recorded by
     * onTick or an accepted seek.
     */
    public void restartCurrent() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1616] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 12935).isSupported) {
            return;
        }
        restart(curMusic, autoStart, (int) playPos);
    }

    /**
     * A null track is only logged. Otherwise the position is truncated to whole milliseconds and
     * playMusic routes the track again, through setPreparing and a full reset.
     */
    public void restart(Music music, boolean autoStart, float pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1617] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{music, autoStart, pos}, this, 12938).isSupported) {
            return;
        }
        if (music == null) {
            KwLogManager.error(MusicPlayController.TAG, "playProcess -> play -> reStart fail music is null");
            return;
        }
        KwLogManager.error(MusicPlayController.TAG, "playProcess -> play -> reStart: " + music.toDebugString());
        playMusic(music, autoStart, (int) pos);
    }

    /**
     * A trial-listen track is chargeable and has valid pay info; fetchUrl and the download
     * callbacks treat it differently.
     */
    private boolean isTryListening(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1617] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 12943);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return music == null ? false : (music.isChargeable() && music.payInfoValid);
    }

    /**
     * Form of canDownloadWhenPlay without logging, used on progress and finish events;
     * onDownloadStart uses the logging form.
     */
    public boolean shouldDownloadWhenPlay(Music music, int bitrate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1628] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, bitrate}, this, 13030);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return canDownloadWhenPlay(music, bitrate, false);
    }

    public boolean canDownloadWhenPlay(Music music, int bitrate, boolean needLog) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1629] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, bitrate, needLog}, this, 13033);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (ModuleProvider.getSettingManager().isDownloadWhenPlay() == false) {
            if (needLog) {
                KwLogManager.infoPlain(TAG, "openDownloadWhenPlay: " + false);
            }
            return false;
        }

        if (music.isCopyrightLimited() && !music.downloadWhenPlayAllowed) {
            if (needLog) {
                KwLogManager.infoPlain(TAG, "music: " + music.rid + "-" + music.name + " 不支持边听边存");
            }
            return false;
        }
        if (music.musicType == 1) {
            if (needLog) {
                KwLogManager.infoPlain(TAG, "music: " + music.rid + "-" + music.name + "黑胶歌曲 不支持边听边存");
            }
            return false;
        }
        if (music.musicType == 3) {
            if (needLog) {
                KwLogManager.infoPlain(TAG, "music: " + music.rid + "-" + music.name + "5.1歌曲 不支持边听边存");
            }
            return false;
        }
        return true;
    }

    /**
     * An AIEffectBean gets the current track's artist before the effect is applied; with no track
     * it is applied unchanged.
     */
    @Override
    public void setEffect(IEffectBean effectBean) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1608] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(effectBean, this, 12872).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setEffect: " + effectBean);
        if (effectBean instanceof AIEffectBean) {

            final Music music = curMusic;
            if (music != null) {
                KwLogManager.infoPlain(TAG, "handleAIEffect: " + music.artist);
                ((AIEffectBean) effectBean).setArtist(music.artist);
            }
        }

        super.setEffect(effectBean);

    }

    /**
     * The delegate is stored on playStateListener, which every dispatcher from getDelegate wraps,
     * so later notifications reach it.
     */
    @Override
    public void setDelegate(ContentPlayDelegate delegate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(delegate, this, 12849).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setDelegate");
        if (playStateListener != null) {
            playStateListener.setDelegate(delegate);
        } else {
            KwLogManager.error(TAG, "mPlayStateNotify is null");
        }
    }

    /**
     * Returns false and leaves the record untouched while the status is INIT. download is true
     * only for network plays whose data did not come fully from a local file, and averageSpeed is
     * 0 for local plays.
     */
    @Override
    public boolean fillLogInfo(PlayLogInfo info) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1610] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(info, this, 12887);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (getStatus() == PlayDelegate.Status.INIT.ordinal()) {
            return (false);
        }
        info.format = format;
        info.bitrate = bitrate;

        info.download = !localFile && dataSrc != DownloadDelegate.DataSrc.LOCAL_FULL;
        info.averageSpeed = !localFile ? averageSpeed : 0;
        info.errorExtraInfo = errorInfo;
        return (true);
    }

    /**
     * Ends the current attempt before the superclass state changes. resetState clears savePath and
     * the local flags, the timer stops, a running anti-stealing request is cancelled, and the file
     * proxy stops. It is called with false at the start of each play path and on a reported
     * download failure.
     */
    @Override
    public void setPreparing(boolean preparing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1606] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(preparing, this, 12855).isSupported) {
            return;
        }

        resetState("IjkPlayerPlayCtrl stop");
        stopProgressTimer();
        if (antiStealingTask != null && antiStealingTask.isRunning()) {
            antiStealingTask.cancel();
        }
        super.setPreparing(preparing);
        PlayFileProxy.getInstance().stopProxy();
    }

    /**
     * Gets playback going for a network track. On devices where CpuAbi.isSupportedType(1) is
     * false, an anti-stealing task (trial or normal) fetches a URL and its callback plays it.
     * Otherwise PlayFileProxy downloads the track, with dedicated calls for musicType 1 and 3, and
     * downloadListener drives playback. isPre selects the RADIO type instead of PLAY. SUCCESS is
     * returned whenever the body runs.
     */
    public PlayDelegate.ErrorCode fetchUrl(Music m, boolean isPre, int pos) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1618] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{m, isPre, pos}, this, 12945);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }

        KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> fetchUrl");
        if (antiStealingTask != null && antiStealingTask.isRunning()) {
            antiStealingTask.cancel();
        }
        // Any earlier request is cancelled and the field cleared, so the null check below shows
        // which route this call took.
        antiStealingTask = null;
        // Quality starts at FLUENT and becomes the listen quality for a quality-authorised track.
        // Unless the track's quality is AUTO, getLimitedQuality then caps it for the track.
        MusicQuality musicQuality = MusicQuality.FLUENT;
        if (m.qualityAuthorized) {
            musicQuality = MusicQualityUtils.getListenQuality();
        }
        if (m.getQuality() != MusicQuality.AUTO) {
            musicQuality = MusicQualityUtils.getLimitedQuality(musicQuality, m);
        }
        final int type = isPre ? DownloadProxy.DownType.RADIO.ordinal() : DownloadProxy.DownType.PLAY.ordinal();
        final boolean isTry = isTryListening(m);
        KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> fetchUrl -> isTryListening:" + isTry + "-ext3-" + m.payInfoValid + "-payVersion-" + m.payVersion + "-ext6-" + m.ext6 + " musicQuality:" + musicQuality + " m.ext4:" + m.qualityAuthorized + " type：" + type);
        if (!CpuAbi.isSupportedType(1)) {
            KwLogManager.infoPlain(MusicPlayController.TAG, "playProcess -> fetchUrl -> 不支持p2p");
            // A trial track uses the trial task unless ext6 is set and its pay description equals
            // getQualityLabel for its pay flag.
            if (isTry && (!m.ext6 || !m.getPayDesc().equals(ObfuscatedSwordGate.getQualityLabel(m.getPayFlag())))) {
                antiStealingTask = new TryMusicAntiStealingTask(tryListenCallback, getMessageHandler().getHandler());
            } else {
                antiStealingTask = new MusicAntiStealingTask(normalCallback, getMessageHandler().getHandler());
            }
        }
        if (antiStealingTask != null) {
            final AntiStealing.RequestParam param = new AntiStealing.RequestParam();
            param.music = m;
            param.quality = musicQuality.ordinal();
            param.type = type;
            antiStealingTask.startRequest(param);
        } else {
            // startPercent is the start as a fraction of the track: pos 30000 with duration 200
            // gives 30000 / 200000 = 0.15. With no duration the raw pos is stored.
            m.startPercent = (m.duration > 0) ? pos / (m.duration * 1000.0F) : pos;
            // The map is static, so this clears entries for every controller at each new download.
            errorCodeByRid.clear();
            if (m.musicType == 1) {
                KwLogManager.info(TAG, "playProcess -> fetchUrl -> playctrl play net 2496 music and start net");
                PlayFileProxy.getInstance().attach2496Handler(getMessageHandler());
                PlayFileProxy.getInstance().startSpecialDownload(m, DownloadProxy.DownType.TYPE_2496, MusicQuality.LOSSLESS, downloadListener);
            } else if (m.musicType == 3) {
                KwLogManager.info(TAG, "playProcess -> fetchUrl -> playctrl play net 5.1 music and start net");
                PlayFileProxy.getInstance().attachHandler(getMessageHandler());
                PlayFileProxy.getInstance().startSpecialDownload(m, DownloadProxy.DownType.TYPE_51VOICE, MusicQuality.LOSSLESS, downloadListener);
            } else {
                KwLogManager.info(TAG, "playProcess -> fetchUrl -> playctrl play net nomarl music and start net");
                PlayFileProxy.getInstance().attachHandler(getMessageHandler());
                PlayFileProxy.getInstance().startDownload(m, isPre, musicQuality, downloadListener);
            }
        }
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Translates downloader failure codes one to one; OTHERS and any code without a case become
     * OTHERDOWNERR.
     */
    public PlayDelegate.ErrorCode mapErrorCode(DownloadDelegate.ErrorCode e) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1628] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(e, this, 13025);
            if (result.isSupported) {
                return (PlayDelegate.ErrorCode) result.result;
            }
        }
        switch (e) {
            case SUCCESS:
                return PlayDelegate.ErrorCode.SUCCESS;
            case ANTISTEALING_FAILED:
                return PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING;
            case NO_NET:
                return PlayDelegate.ErrorCode.NO_NETWORK;
            case NET_ERROR:
                return PlayDelegate.ErrorCode.NETWORK_ERROR_DOWNERR;
            case IO_ERROR:
                return PlayDelegate.ErrorCode.IO_ERROR;
            case NO_SDCARD:
                return PlayDelegate.ErrorCode.NO_SDCARD;
            case NOSPACE:
                return PlayDelegate.ErrorCode.NO_SPACE;
            case ONLYWIFI:
                return PlayDelegate.ErrorCode.ONLYWIFI;
            case OTHERS:
                return PlayDelegate.ErrorCode.OTHERDOWNERR;
            default:
                return PlayDelegate.ErrorCode.OTHERDOWNERR;
        }
    }

    /**
     * Buffered position in milliseconds. The total is the duration, or listenCount * 1000 for a
     * chargeable track with a positive listenCount, and local plays report the whole total.
     * Network plays report 0 until 30720 bytes have arrived, then scale by progress past those
     * first 30720 bytes.
     */
    @Override
    public int getBufferPos() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12861);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        int total = getDuration();

        if (curMusic != null) {
            if (curMusic.isChargeable()) {
                if (curMusic.listenCount > 0) {
                    total = curMusic.listenCount * 1000;
                }
            }
        }
        if (localFile) {
            return total;
        }
        if ((downloadedSize == 0) || (downloadedSize < 30720) || (total == 0)
                || (totalSize == 0)) {
            return 0;
        }
        // Example: totalSize 1030720 and downloadedSize 530720 give 500000 / 1000000 = 0.5, so a
        // 200000 ms track is buffered to 100000. During an online fallback a larger player
        // bufferPercent wins: 60 gives 120000.
        float per = 0, baseSize = 0, factor = 0;
        if (totalSize < 30720) {
            baseSize = totalSize;
            factor = downloadedSize;
        } else {
            baseSize = totalSize - 30720;
            factor = downloadedSize - 30720;
        }
        per = factor / baseSize;
        int pos = (int) (total * per);
        if (onlineFallback && per * 100.0F < bufferPercent) {
            pos = total * bufferPercent / 100;
        }
        return pos;
    }

    /**
     * Prefers the track's duration in seconds, scaled to milliseconds (200 gives 200000). The
     * player's value is still queried first but is returned only when the track has no duration.
     */
    @Override
    public int getDuration() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1607] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 12859);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        final int ret = super.getDuration();
        if (curMusic != null && curMusic.duration > 0) {
            return curMusic.duration * 1000;
        }
        return ret;
    }

    /**
     * The 100/100 sizes set for local files, adverts and anti-stealing URLs make this true at
     * once; the 0/0 of resetPlayState makes it false.
     */
    public boolean isFullyBuffered() {
        return (totalSize > 0 && (downloadedSize == totalSize));
    }

    public boolean isLocalFile() {
        return localFile;
    }

    /**
     * Stores the flag that playStateListener reads; while it is true, state changes call
     * setLooping(true) instead of being forwarded.
     */
    @Override
    public void setPauseFailed(boolean pauseFailed) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1610] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(pauseFailed, this, 12883).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "setPauseFailed：" + pauseFailed);
        this.pauseFailed = pauseFailed;
    }
}
