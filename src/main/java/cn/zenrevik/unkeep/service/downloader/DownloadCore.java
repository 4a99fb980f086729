/*
 * Runs one download task through a sequence of steps: look for a finished cached copy, pick a
 * partial file to resume, request a playable link from an anti-stealing task, download over HTTP,
 * then finish and notify, or fail and notify. runStateMachine keeps calling processCurrentStep and
 * storing the Step it returns until one returns WAITING. Later, the anti-stealing callback
 * onResult and the HTTP callbacks (onResponse, onData, onFinish, onFailed) set step and call
 * runStateMachine again. Task, step, session, sizes and extraInfo are shared fields; start
 * installs the task, the other entry points bail out or fail with OTHERS while it is null, and
 * clear resets everything through MessageDispatcher. Most methods begin with a guard that returns
 * a SwordProxy result instead of running their own body when a switch bit is set and the proxy
 * reports support.
 */
package cn.zenrevik.unkeep.service.downloader;

import android.text.TextUtils;
import android.util.Log;

import antistealing.AntiStealingResult;
import app.module.ModuleProvider;
import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.http.HttpSession;
import cn.zenrevik.base.http.HttpUtil;
import cn.zenrevik.base.http.IHttpNotifyEx;
import cn.zenrevik.base.http.downloader.DownloadRequest;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.bean.CgiRequestLog;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.IoUtils;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.base.util.StorageUtils;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.SwordFeatureConfig;
import cn.zenrevik.base.util.UrlUtils;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.p2p.EKeyUtil;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.unkeep.base.utils.AppSettings;
import cn.zenrevik.unkeep.mod.donwloadwhenplay.DownloadWhenPlayMgr;
import cn.zenrevik.unkeep.service.downloader.antistealing.AntiStealing;
import cn.zenrevik.unkeep.service.downloader.antistealing.AntiStealingListener;
import cn.zenrevik.unkeep.service.downloader.antistealing.DirectAntiStealing;
import cn.zenrevik.unkeep.service.downloader.antistealing.Music2496AntiStealingTask;
import cn.zenrevik.unkeep.service.downloader.antistealing.MusicAntiStealingTask;
import cn.zenrevik.unkeep.service.downloader.antistealing.TryMusicAntiStealingTask;
import cn.zenrevik.unkeep.service.downloader.antistealing.VideoAntiStealingTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import app.download.DownloadStrategyFactory;
import app.base2.MessageDispatcher;
import app.base2.ThreadMessageHandler;
import app.prefs2.MultiProcessPrefs;

/**
 * 下载的核心状态机和网络回调
 */
public class DownloadCore implements IHttpNotifyEx, AntiStealingListener, ElapsedTimer.TickListener {

    protected String logTag = "DownloadCore";

    /**
     * The task being processed, set by start and nulled inside clear's dispatched reset. Most
     * methods copy it into a local first, so the rest of the method works on one reference even if
     * the field is cleared later.
     */
    protected FinalDownloadTask task;

    /**
     * Current state. runStateMachine stores each non-WAITING Step a handler returns, and the async
     * callbacks write it directly before re-entering the loop. After WAITING it keeps its previous
     * value.
     */
    protected Step step;
    /**
     * Used only by processCurrentStep to log a step once when it changes.
     */
    private Step lastStep;
    /**
     * Created in the constructor with this core as its listener, so every tick lands in onTick.
     * startProgressTimer starts it with 500 and onData with 100; it is stopped on a retry and in
     * clear.
     */
    private ElapsedTimer timer;

    /**
     * Info file that records download progress for task.filePath. realDownload looks it up,
     * onResponse creates it if it is absent, and onData writes each new offset to it.
     */
    protected File tempFile;
    /**
     * Count of HTTP retries for this task, reset in start and raised by onFailed up to 2.
     * onResponse announces the start only while it is 0, and startHttpDownload switches to the
     * proxy path when it is 1.
     */
    private int retryTimes;

    /**
     * Byte count announced by the server in onResponse, or the file length when a finished cached
     * copy is served.
     */
    protected int totalSize;
    /**
     * Bytes received so far. realDownload seeds it from the value stored in the info file, and
     * onData then sets it to each new offset.
     */
    protected int downloadedSize;

    /**
     * Zero means the stall check is off. startProgressTimer turns it on; each new request, a
     * failure, a finish and clear set it back to zero.
     */
    private long lastActivityTime = 0L;//上一次收到下载网络数据的时刻
    /**
     * Recomputed by notifyDownloadProgress and kept at or above 0. checkDownloadTimeout treats 0
     * as stalled.
     */
    private float speedKb = 0;//下载速度
    /**
     * Detail handed to the delegate on finish and failure. onFailed, onFinish and onResult rebuild
     * it from the latest HttpResult; notifySuccess and downFailed create it from lastResult only
     * when it is still null.
     */
    private ErrorExtraInfo extraInfo = null;
    /**
     * Latest HTTP result, used only when extraInfo has to be built late.
     */
    private HttpResult lastResult;
    /**
     * Zeroed by realDownload; startHttpDownload opens a new session only while it is 0.
     */
    private long requestTime;

    private boolean stopped;
    private DownloadDelegate.ErrorCode errorCode;
    /**
     * Active HTTP session. It is nulled on failure and finish, and cancelled by clear or by the
     * stall check.
     */
    private HttpSession session;
    /**
     * Told when the task stops on its own through autoStop, never by stop.
     */
    private TaskCallback callback;
    protected ThreadMessageHandler handler;
    /**
     * Last anti-stealing request that was started, kept so clear can cancel it.
     */
    private AntiStealing antiStealingTask;

    /**
     * Next slot of speedSamples to write, wrapping from 4 back to 0.
     */
    private int speedIndex;
    /**
     * Last offset seen by onData, so a repeated callback with the same offset is skipped.
     */
    private int lastUpdateSize = 0;
    /**
     * Ring of the last five downloadedSize samples. onResponse zeroes it for each new response.
     */
    private int[] speedSamples = new int[5];

    /**
     * Keeps the handler whose Handler is given to anti-stealing tasks, HTTP sessions, the timer
     * work and clear's reset.
     */
    public DownloadCore(ThreadMessageHandler handler, TaskCallback callback, String tag) {
        this.handler = handler;
        handler.getHandler().getLooper().getThread().getId();
        this.callback = callback;
        // An optional tag prefixes the log tag, so a tag of "Play" yields "Play_DownloadCore"; an
        // empty tag keeps the plain name.
        logTag = !TextUtils.isEmpty(tag) ? (tag + "_" + logTag) : logTag;
        timer = new ElapsedTimer(this);
    }

    /**
     * 拼接 resua 代理地址
     */
    private String buildResuaProxyUrl() {
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy
        // result replaces the method body. The same guard opens most methods below, including the
        // anonymous MessageTask and NotifyTask bodies.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1856] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14852);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Rebuilds the task URL on a fixed proxy base. Everything after the first occurrence of
        // the original host, meaning the path and query, is appended to that base. A null URL
        // gives an empty string.
        String url = task.url;
        if (null == url) {
            return "";
        }
        try {
            String host = HttpUtil.getHost(url);
            String escapedUrl = "http://resua.example" + url.substring(url.indexOf(host) + host.length());
            KwLegacyLog.traceLegacy(logTag, "getResuaProxyUrl:" + escapedUrl);
            return escapedUrl;
        } catch (Exception e) {
            KwLogManager.errorWithCause(logTag, " m:getResProxyUrl getResProxyUrl error:" + task.url, e);
            // If extracting the host throws, the unchanged URL is returned, so the download still
            // has an address to use.
            return url;
        }
    }

