/*
 * Plays one chapter per call through the inherited player. playLocal plays a stored file;
 * playOnline plays a known URL, or first resolves one through AntiStealingUrlLoader and starts
 * playback in the callback. Both bump playSerial so a late URL result for an earlier request is
 * dropped. start clears the one-shot seek position, prepares the dispatcher, restarts a one-second
 * timer whose onTick reports progress, and calls play2. format, bitrate and localFile are kept for
 * fillPlayLogInfo.
 */
package cn.zenrevik.changtingkit.core.play.ijkplayer;

import android.os.Handler;
import android.text.TextUtils;

import app.base2.ThreadMessageHandler;
import app.model.FileEntry;
import app.model.StatusCallback;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.core.play.download.antistealing.AntiStealingUrlLoader;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.service.AbstractPlayController;
import cn.zenrevik.service.PlayStateDispatcher;
import cn.zenrevik.service.PlayStateNotifier;
import cn.zenrevik.service.remote.ContentPlayDelegate;
import cn.zenrevik.service.remote.kwplayer.PlayLogInfo;

import java.io.IOException;

/**
 * 播放一个听书章节：本地文件直接播放；在线章节先经防盗链接口取得音频地址，再交给播放器边下边播。
 * 播放状态经 PlayStateNotifier 报给 ContentPlayDelegate；播放中每秒报一次进度。
 */
public class PlayerController extends AbstractPlayController implements ElapsedTimer.TickListener {

    private static final String TAG = "CtPlayerController";

    /**
     * One notifier shared by every dispatcher that getDelegate creates, so the content delegate
     * set on it receives all states.
     */
    private final PlayStateNotifier playStateNotifier = new PlayStateNotifier();
    /** 起播位置，-1 表示按 play 时给的位置 */
    private int seekPosition = -1;
    /** 每次开始播放加一，用来丢弃过时的地址请求结果 */
    private int playSerial = 0;
    private boolean localFile = false;
    private String format;
    private int bitrate;
    private ElapsedTimer progressTimer;

    public PlayerController(int playerType) {
        super(playerType);
    }

    @Override
    public PlayStateDispatcher getDelegate() {
        // Builds a new dispatcher on each call, all wrapping the same notifier.
        return new PlayStateDispatcher(playStateNotifier);
    }

    public void setContentDelegate(ContentPlayDelegate delegate) {
        playStateNotifier.setDelegate(delegate);
    }

    public void setSeekPosition(int position) {
        this.seekPosition = position;
    }

    private int startPosition(int startPos) {
        // A set seekPosition wins; otherwise a negative start clamps to 0. E.g. seekPosition 30000
        // with startPos 5000 gives 30000; seekPosition -1 with startPos -20 gives 0.
        return seekPosition >= 0 ? seekPosition : Math.max(startPos, 0);
    }

    /**
     * 播放已下载到本地的章节（chapter.mFilePath）。
     */
    public PlayDelegate.ErrorCode playLocal(BookBean book, ChapterBean chapter, int startPos) {
        // Incremented before validation, so even a failed local play discards a pending online URL
        // result.
        playSerial++;
        if (chapter == null || TextUtils.isEmpty(chapter.mFilePath) || !FileUtils.pathExists(chapter.mFilePath)) {
            return PlayDelegate.ErrorCode.FILENOTEXIST;
        }
        KwLogManager.infoPlain(TAG, "playLocal " + chapter.mName + " " + chapter.mFilePath);
        localFile = true;
        // The format for the play log comes from the file name, and the bitrate comes from the
        // chapter.
        format = formatOf(chapter.mFilePath);
        bitrate = chapter.mBitrate;
        return start(chapter.mFilePath, startPosition(startPos));
    }