    //判断某个音质是否可以播放
    //如果不能播放则下载缓存
    private boolean canPlayQuality(cn.zenrevik.base.bean.Music music, MusicQuality musicQuality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1855] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{music, musicQuality}, this, 14841);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Starts as false, so a null music or quality is not playable unless the limited-free link
        // flag at the end applies.
        boolean canPlayQuality = false;
        if (musicQuality != null && music != null) {
            boolean isVip = MultiProcessPrefs.getBoolean("vip", "key_is_vip", false);
            boolean isCarVip = MultiProcessPrefs.getBoolean("vip", "key_is_car_vip", false);
            boolean isSuperVip = MultiProcessPrefs.getBoolean("vip", "key_is_super_vip", false);
            // Free playback at this quality settles the answer at once; otherwise membership flags
            // read from the shared "vip" preferences decide.
            if (music.isPlayFreeAtQuality(musicQuality)) {
                canPlayQuality = true;
            } else {
                // ZPLY and ZPGA501 are granted to super VIP here. The next check grants any non-DB
                // quality, these two included, to a plain VIP.
                if ((musicQuality == MusicQuality.ZPLY || musicQuality == MusicQuality.ZPGA501) && isSuperVip) {
                    canPlayQuality = true;
                }
                // DB needs super VIP or car VIP; every other quality needs the plain VIP flag.
                if (musicQuality == MusicQuality.DB ? (isSuperVip || isCarVip) : isVip) {
                    canPlayQuality = true;
                }
            }
        }
        // A limited-free play link makes the quality playable, overriding every check above.
        if (music.hasLimitFreePlayLink)
            canPlayQuality = true;
        return canPlayQuality;
    }

    /**
     * An HTTP 403 or 404, found in either code or responseCode, counts as an expired link, and
     * onFailed never retries it.
     */
    private boolean isLinkExpired(HttpResult result) {
        return result != null && (result.code == 403 || result.responseCode == 403 || (result.code == 404 || result.responseCode == 404));
    }

    /**
     * 剩余空间是否不够
     */
    private boolean hasInsufficientSpace(int extraSpace) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(extraSpace, this, 14864);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Triggers the cache strategy before free space is measured.
        DownloadWhenPlayMgr.getInstance().runCacheStrategy();
        int maxCacheSize = FileUtils.getMaxCacheSize();
        // The base requirement is 5,242,880 bytes. A positive max cache size in MB replaces it and
        // ignores extraSpace: a limit of 200 needs 209,715,200 bytes. Without a limit, extraSpace
        // is added: 1 MiB extra needs 6,291,456 bytes.
        long needSpace = 512 * 10 * 1024; //5M
        if (maxCacheSize > 0) {
            needSpace = maxCacheSize * 1024L * 1024;
        } else {
            needSpace += extraSpace;
        }

        String rootPath = PathUtils.getRootPath(0);
        // An empty root path counts as no space, so callers fail with NOSPACE.
        if (TextUtils.isEmpty(rootPath)) {
            KwLegacyLog.warnLegacy(logTag, "rootPath is null");
            return true;
        }

        long availableSpace = FileUtils.getAvailableStorageBytes();
        return availableSpace < needSpace;
    }

    private boolean isOutOfLimitSpace() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14865);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Measures the directory at root path 2 against the configured download space limit. Only
        // a positive limit can trip it. An empty root path counts as over the limit, while an
        // exception during the measurement lets the download go ahead.
        String rootPath = PathUtils.getRootPath(2);
        if (TextUtils.isEmpty(rootPath)) {
            KwLegacyLog.warnLegacy(logTag, "rootPath is null");
            return true;
        }
        File file = new File(rootPath);
        try {
            long fileSize = FileUtils.getDirSize(file);
            long maxSpace = ModuleProvider.getSettingManager().getMaxDownloadSpace();
            if (maxSpace > 0) {
                return fileSize >= maxSpace;
            }
        } catch (Exception e) {
            KwLogManager.errorWithCause(logTag, " m:" + "isOutLimitSpace ", e);
        }
        return false;
    }

    private void notifyDelegate(final NotifyTask notifyTask) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(notifyTask, this, 14863);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // Nothing is delivered while the app is exiting.
        if (App.isExiting()) {
            return;
        }
        final FinalDownloadTask tempTask = this.task;
        // Without a task there is nobody to notify, so only the error code is recorded; the
        // caller's step is not changed.
        if (tempTask == null) {
            KwLogManager.infoPlain(logTag, "notifyDelegate tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
        } else if (tempTask.handler == null) {
            if (notifyTask != null) {
                notifyTask.execute();
            }
        } else {
            // Otherwise the work is wrapped in a MessageTask and passed to MessageDispatcher
            // together with the task's handler; notifyTask runs when that MessageTask is called.
            MessageDispatcher.getInstance().removeHandlerListener(this.task.handler, new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1755] >> 7 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14048);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    if (notifyTask != null) {
                        notifyTask.execute();
                    }
                }
            });
        }
    }

    private void notifyDownloadProgress() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1859] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14873);
            if (proxyResult.isSupported) {
                return;
            }
        }

        // With nobody listening, no sample is taken, so speedKb keeps its previous value.
        if (task == null || task.downloadDelegate == null) {
            return;
        }

        speedSamples[speedIndex] = downloadedSize;
        speedIndex++;
        if (speedIndex >= speedSamples.length) {
            speedIndex = 0;
        }
        // After the index advances, it points at the oldest of the five samples, so the difference
        // spans four earlier calls. Example: oldest 0, current 512,000 bytes gives 512,000 × 2 / 5
        // / 1024 = 200. Before the ring fills, the oldest slot still holds the 0 written by
        // onResponse.
        speedKb = (downloadedSize - speedSamples[speedIndex]) * 2.0f / speedSamples.length / 1024;
        // Clamped so the delegate never receives a negative speed.
        if (speedKb < 0) {
            speedKb = 0;
        }
        notifyDelegate(new NotifyTask() {
            @Override
            public void execute() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[1756] >> 0 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14049);
                    if (proxyResult.isSupported) {
                        return;
                    }
                }
                try {
                    // totalSize, downloadedSize and speedKb are read when the task executes, not
                    // when it is queued, so a dispatched update reports the values current at that
                    // moment.
                    task.downloadDelegate.DownloadDelegate_Progress(task.retryCount, task.type.ordinal(), totalSize, downloadedSize, speedKb);
                } catch (Throwable ex) {
                    KwLogManager.errorWithCause(logTag, " m:notifyDownloadProgress ", ex);
                }
            }
        });

    }

    private void notifyResult(final HttpResult result) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(result, this, 14858);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Sends a fresh ErrorExtraInfo wrapping the raw HttpResult and leaves the shared extraInfo
        // field alone. It is called both when the response starts and on success.
        final FinalDownloadTask currentTask = task;
        if (currentTask == null) {
            KwLogManager.infoPlain(logTag, "downFinish notifyResult task 为空");
            return;
        }
        if (currentTask.downloadDelegate != null) {
            final ErrorExtraInfo info = new ErrorExtraInfo();
            info.setHttpResult(result);
            notifyDelegate(new NotifyTask() {
                @Override
                public void execute() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1755] >> 3 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14044);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    try {
                        currentTask.downloadDelegate.DownloadDelegate_NotifyResult(currentTask.retryCount, info);
                    } catch (Throwable ex) {
                        KwLogManager.errorWithCause(logTag, " m:" + "notifyResult ", ex);
                    }
                }
            });
        }
    }

    private void notifyStart(final int totalSize, final int currentSize, final int btr, final DownloadDelegate.DataSrc src) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{totalSize, currentSize, btr, src}, this, 14862);
            if (proxyResult.isSupported) {
                return;
            }
        }
        final FinalDownloadTask tempTask = this.task;
        if (tempTask == null) {
            KwLogManager.infoPlain(logTag, "notifyStart tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return;
        }
        // paused works as a once-only latch: the first call notifies, then paused is set to true,
        // so later calls for the same task deliver nothing.
        if (!tempTask.paused && tempTask.downloadDelegate != null) {
            notifyDelegate(new NotifyTask() {
                @Override
                public void execute() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1755] >> 6 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14047);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    try {
                        // DataSrc goes as its ordinal: LOCAL_FULL for a finished cached file,
                        // LOCAL_PART when resuming from a non-zero offset, NET otherwise.
                        tempTask.downloadDelegate.DownloadDelegate_Start(tempTask.retryCount, tempTask.type.ordinal(), tempTask.url, tempTask.filePath, totalSize, currentSize, btr, src.ordinal());
                    } catch (Throwable ex) {
                        KwLogManager.errorWithCause(logTag, " m:" + "notifyStart ", ex);
                    }
                }
            });
        }
        // Set even when no delegate exists, so it always closes the latch.
        tempTask.paused = true;
    }

    private Step notifySuccess() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14857);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }

        final FinalDownloadTask tempTask = this.task;
        if (tempTask == null) {
            KwLogManager.infoPlain(logTag, "downFinish notifySuccess task 为空");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        } else if (tempTask.downloadDelegate != null) {
            // extraInfo is built from lastResult only if no earlier step left one, so the detail
            // recorded in onFinish is kept.
            if (extraInfo == null) {
                extraInfo = new ErrorExtraInfo();
                extraInfo.setHttpResult(lastResult);
                extraInfo.url = tempTask.url;
            }
            final ErrorExtraInfo info = extraInfo;
            notifyDelegate(new NotifyTask() {

                @Override
                public void execute() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1760] >> 7 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14088);
                        if (result.isSupported) {
                            return;
                        }
                    }
                    // By the time a dispatched callback runs, the machine may have moved on; in
                    // that case the finish callback is dropped and only logged.
                    if (step != Step.NOTIFYSUCCESS) {
                        KwLogManager.infoPlain(logTag, " notifySuccess currentStep:" + step);
                        return;
                    }
                    try {
                        tempTask.downloadDelegate.DownloadDelegate_Finish(tempTask.retryCount, tempTask.type.ordinal(), DownloadDelegate.ErrorCode.SUCCESS.ordinal(), tempTask.savePath, info);
                    } catch (Throwable ex) {
                        KwLogManager.errorWithCause(logTag, " m:" + "notifySuccess ", ex);
                    }
                }
            });

            // autoStop reports the stop right away and queues the reset; notifySuccess then
            // returns WAITING, which ends the loop.
            autoStop();
        }

        // Also returned when no delegate exists; then no stop is reported and the task stays in
        // place.
        return Step.WAITING;
    }

    private Step processCurrentStep() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14861);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }
        // Logs only changes of step, so running the same step again is silent.
        if (lastStep != step) {
            KwLogManager.infoPlain(logTag, "playProcess -> processStep: " + step);
            lastStep = step;
        }
        switch (step) {
            case FIND_FINISHED_FILE:
                return findFinishedFile();
            case FIND_PART_FILE:
                return findPartFile();
            case ANTISTEALING:
                return doAntiStealing();
            case REALDOWNLOAD:
                return realDownload();
            case DOWNFINISH:
                return downFinish();
            case NOTIFYSUCCESS:
                return notifySuccess();
            case FAILED:
                return downFailed();
            case AUTOSTOP:
                return autoStop();
            case DOWNPARTFINISH:
                KwLogManager.infoPlain(logTag, "DOWNPARTFINISH");
                break;
        }
        // Reached for DOWNPARTFINISH and for WAITING, which has no case of its own. The loop then
        // runs autoStop, so calling runStateMachine while waiting ends the task.
        return Step.AUTOSTOP;
    }

    private void setLastResult(HttpResult result) {
        lastResult = result;
    }

    private Step doAntiStealing() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1855] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14844);
            if (proxyResult.isSupported) {
                return (Step) proxyResult.result;
            }
        }

        KwLogManager.infoPlain("musiclog", "测试播放 antiStealing 请求防盗链地址");

        String signature = null;
        final FinalDownloadTask tempTask = task;
        if (tempTask == null) {
            KwLogManager.infoPlain(logTag, "antiStealing tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }

        // The cache key of the current file path travels as the request signature; with no path it
        // stays null.
        if (tempTask.filePath != null) {
            signature = DownloadCacheManager.getCacheKey(tempTask.filePath);
        }

        // Kept in the field so clear can cancel it.
        antiStealingTask = createAntiStealingTask(tempTask);
        if (antiStealingTask == null) {
            KwLogManager.infoPlain(logTag, "antiStealing no task for type " + tempTask.type);
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }

        // Type and quality are sent as enum ordinals.
        AntiStealing.RequestParam params = new AntiStealing.RequestParam();
        params.music = tempTask.music;
        params.type = tempTask.type.ordinal();
        params.quality = tempTask.quality.ordinal();
        params.signature = signature;
        antiStealingTask.startRequest(params);

        // The request is asynchronous; onResult sets the next step and restarts the loop.
        return Step.WAITING;
    }

    private Step autoStop() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14860);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }

        // The callback receives the task before clear's queued reset nulls it.
        callback.onTaskStop(task);
        clear();
        KwLogManager.infoPlain(logTag, "autoStop");
        return Step.WAITING;
    }

    // 由 onTick调用
    private void checkDownloadTimeout() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1856] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14855);
            if (result.isSupported) {
                return;
            }
        }
        // While data is flowing, the activity time keeps moving forward, which keeps isTimeout
        // false.
        if (speedKb > 0 && lastActivityTime > 0) {
            lastActivityTime = System.currentTimeMillis();
        }
        // A stall means nothing downloaded, or a speed of 0, for more than 6 s since the last
        // refresh. The session is cancelled, its result is marked -1000 with a timeout
        // description, and onFailed then handles it like any network failure, so it may still be
        // retried.
        if ((downloadedSize == 0 || speedKb == 0) && isTimeout()) {
            // Switched off first so the next tick does not fire the timeout again.
            lastActivityTime = 0;
            if (session != null) {
                session.cancel();
                HttpResult result = session.httpResult;
                result.code = -1000;
                result.errorDescribe = "请求数据超时";
                onFailed(session, session.httpResult);
            }
        }
    }

    // 超过6秒下载速度为0视为超时
    public boolean isTimeout() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1856] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14854);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only a non-zero activity time counts. Example: armed at time t, a check at t + 6001 ms
        // reports a timeout, and one at t + 6000 ms does not.
        if (lastActivityTime > 0 && System.currentTimeMillis() - lastActivityTime > (6 * 1000)) {
            KwLogManager.infoPlain(logTag, "超过6s下载速度为0");
            return true;
        }
        return false;
    }

    private void deleteStaleFiles(FinalDownloadTask tempTask) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(tempTask, this, 14870);
            if (result.isSupported) {
                return;
            }
        }
        if (tempTask == null) {
            return;
        }
        cn.zenrevik.base.bean.Music music = tempTask.music;
        if (music == null) {
            return;
        }
        // SONG and TRY keep every cached variant. Other types keep only the files whose path
        // bitrate equals task.bitrate.
        if (tempTask.type == DownloadProxy.DownType.SONG || tempTask.type == DownloadProxy.DownType.TRY) {
            return;
        }

        List<String> files = DownloadCacheManager.getCacheFilePaths(music.rid);
        if (files == null || files.size() <= 0) {
            return;
        }

        String file = null;
        // Every cached path for this rid with a different bitrate is deleted, leaving the version
        // about to be used.
        for (int i = 0; i < files.size(); i++) {
            file = files.get(i);
            if (tempTask.bitrate != DownloadCacheManager.parseBitrateFromPath(file)) {
                FileUtils.deletePath(file);
            }
        }
    }

    private Step downFailed() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1857] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14859);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }

        // An IO failure while free space is below the base plus 16 KiB (5,259,264 bytes without a
        // cache limit) is reported as NOSPACE instead.
        if (errorCode == DownloadDelegate.ErrorCode.IO_ERROR) {
            if (hasInsufficientSpace(16 * 1024)) {
                errorCode = DownloadDelegate.ErrorCode.NOSPACE;
            }
        }
        // SUCCESS here means no error was recorded, so the failure path never reports success to
        // the delegate.
        if (errorCode == DownloadDelegate.ErrorCode.SUCCESS) {
            errorCode = DownloadDelegate.ErrorCode.OTHERS;
        }

        final FinalDownloadTask currentTask = task;
        if (currentTask != null && currentTask.downloadDelegate != null) {
            final DownloadDelegate.ErrorCode code = errorCode;
            // lastResult is used only when no earlier step set extraInfo.
            if (extraInfo == null) {
                extraInfo = new ErrorExtraInfo();
                extraInfo.url = currentTask.url;
                extraInfo.setHttpResult(lastResult);
            }

            final ErrorExtraInfo errorInfo = extraInfo;

            notifyDelegate(new NotifyTask() {
                @Override
                public void execute() {
                    byte[] innerSwitches = SwordSwitches.switches1;
                    if (innerSwitches != null && (innerSwitches[1755] >> 5 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14046);
                        if (result.isSupported) {
                            return;
                        }
                    }
                    try {
                        // A finish on failure carries a null save path along with the error code.
                        currentTask.downloadDelegate.DownloadDelegate_Finish(currentTask.retryCount, currentTask.type.ordinal(), code.ordinal(), null, errorInfo);
                    } catch (Throwable ex) {
                        KwLogManager.errorWithCause(logTag, " m:downFailed ", ex);
                    }
                }
            });
            // As in notifySuccess, the stop is reported and the reset queued only when a delegate
            // exists.
            autoStop();
        }

        return Step.WAITING;
    }

    private Step downFinish() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1856] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14856);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }

        FinalDownloadTask currentTask = task;
        if (currentTask == null) {
            KwLogManager.error(logTag, "playProcess -> downFinish -> task 为空");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }

        // The strategy decides the final location, and its parent directory is created if it is
        // missing.
        currentTask.savePath = currentTask.progressListener.getTargetPath(currentTask);

        String path = FileUtils.getParentPath(currentTask.savePath);
        if (!FileUtils.pathExists(path)) {
            FileUtils.createDirectory(path);
        }

        long tempFileSize = FileUtils.getFileLength(currentTask.filePath);
        KwLogManager.infoPlain(logTag, "playProcess -> downFinish ->  task： " + currentTask + " totalSize: " + totalSize + " tempFileSize: " + tempFileSize);

        // The strategy's onSuccess finishes the file at savePath. A false result is treated as an
        // IO error, which downFailed may turn into NOSPACE.
        if (!currentTask.progressListener.onSuccess(currentTask)) {
            KwLogManager.error(logTag, "playProcess -> downFinish -> IO_ERROR");
            setError(DownloadDelegate.ErrorCode.IO_ERROR);
            return Step.FAILED;
        }

        // findFinishedFile and onResult also call this directly and branch on the Step it returns.
        return Step.NOTIFYSUCCESS;
    }

    private Step findFinishedFile() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1853] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14831);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }
        DownloadCacheManager.DownloadSongInfo info = null;
        FinalDownloadTask currentTask = task;
        if (currentTask == null) {
            KwLogManager.error(logTag, "playProcess -> play -> findFinishedFile tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }
        // The local quality may be replaced below, while currentTask.quality keeps the requested
        // one.
        MusicQuality musicQuality = currentTask.quality;
        int auditionOption = ModuleProvider.getSettingManager().getAuditionOption();

        // For PLAY, audition option 1 first tries the cached bitrate-24 copy. It is served only if
        // the user may play its quality, the file is non-empty and the finishing step succeeds;
        // otherwise the regular lookup below runs.
        if (currentTask.type == DownloadProxy.DownType.PLAY) {
            if (auditionOption == 1) { // 24aac 音质 优先
                info = DownloadCacheManager.getDownloadSong(currentTask.music.rid, 24);
                if (info != null) {
                    MusicQuality tmpMusicQuality = MusicQualityUtils.getMusicQuality(info.bitrate);
                    if (canPlayQuality(currentTask.music, tmpMusicQuality)) {
                        currentTask.filePath = info.path;
                        currentTask.bitrate = info.bitrate;
                        currentTask.format = DownloadCacheManager.getMusicKey(currentTask.filePath);
                        totalSize = (int) FileUtils.getFileLength(currentTask.filePath);
                        if (totalSize > 0) {
                            if (downFinish() == Step.NOTIFYSUCCESS) {
                                // After finishing, filePath points at the saved copy, so the start
                                // notice and later reads use it.
                                currentTask.filePath = currentTask.savePath;
                                notifyStart(totalSize, totalSize, currentTask.bitrate, DownloadDelegate.DataSrc.LOCAL_FULL);
                                KwLogManager.infoPlain(logTag, "playProcess -> play -> findFinishedFile NOTIFYSUCCESS 下载 优先 tempTask.tempPath" + currentTask.filePath);
                                return Step.NOTIFYSUCCESS;
                            }
                        }
                    }
                }
            } else if (auditionOption == 2) { // 流畅 音质 优先
                musicQuality = MusicQuality.FLUENT;
            }
        }

        info = DownloadCacheManager.getDownloadSongForType(currentTask.type, musicQuality, currentTask.music.rid);

        // When offline, PLAY with no match falls back to any cached AAC copy of the music.
        if (info == null && currentTask.type == DownloadProxy.DownType.PLAY) {
            if (!NetworkStateUtil.isAvailable()) {
                info = DownloadCacheManager.getCachedAacSong(currentTask.music);
            }
        }

        boolean canPlay = false;
        if (info != null) {
            // TRY always uses a hit, and copies the listen count and server version from the
            // cached online record when one exists.
            if (currentTask.type == DownloadProxy.DownType.TRY) {
                Music onlineBak = DownloadCacheManager.getPlayCacheMusic(currentTask.music.rid);
                if (onlineBak != null) {
                    task.music.listenCount = onlineBak.listenCount;
                    task.music.serverVersion = onlineBak.serverVersion;
                }
                canPlay = true;
                KwLogManager.infoPlain(logTag, "playProcess -> play findFinishedFile TRY == " + info.path);
            } else if (currentTask.type == DownloadProxy.DownType.PLAY) {
                MusicQuality musicQuality1 = MusicQualityUtils.getMusicQuality(info.bitrate);
                if (auditionOption == 3 && musicQuality1 != null && currentTask.quality.ordinal() != musicQuality1.ordinal()) {// 其他音质的缓存不用，走网络播放
                } else {
                    // A bitrate with no known quality also goes through the VIP check.
                    canPlay = canPlayQuality(currentTask.music, musicQuality1);
                }
                KwLogManager.infoPlain(logTag, "playProcess -> play findFinishedFile play == " + info.path + "  " + (musicQuality1 == null ? "空" : musicQuality1));
            } else if (currentTask.type == DownloadProxy.DownType.SONG) {
                MusicQuality musicQuality1 = MusicQualityUtils.getMusicQuality(info.bitrate);
                // SONG accepts only an exact quality match; any other cached quality is downloaded
                // again.
                if (musicQuality1 != null && currentTask.quality.ordinal() == musicQuality1.ordinal()) {
                    canPlay = true;
                    KwLogManager.infoPlain(logTag, "playProcess -> play findFinishedFile song == " + info.path);
                } else {
                    KwLogManager.infoPlain(logTag, "playProcess -> play findFinishedFile 下载，存在缓存 音质不同 重新下载 ");
                }
            }
        } else {
            KwLogManager.infoPlain(logTag, "playProcess -> play findFinishedFile 没有找到缓存");
        }

        if (canPlay) {
            currentTask.filePath = info.path;
            currentTask.bitrate = info.bitrate;
            currentTask.format = DownloadCacheManager.getMusicKey(currentTask.filePath);
            totalSize = (int) FileUtils.getFileLength(currentTask.filePath);
            // An empty file or a failed finishing step ends in FAILED instead of falling back to
            // the network.
            if (totalSize > 0 && downFinish() != Step.FAILED) {
                currentTask.filePath = currentTask.savePath;
                notifyStart(totalSize, totalSize, currentTask.bitrate, DownloadDelegate.DataSrc.LOCAL_FULL);
                return Step.NOTIFYSUCCESS;
            } else {
                KwLogManager.error(logTag, StringUtils.format("playProcess -> play findFinishedFile task totalSize:%s Step:%s", totalSize, step));
                return Step.FAILED;
            }
        }
        // No usable finished copy exists, so look for a partial one.
        return Step.FIND_PART_FILE;
    }

    private Step findPartFile() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1854] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14838);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }
        // The network is checked before touching files; no network and Wi-Fi-only blocking each
        // fail the task with their own code.
        if (!NetworkStateUtil.isAvailable()) {
            KwLogManager.error(logTag, "playProcess -> findPartFile -> NO_NET");
            setError(DownloadDelegate.ErrorCode.NO_NET);
            return Step.FAILED;
        }

        if (NetworkStateUtil.isOnlyWifiBlocked()) {
            KwLogManager.error(logTag, "playProcess -> findPartFile -> ONLYWIFI");
            setError(DownloadDelegate.ErrorCode.ONLYWIFI);
            return Step.FAILED;
        }

        FinalDownloadTask currentTask = task;
        if (currentTask == null) {
            KwLogManager.infoPlain(logTag, "playProcess -> findPartFile -> findPartFile tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }

        // Candidate partial file from the cache for this type, quality and rid. When there is
        // none, the task's current path is kept.
        String tempPath = DownloadCacheManager.getDownloadFilePath(currentTask.type, currentTask.quality, currentTask.music.rid);
        if (TextUtils.isEmpty(tempPath)) {
            tempPath = currentTask.filePath;
        } else {
            // When both a different current file and a candidate exist, the one with the larger
            // ratio of the value in its info file to its length wins. Example: current 300,000 /
            // 1,000,000 = 0.3 against candidate 200,000 / 800,000 = 0.25 keeps the current file.
            if (!TextUtils.isEmpty(currentTask.filePath) && !currentTask.filePath.equals(tempPath)) {
                long tempFileSize = FileUtils.getFileLength(currentTask.filePath);
                KwLogManager.infoPlain(logTag, "playProcess -> findPartFile -> findPartFile tempSize :" + tempFileSize);

                if (tempFileSize != 0) {
                    long tempSize = FileUtils.getFileLength(tempPath);
                    boolean replaced = DownloadCacheManager.readBitrateFromFile(DownloadCacheManager.getInfoFile(currentTask.filePath)) / (float) tempFileSize > DownloadCacheManager.readBitrateFromFile(DownloadCacheManager.getInfoFile(tempPath)) / (float) tempSize;

                    if (replaced) {
                        tempPath = currentTask.filePath;
                    } else {
                        // The candidate wins here, so fileWriter is dropped, as it is when the
                        // current file is empty.
                        currentTask.fileWriter = null;
                    }
                } else {
                    currentTask.fileWriter = null;
                }
            }
        }
        // Format and bitrate are derived again from the chosen path before the anti-stealing
        // request.
        currentTask.filePath = tempPath;
        if (!TextUtils.isEmpty(currentTask.filePath)) {
            currentTask.format = DownloadCacheManager.getMusicKey(currentTask.filePath);
            currentTask.bitrate = DownloadCacheManager.parseBitrateFromPath(currentTask.filePath);
        }

        return Step.ANTISTEALING;
    }

    /**
     * 防盗链任务工厂
     */
    public AntiStealing createAntiStealingTask(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1855] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 14843);
            if (result.isSupported) {
                return (AntiStealing) result.result;
            }
        }
        // Types not listed below yield null, which doAntiStealing turns into an OTHERS failure.
        if (task == null) {
            return null;
        }

        AntiStealing antiStealing = null;

        // Each variant gets this core as its listener and the handler's Handler, so its result
        // reaches onResult.
        switch (task.type) {
            case TYPE_2496:
                antiStealing = new Music2496AntiStealingTask(this, handler.getHandler());
                break;
            case PLAY:
            case SONG:
            case PREFETCH:
                antiStealing = new MusicAntiStealingTask(this, handler.getHandler());
                break;
            case TRY:
                antiStealing = new TryMusicAntiStealingTask(this, handler.getHandler());
                break;
            case TYPE_51VOICE:
                antiStealing = new DirectAntiStealing(this, handler.getHandler());
                break;
            case DOWNMV:
            case VIDEO:
                antiStealing = new VideoAntiStealingTask(this, handler.getHandler());
                break;
        }
        return antiStealing;
    }

    public FinalDownloadTask getTask() {
        return task;
    }

    // 依次执行各步骤，直到需要等待
    public void runStateMachine() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1853] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14829);
            if (result.isSupported) {
                return;
            }
        }
        // A handler returns WAITING when an async call or a stop is pending; step keeps its
        // previous value and the loop exits until a callback re-enters it.
        while (true) {
            Step next = processCurrentStep();
            if (next == Step.WAITING) {
                return;
            }
            step = next;
        }
    }

    public Step realDownload() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1855] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14846);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }

        DownloadRequest currentTask = task;
        if (currentTask == null) {
            KwLogManager.error(logTag, "playProcess -> realDownload tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }
        if (!NetworkStateUtil.isAvailable()) {
            KwLogManager.error(logTag, "playProcess -> realDownload NO_NET");
            setError(DownloadDelegate.ErrorCode.NO_NET);
            return Step.FAILED;
        }

        int fileBitrate;

        // The value stored in the info file is the resume offset. When it is positive and equals
        // getFileBitrate for the path, the file is already complete and the transfer is skipped.
        tempFile = DownloadCacheManager.getInfoFile(currentTask.filePath);
        if (tempFile != null) {
            fileBitrate = DownloadCacheManager.readBitrateFromFile(tempFile);
            downloadedSize = fileBitrate;
            if (fileBitrate > 0 && fileBitrate == DownloadCacheManager.getFileBitrate(currentTask.filePath)) {
                KwLogManager.infoPlain(logTag, "playProcess -> realDownload -> DOWNFINISH");
                return Step.DOWNFINISH;
            }
        } else {
            fileBitrate = 0;
        }

        String path = FileUtils.getParentPath(currentTask.filePath);
        if (!FileUtils.pathExists(path)) {
            FileUtils.createDirectory(path);
        }

        // Requires the base free space plus 1 MiB before opening a connection.
        if (hasInsufficientSpace(1 * 1024 * 1024)) {
            setError(DownloadDelegate.ErrorCode.NOSPACE);
            KwLogManager.error(logTag, "playProcess -> realDownload -> NOSPACE");
            return Step.FAILED;
        }

        KwLegacyLog.traceLegacy(logTag, "realDownload 008 retryTimes:" + Integer.toString(retryTimes));

        // Reset so startHttpDownload opens a new session; fileBitrate is passed on as the starting
        // offset.
        requestTime = 0;
        return startHttpDownload(fileBitrate);
    }

    public void setError(DownloadDelegate.ErrorCode errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(errorCode, this, 14866);
            if (result.isSupported) {
                return;
            }
        }
        // Keeps the current extraInfo; setErrorWithInfo replaces both the code and the info.
        setErrorWithInfo(errorCode, extraInfo);
    }

    public void setErrorWithInfo(DownloadDelegate.ErrorCode errorCode, ErrorExtraInfo info) {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{errorCode, info}, this, 14867);
            if (result.isSupported) {
                return;
            }
        }

        this.errorCode = errorCode;
        extraInfo = info;
        KwLegacyLog.warnLegacy(logTag, "down failed,err=" + errorCode + " extraInfo: " + info);
    }

    public void start(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1852] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 14823);
            if (result.isSupported) {
                return;
            }
        }
        // Stored before the null check, so start(null) drops the previous task reference without
        // running clear.
        this.task = task;
        if (task == null) {
            KwLogManager.infoPlain(logTag, "playProcess -> start ->  null return");
            return;
        }
        try {
            // cancelled is set to true here and back to false by clear.
            task.cancelled = true;
            if (task.progressListener == null) {
                // When the caller gave none, a strategy chosen by type supplies the temp path, the
                // target path and the success handling.
                task.progressListener = DownloadStrategyFactory.getStrategy(task.type);
            }
            // Checks run in this order: the space limit for SONG, the SD card when A-mode is on, a
            // cache lookup for music tasks, or a direct download from url into a temp path.
            if (task.type == DownloadProxy.DownType.SONG && isOutOfLimitSpace()) {
                setError(DownloadDelegate.ErrorCode.LIMIT_SPACE);
                step = Step.FAILED;
            } else if (SwordFeatureConfig.isAModeEnabled() && !StorageUtils.isSdCardMounted()) {
                setError(DownloadDelegate.ErrorCode.NO_SDCARD);
                step = Step.FAILED;
            } else if (task.music != null) {
                step = Step.FIND_FINISHED_FILE;
            } else if (task.url != null) {
                if (TextUtils.isEmpty(task.filePath)) {
                    task.filePath = task.progressListener.getTempPath(task);
                }
                step = Step.REALDOWNLOAD;
            }
            // Each start begins with no retries used.
            retryTimes = 0;
        } catch (Throwable e) {
            KwLogManager.error(logTag, "playProcess -> start ->  e:" + e.getMessage());
        }

        // Runs even if a check above threw, using whatever step is set.
        runStateMachine();
    }

    public void startProgressTimer() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1852] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14820);
            if (result.isSupported) {
                return;
            }
        }
        // Turns on the stall check before the timer starts.
        lastActivityTime = System.currentTimeMillis();
        MessageDispatcher.getInstance().removeHandlerListener(handler.getHandler(), new MessageDispatcher.MessageTask() {

            @Override
            public void call() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[1781] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14252);
                    if (result.isSupported) {
                        return;
                    }
                }
                // Starts the timer that drives onTick with 500.
                timer.startSafe(500, false);
            }
        });
    }

    public void stop() {

        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1853] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14826);
            if (result.isSupported) {
                return;
            }
        }
        // Unlike autoStop, this does not call onTaskStop.
        KwLogManager.infoPlain(logTag, "stop");
        clear();
    }

    public boolean isPlayType(FinalDownloadTask task) {
        // Only these three types take the proxy path on the first retry.
        return task.type == DownloadProxy.DownType.PLAY || task.type == DownloadProxy.DownType.SONG || task.type == DownloadProxy.DownType.RADIO;
    }

    @Override
    public void onResponse(HttpSession session, int totalSize, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 6 & 1) > 0) {
            SwordProxyResult resulta = SwordProxy.proxyMoreArgs(new Object[]{session, totalSize, result}, this, 14871);
            if (resulta.isSupported) {
                return;
            }
        }

        KwLegacyLog.traceLegacy("Tag", "IHttpNotifyStart totalSize: " + totalSize);
        FinalDownloadTask currentTask = task;
        if (currentTask == null) {
            KwLogManager.infoPlain(logTag, "IHttpNotifyStart tempTask==null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            step = Step.FAILED;
            runStateMachine();
            return;
        }

        notifyResult(result);

        KwLegacyLog.traceLegacy(logTag, "down start");

        // Needs the base free space plus the announced size: a 3,000,000-byte file needs 8,242,880
        // bytes unless a max cache size is set.
        if (hasInsufficientSpace(totalSize)) {
            setError(DownloadDelegate.ErrorCode.NOSPACE);
            step = Step.FAILED;
            runStateMachine();
            return;
        } else if (tempFile == null || !tempFile.exists()) {
            // A fresh download gets a new info file, while a resumed one keeps its existing file.
            tempFile = DownloadCacheManager.createInfoFile(currentTask.filePath, currentTask.type, totalSize);
        }

        // Only the first attempt announces the start. btr is 0 when no anti-stealing result is
        // set, and LOCAL_PART marks a resume from a non-zero offset.
        if (currentTask.downloadDelegate != null && retryTimes == 0) {
            notifyStart(totalSize, downloadedSize, currentTask.fileWriter == null ? 0 : currentTask.bitrate, downloadedSize > 0 ? DownloadDelegate.DataSrc.LOCAL_PART : DownloadDelegate.DataSrc.NET);
        }

        this.totalSize = totalSize;

        KwLogManager.infoPlain("musiclog", "测试播放 timer start");

        // Samples are zeroed so the speed estimate restarts with this response.
        for (int i = 0; i < speedSamples.length; i++) {
            speedSamples[i] = 0;
        }
        speedIndex = 0;
    }

    @Override
    public void onFailed(HttpSession session, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1859] >> 3 & 1) > 0) {
            SwordProxyResult resulta = SwordProxy.proxyMoreArgs(new Object[]{session, result}, this, 14876);
            if (resulta.isSupported) {
                return;
            }
        }
        KwLegacyLog.errorLegacy("Tag", "IHttpNotifyFailed");
        // Failure state is recorded before deciding, so a retry starts without the failed session.
        this.session = null;
        lastActivityTime = 0;
        setLastResult(result);
        extraInfo = new ErrorExtraInfo();
        extraInfo.setHttpResult(result);

        if (session != null) {
            session.release();
        }

        // Code -6 maps to FILE_IO_ERROR below.
        boolean ioError = result != null && result.code == -6;
        boolean noSpace = hasInsufficientSpace(16 * 1024);
        // Retries happen at most twice, so a task gets up to three attempts; IO failures, 403 or
        // 404, and low space are never retried. Example: the first failure makes retryTimes 1, and
        // play types then go through the proxy; the second makes it 2 and retries directly; the
        // third fails the task.
        if (!ioError && !isLinkExpired(result) && !noSpace && retryTimes < 2) {
            if (timer != null) {
                timer.stop();
            }

            retryTimes++;

            Log.e("Tag", "retry,retryTimes=" + retryTimes + " ip " + AppSettings.ip + " local ip: " + AppSettings.getLocalIp()
                    + " type:" + NetworkStateUtil.getNetworkType() + " statuscode: " + result.code + " url302:" + result.url302 + " url: " + result.url
                    + " " + result.targetIP + " " + result.serverIP);
            step = Step.REALDOWNLOAD;
            runStateMachine();
            return;
        }

        // Low space takes priority over the other codes. IO and network failures also write the
        // code's ordinal into result.err and report the request.
        if (noSpace) {
            KwLegacyLog.errorLegacy(logTag, "IHttpNotifyFailed NOSPACE");
            setError(DownloadDelegate.ErrorCode.NOSPACE);
        } else {
            KwLegacyLog.errorLegacy(logTag, "IHttpNotifyFailed NET_ERROR");
            if (ioError) {
                setError(DownloadDelegate.ErrorCode.FILE_IO_ERROR);
                if (result != null) {
                    result.err = DownloadDelegate.ErrorCode.FILE_IO_ERROR.ordinal();
                }
            } else {
                setError(DownloadDelegate.ErrorCode.NET_ERROR);
                if (result != null) {
                    result.err = DownloadDelegate.ErrorCode.NET_ERROR.ordinal();
                }
            }
            CgiRequestLog.report(new CgiRequestLog.Builder("CDN_REQUEST")
                    .putHttpResult(result)
                    .putDownType(task.type.name())
                    .putHostIp(result.targetIP)
                    .putMusicRid((task.music == null ? 0 : task.music.rid)));
        }
        step = Step.FAILED;
        runStateMachine();
    }

    @Override
    public void onData(HttpSession session, int totalSize, int offsetSize, byte[] data, int length) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1859] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{session, totalSize, offsetSize, data, length}, this, 14874);
            if (result.isSupported) {
                return;
            }
        }

        // Data is ignored while the app exits.
        if (App.isExiting()) {
            return;
        }
        FinalDownloadTask currentTask = task;

        if (currentTask != null) {
            // A repeated offset is dropped, so the info file is written once per offset.
            if (lastUpdateSize == offsetSize) {
                KwLogManager.infoPlain(logTag, "IHttpNotifyProgress currentSize == lastUpdateCurrentSize");
                return;
            }

            DownloadCacheManager.saveInfoFile(tempFile, currentTask.type, offsetSize);
            lastUpdateSize = offsetSize;
            downloadedSize = offsetSize;
            // Up to 5% of the total, progress goes straight to the delegate; after that the timer
            // started with 100 takes over. Example: with 1,000,000 bytes total, offset 50,000
            // notifies directly, and 50,001 starts the timer if a session exists.
            if (offsetSize * 20 <= totalSize) {
                notifyDownloadProgress();
            } else {
                if (timer != null && !timer.isRunning() && this.session != null) {
                    timer.start(100);
                }
            }
        }
    }

    @Override
    public void onSuccess(HttpSession session, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1859] >> 4 & 1) > 0) {
            SwordProxyResult resulta = SwordProxy.proxyMoreArgs(new Object[]{session, result}, this, 14877);
            if (resulta.isSupported) {
                return;
            }
        }
        // Only reports the result; completion is handled in onFinish.
        notifyResult(result);
    }

    @Override
    public void onResult(AntiStealing antiStealing, boolean success, String message, AntiStealingResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 4 & 1) > 0) {
            SwordProxyResult resulta = SwordProxy.proxyMoreArgs(new Object[]{antiStealing, success, message, result}, this, 14869);
            if (resulta.isSupported) {
                return;
            }
        }
        KwLegacyLog.traceLegacy(logTag, "onAntiStealingFinished success downloadcore ");
        final FinalDownloadTask currentTask = task;
        if (currentTask == null) {
            KwLogManager.infoPlain(logTag, "onAntiStealingFinished tempTask==null");
            return;
        }

        // The anti-stealing HTTP result becomes extraInfo whether or not the request succeeded.
        if (antiStealing.getResult() != null) {
            extraInfo = new ErrorExtraInfo();
            extraInfo.setHttpResult(antiStealing.getResult());
        }

        if (success) {
            KwLegacyLog.traceLegacy(logTag, "playProcess ->  请求防盗链成功 Antistealing success: " + result.url);

            // The anti-stealing result is kept on the task as fileWriter; onResponse uses its
            // presence to decide which bitrate to report.
            currentTask.fileWriter = result;
            currentTask.url = UrlUtils.normalize(result.url);
            currentTask.format = result.format;
            currentTask.bitrate = result.bitrate;

            task.music.serverVersion = result.getServerVersion();
            task.music.listenCount = result.getListenCount();
            // The key is saved against the rid together with the bitrate and format just resolved.
            EKeyUtil.saveEKey(result.ekey, task.music.rid, task.bitrate, task.format);

            MusicQuality musicQuality = currentTask.quality;
            int auditionOption = ModuleProvider.getSettingManager().getAuditionOption();
            DownloadCacheManager.DownloadSongInfo info = null;
            // Repeats findFinishedFile's cache checks, now matching on the resolved bitrate as
            // well. On a hit, the task is served from cache with no network transfer.
            if (currentTask.type == DownloadProxy.DownType.PLAY) {
                if (auditionOption == 1) { // 24aac 音质 优先
                    info = DownloadCacheManager.getDownloadSong(currentTask.music.rid, 24);
                    if (info != null) {
                        MusicQuality tmpMusicQuality = MusicQualityUtils.getMusicQuality(info.bitrate);
                        if (canPlayQuality(currentTask.music, tmpMusicQuality)) {
                            currentTask.filePath = info.path;
                            currentTask.bitrate = info.bitrate;
                            currentTask.format = DownloadCacheManager.getMusicKey(currentTask.filePath);
                            totalSize = (int) FileUtils.getFileLength(currentTask.filePath);
                            if (totalSize > 0) {
                                if (downFinish() == Step.NOTIFYSUCCESS) {
                                    currentTask.filePath = currentTask.savePath;
                                    notifyStart(totalSize, totalSize, currentTask.bitrate, DownloadDelegate.DataSrc.LOCAL_FULL);
                                    KwLogManager.infoPlain(logTag, "playProcess -> onAntiStealingFinished play 下载 优先 tempTask.tempPath" + currentTask.filePath);
                                    step = Step.NOTIFYSUCCESS;
                                    runStateMachine();
                                    return;
                                }
                            }
                        }
                    }
                } else if (auditionOption == 2) { // 流畅 音质 优先
                    musicQuality = MusicQuality.FLUENT;
                }
            }
            info = DownloadCacheManager.findDownloadSong(currentTask.type, musicQuality, currentTask.music.rid, currentTask.bitrate);
            boolean canPlay = false;
            if (info != null) {
                if (currentTask.type == DownloadProxy.DownType.TRY) {
                    canPlay = true;
                    KwLogManager.infoPlain(logTag, "playProcess -> findFinishedFile 防盗链之后TRY == " + info.path);
                } else if (currentTask.type == DownloadProxy.DownType.PLAY) {
                    MusicQuality musicQuality1 = MusicQualityUtils.getMusicQuality(info.bitrate);
                    if (auditionOption == 3 && musicQuality1 != null && currentTask.quality.ordinal() != musicQuality1.ordinal()) {// 其他音质的缓存不用，走网络播放
                    } else {
                        canPlay = canPlayQuality(currentTask.music, musicQuality1);
                    }
                    KwLogManager.infoPlain(logTag, "playProcess -> findFinishedFile 防盗链之后play == " + info.path + "  " + (musicQuality1 == null ? "空" : musicQuality1));
                } else if (currentTask.type == DownloadProxy.DownType.SONG) {
                    MusicQuality musicQuality1 = MusicQualityUtils.getMusicQuality(info.bitrate);
                    if (musicQuality1 != null && currentTask.quality.ordinal() == musicQuality1.ordinal()) {
                        canPlay = true;
                        KwLogManager.infoPlain(logTag, "playProcess -> findFinishedFile 防盗链之后song == " + info.path);
                    } else {
                        KwLogManager.infoPlain(logTag, "playProcess -> findFinishedFile 防盗链之后下载，存在缓存 音质不同 重新下载 ");
                    }
                }
            } else {
                KwLogManager.infoPlain(logTag, "playProcess -> findFinishedFile 防盗链之后没有找到缓存");
            }

            if (canPlay) {
                currentTask.filePath = info.path;
                currentTask.bitrate = info.bitrate;
                currentTask.format = DownloadCacheManager.getMusicKey(currentTask.filePath);
                totalSize = (int) FileUtils.getFileLength(currentTask.filePath);
                if (totalSize > 0 && downFinish() != Step.FAILED) {
                    currentTask.filePath = currentTask.savePath;
                    notifyStart(totalSize, totalSize, currentTask.bitrate, DownloadDelegate.DataSrc.LOCAL_FULL);
                    step = Step.NOTIFYSUCCESS;
                } else {
                    KwLogManager.error(logTag, "playProcess ->" + StringUtils.format("findFinishedFile task totalSize:%s Step:%s", totalSize, step) + "Step.FAILED");
                    step = Step.FAILED;
                }
            } else {
                // No playable cache: stale variants are deleted and a download path is chosen,
                // from the cache manager or else the strategy's temp path. A different previous
                // file is deleted asynchronously.
                deleteStaleFiles(currentTask);
                String tempPath = DownloadCacheManager.getDownloadTaskPath(currentTask);
                if (TextUtils.isEmpty(tempPath)) {
                    tempPath = currentTask.progressListener.getTempPath(currentTask);
                }
                if (!TextUtils.isEmpty(currentTask.filePath) && !tempPath.equals(currentTask.filePath)) {
                    DownloadCacheManager.deleteDownloadAsync(currentTask.filePath);
                }
                currentTask.filePath = tempPath;
                step = Step.REALDOWNLOAD;
            }
        } else {
            KwLogManager.error(logTag, "playProcess ->  Antistealing failed");
            setError(DownloadDelegate.ErrorCode.ANTISTEALING_FAILED);
            step = Step.FAILED;
        }
        // Every branch except the early return for the preferred cached copy resumes the loop
        // here.
        runStateMachine();
    }

    @Override
    public void onFinish(HttpSession session, HttpResult result) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1859] >> 2 & 1) > 0) {
            SwordProxyResult resulta = SwordProxy.proxyMoreArgs(new Object[]{session, result}, this, 14875);
            if (resulta.isSupported) {
                return;
            }
        }
        KwLegacyLog.errorLegacy("Tag", "IHttpNotifyFinish");

        KwLegacyLog.traceLegacy(logTag, "down finish ip " + AppSettings.ip
                + " local ip: " + AppSettings.getLocalIp()
                + " type:" + NetworkStateUtil.getNetworkType() + " statuscode: " + result.code
                + " url302:" + result.url302 + " url: " + result.url);

        DownloadRequest task = this.task;
        if (task == null) {
            KwLogManager.infoPlain(logTag, "IHttpNotifyFinish tempTask==null");
            return;
        }
        // A body whose first bytes contain text markers is rejected: the file is deleted and
        // handled as a failure, which may still be retried.
        if (!checkDataValid()) {
            FileUtils.deletePath(task.filePath);
            KwLegacyLog.errorLegacy(logTag, "IHttpNotifyFinish checkData fail");
            onFailed(session, result);
        } else {
            setLastResult(result);
            extraInfo = new ErrorExtraInfo();
            extraInfo.setHttpResult(result);
            this.session = null;
            lastActivityTime = 0;
            // A valid body moves on to finishing the saved file.
            step = Step.DOWNFINISH;
            CgiRequestLog.report(new CgiRequestLog.Builder("CDN_REQUEST")
                    .putHttpResult(result)
                    .putDownType(this.task.type.name())
                    .putHostIp(result.targetIP)
                    .putMusicRid((this.task.music == null ? 0 : this.task.music.rid)));
            runStateMachine();
        }
    }

    @Override
    public void onProxyResult(HttpSession session, HttpResult result, ProxyType proxyType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1859] >> 5 & 1) > 0) {
            SwordProxyResult resulta = SwordProxy.proxyMoreArgs(new Object[]{session, result, proxyType}, this, 14878);
            if (resulta.isSupported) {
                return;
            }
        }
        // Only kept as lastResult for later error detail.
        setLastResult(result);
    }

    public Step startHttpDownload(int fileBitrate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1855] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(fileBitrate, this, 14848);
            if (result.isSupported) {
                return (Step) result.result;
            }
        }
        FinalDownloadTask currentTask = this.task;
        if (currentTask == null) {
            KwLogManager.error(logTag, "playProcess -> _realDownload -> tempTask == null");
            setError(DownloadDelegate.ErrorCode.OTHERS);
            return Step.FAILED;
        }

        // Stays off until startProgressTimer turns it on once the request is issued.
        lastActivityTime = 0;
        if (requestTime == 0) {
            // Only the first retry of PLAY, SONG or RADIO goes through the proxy.
            boolean playMode = retryTimes == 1 && isPlayType(currentTask);
            session = new HttpSession();
            session.setNotifyHandler(handler.getHandler());

            if (playMode) {
                String host = HttpUtil.getHost(this.task.url);
                // Sends the original host as the Host header and attaches the origin URL, with a
                // flag set when the download starts at offset 0.
                session.addHeader("Host", host);
                session.setProxy(host, IHttpNotifyEx.ProxyType.RESUA_PROXY);
                session.setOriginUrl(fileBitrate == 0, currentTask.url);
                KwLogManager
                        .info(logTag, "playProcess ->  _realDownload -> 正在播放代理地址:" + buildResuaProxyUrl());

                // fileBitrate is the resume offset, and this core receives the session's
                // callbacks.
                session.asyncDownload(buildResuaProxyUrl(), fileBitrate, this.task.filePath, this);
            } else {
                KwLogManager.infoPlain(logTag, "playProcess ->  _realDownload -> asyncDownload:" + currentTask.url);
                session.asyncDownload(currentTask.url, fileBitrate, currentTask.filePath, this);
            }

            startProgressTimer();
        }

        return Step.WAITING;
    }

    @Override
    public void onTick(ElapsedTimer elapsedTimer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(elapsedTimer, this, 14872);
            if (result.isSupported) {
                return;
            }
        }

        // Progress is sampled first, so the stall check sees a fresh speedKb.
        notifyDownloadProgress();

        checkDownloadTimeout();
    }

    public boolean checkDataValid() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1858] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14868);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final FinalDownloadTask tempTask = this.task;
        if (tempTask == null) {
            KwLogManager.infoPlain(logTag, "notifyDelegate tempTask == null");
            // With no task, or when the file cannot be read, the data counts as valid.
            return true;
        }

        try {
            FileInputStream fis = new FileInputStream(new File(tempTask.filePath));
            try {
                // Reads at most 50 bytes, fewer if fewer are available; "html", "http" or "style"
                // anywhere in them rejects the file.
                String head = IoUtils.readString(fis, Math.min(fis.available(), 50)).toString();
                KwLegacyLog.errorLegacy(logTag, "checkData head is " + head);
                if (head.indexOf("html") != -1 || head.indexOf("http") != -1) {
                    return false;
                }
                if (head.indexOf("style") != -1) {
                    return false;
                }
            } finally {
                fis.close();
            }
            return true;
        } catch (Throwable ex) {
            KwLogManager.errorWithCause(logTag, " m:checkData ", ex);
        }

        return true;
    }

    public void clear() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1853] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14828);
            if (result.isSupported) {
                return;
            }
        }
        // The reset runs inside a dispatched MessageTask, so the fields keep their values until it
        // executes.
        MessageDispatcher.getInstance().removeHandlerListener(handler.getHandler(), new MessageDispatcher.MessageTask() {

            @Override
            public void call() {
                byte[] innerSwitches = SwordSwitches.switches1;
                if (innerSwitches != null && (innerSwitches[1755] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 14043);
                    if (result.isSupported) {
                        return;
                    }
                }
                KwLogManager.infoPlain(logTag, "clear");
                timer.stop();
                lastActivityTime = 0;
                if (session != null) {
                    session.cancel();
                    session = null;
                }
                if (antiStealingTask != null) {
                    // The anti-stealing task is cancelled but stays referenced by the field.
                    antiStealingTask.cancel();
                }
                if (task != null) {
                    task.cancelled = false;
                    task = null;
                }
                tempFile = null;

                // Resets the code to SUCCESS while keeping extraInfo; step goes back to WAITING.
                setError(DownloadDelegate.ErrorCode.SUCCESS);
                totalSize = 0;
                downloadedSize = 0;
                step = Step.WAITING;
                stopped = false;
            }
        });
    }

    /**
     * One unit of delegate work, run inline or through MessageDispatcher by notifyDelegate.
     */
    static interface NotifyTask {
        public void execute();
    }

    /**
     * Receives the task when the machine stops itself after success or failure.
     */
    public static interface TaskCallback {
        void onTaskStop(FinalDownloadTask task);
    }

    /**
     * Steps of the machine. WAITING ends runStateMachine's loop without being stored, and
     * DOWNPARTFINISH only logs before leading to AUTOSTOP.
     */
    public static enum Step {
        FIND_FINISHED_FILE,
        FIND_PART_FILE,

        ANTISTEALING,
        REALDOWNLOAD,

        DOWNFINISH,
        NOTIFYSUCCESS,
        FAILED,
        WAITING,
        AUTOSTOP,

        DOWNPARTFINISH;
    }
}