    /**
     * 在线播放：先取音频地址，取到后在播放线程上开始播放；取地址失败时报 NETWORK_ERROR_ANTISTEALING。
     */
    public PlayDelegate.ErrorCode playOnline(BookBean book, final ChapterBean chapter, int startPos) {
        // Captured for the callback; any later playLocal or playOnline changes playSerial, and
        // this request's result is then ignored.
        final int serial = ++playSerial;
        if (chapter == null || chapter.mRid <= 0) {
            return PlayDelegate.ErrorCode.NO_HTTP_URL;
        }
        if (!NetworkStateUtil.isAvailable()) {
            return PlayDelegate.ErrorCode.NO_NETWORK;
        }
        localFile = false;
        bitrate = chapter.mBitrate;
        final int position = startPosition(startPos);
        KwLogManager.infoPlain(TAG, "playOnline " + chapter.mName + " rid " + chapter.mRid);
        // A known download URL skips the anti-stealing request and starts playback synchronously.
        if (!TextUtils.isEmpty(chapter.mDownloadUrl)) {
            return start(chapter.mDownloadUrl, position);
        }
        ThreadMessageHandler messageHandler = getMessageHandler();
        // The loader gets the message thread's handler when there is one, and null otherwise.
        Handler handler = messageHandler == null ? null : messageHandler.getHandler();
        new AntiStealingUrlLoader(handler).onResult(ChangtingUrlBuilder.getSongUrl(chapter.mRid, "mp3|aac", "128kmp3"),
                new StatusCallback() {
                    @Override
                    public void onStatus(boolean success, String desc, FileEntry entry) {
                        if (serial != playSerial) {
                            // 已开始播放别的章节
                            return;
                        }
                        if (!success || entry == null || TextUtils.isEmpty(entry.path)) {
                            KwLogManager.warn(TAG, "anti stealing failed: " + desc);
                            // This failure arrives after playOnline already returned SUCCESS, so
                            // it is visible only through the notifier, as the error code's
                            // ordinal.
                            playStateNotifier.notifyFailed(PlayDelegate.ErrorCode.NETWORK_ERROR_ANTISTEALING.ordinal(), null);
                            return;
                        }
                        format = entry.name;
                        // A positive entry.size replaces the chapter's bitrate; otherwise the
                        // value set from the chapter stays.
                        if (entry.size > 0) {
                            bitrate = entry.size;
                        }
                        PlayDelegate.ErrorCode ec = start(entry.path, position);
                        if (ec != PlayDelegate.ErrorCode.SUCCESS) {
                            playStateNotifier.notifyFailed(ec.ordinal(), null);
                        }
                    }
                });
        // SUCCESS here only means the URL request was issued; playback starts, or fails, later in
        // the callback.
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    /**
     * 下载文件名为 "tingshu.书id.章节id.格式.扩展名"，取其中的格式。
     */
    private static String formatOf(String filePath) {
        // E.g. tingshu.5.7.aac.audio splits into five parts and yields aac; a name with no dot
        // yields null.
        String[] parts = new java.io.File(filePath).getName().split("\\.");
        return parts.length >= 2 ? parts[parts.length - 2] : null;
    }

    private PlayDelegate.ErrorCode start(String path, int position) {
        // Cleared so that a position set through setSeekPosition applies to one start only.
        seekPosition = -1;
        setPreparing(false);
        getDelegate().prepare();
        // Created once and restarted with a 1000 ms period on every start, since onTick may have
        // stopped it.
        if (progressTimer == null) {
            progressTimer = new ElapsedTimer(this);
        }
        progressTimer.start(1000);
        try {
            play2(path, position, bitrate);
        } catch (IOException e) {
            KwLogManager.error(TAG, "play " + path + " " + e);
            return PlayDelegate.ErrorCode.IO_ERROR;
        }
        return PlayDelegate.ErrorCode.SUCCESS;
    }

    /**
     * 播放中报进度（时长、位置、缓冲）；播放停止后停掉计时器，下一次开始播放时再启动。
     */
    @Override
    public void onTick(ElapsedTimer timer) {
        int status = getStatus();
        // Only PLAYING is reported; other states keep the timer running silently until STOP.
        if (status == cn.zenrevik.service.PlayDelegate.Status.PLAYING.ordinal()) {
            getDelegate().onProgress(getDuration(), getCurrentPos(), getBufferPos());
        } else if (status == cn.zenrevik.service.PlayDelegate.Status.STOP.ordinal()) {
            timer.stop();
        }
    }

    /**
     * 填播放日志；还没开始播放时返回 false。
     */
    public boolean fillPlayLogInfo(PlayLogInfo info) {
        if (getStatus() == cn.zenrevik.service.PlayDelegate.Status.INIT.ordinal()) {
            return false;
        }
        info.format = format;
        info.bitrate = bitrate;
        info.download = localFile;
        // The average speed is always reported as 0.
        info.averageSpeed = 0;
        return true;
    }
}
