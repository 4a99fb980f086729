/*
 * Runs one scheduler per DownGroup, each with a waiting queue and a list of running DownloadCore
 * objects guarded by the manager's own lock. addTask queues a task and posts scheduleNext to the
 * download thread, where startWaitingTasks starts cores until MAX_RUNNING are busy. Each core
 * reports back through onTaskStop, which frees its slot and schedules again. Cancels remove the
 * task from either list under the lock and post the core's stop to the same thread. Task ids come
 * from one counter shared by all groups, so cancelTask can search every manager.
 */
package cn.zenrevik.unkeep.service.downloader;

import android.os.Handler;
import android.text.TextUtils;

import app.base2.ThreadMessageHandler;
import app.module.ModuleProvider;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.MusicQualityUtils;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.remote.downloader.AIDLDownloadDelegate;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 下载服务端的任务调度：每个下载分组一个队列，每个任务交给一个 DownloadCore 跑状态机，
 * 同组最多同时跑 MAX_RUNNING 个任务，其余排队；播放类任务排在队首。所有任务在下载线程上启动和停止，
 * 回调经任务的 handler 送给调用方的 AIDLDownloadDelegate。
 */
public final class DownloadManager implements DownloadCore.TaskCallback {
    private static final String TAG = "DownloadManager";
    private static final int MAX_RUNNING = 3;

    /**
     * One manager per group, created on demand; reads and writes happen under the class lock.
     */
    private static final Map<DownloadProxy.DownGroup, DownloadManager> instances =
            new EnumMap<DownloadProxy.DownGroup, DownloadManager>(DownloadProxy.DownGroup.class);
    /**
     * The thread every core starts and stops on; it is created lazily if init never ran and
     * dropped by release.
     */
    private static ThreadMessageHandler threadHandler;
    /**
     * Shared by all groups, so an id is unique across managers.
     */
    private static int nextTaskId = 0;

    private final DownloadProxy.DownGroup group;
    private final LinkedList<FinalDownloadTask> waitingTasks = new LinkedList<FinalDownloadTask>();
    private final List<DownloadCore> runningCores = new ArrayList<DownloadCore>();

    private DownloadManager(DownloadProxy.DownGroup group) {
        this.group = group;
    }

    /**
     * 在下载线程上调用：记下线程并加载已下载文件的索引。
     */
    public static void init(ThreadMessageHandler handler) {
        setThreadHandler(handler);
    }

    public static synchronized void setThreadHandler(ThreadMessageHandler handler) {
        threadHandler = handler;
        if (handler != null) {
            DownloadCacheManager.setDownloadListener(handler);
        }
    }

    private static synchronized ThreadMessageHandler getThreadHandler() {
        if (threadHandler == null) {
            threadHandler = new ThreadMessageHandler("download");
        }
        return threadHandler;
    }

    public static synchronized DownloadManager getInstance(DownloadProxy.DownGroup group) {
        if (group == null) {
            // A null group falls back to MUSIC and never gets its own queue.
            group = DownloadProxy.DownGroup.MUSIC;
        }
        DownloadManager manager = instances.get(group);
        if (manager == null) {
            manager = new DownloadManager(group);
            instances.put(group, manager);
        }
        return manager;
    }

    private static synchronized int newTaskId() {
        nextTaskId++;
        // After Integer.MAX_VALUE the increment overflows to a negative value, so the counter
        // restarts at 1; ids stay positive and never clash with the -1 returned for a null song.
        if (nextTaskId <= 0) {
            nextTaskId = 1;
        }
        return nextTaskId;
    }

    /**
     * 加入一个下载任务，返回任务id（取消时用）；歌曲为空时返回-1。
     */
    public int addTask(Music music, DownloadProxy.DownType type, MusicQuality quality,
                       AIDLDownloadDelegate delegate, Handler notifyHandler) {
        if (music == null) {
            KwLogManager.error(TAG, "addTask music is null");
            return -1;
        }
        FinalDownloadTask task = new FinalDownloadTask();
        task.music = music;
        // A null type defaults to SONG and a null quality to AUTO before the core sees them.
        task.type = type == null ? DownloadProxy.DownType.SONG : type;
        task.quality = quality == null ? MusicQuality.AUTO : quality;
        task.downloadDelegate = delegate;
        task.handler = notifyHandler;
        // The core hands this field to every delegate callback as the task id.
        task.retryCount = newTaskId();
        KwLogManager.infoPlain(TAG, "addTask " + group + " id:" + task.retryCount + " rid:" + music.rid + " type:" + task.type + " quality:" + task.quality);
        synchronized (this) {
            // Play-like tasks jump the queue so playback does not wait behind downloads; among
            // waiting play-like tasks, the newest runs first.
            if (isPlayType(task.type)) {
                waitingTasks.addFirst(task);
            } else {
                waitingTasks.addLast(task);
            }
        }
        // Starting happens on the download thread, not here, so the caller gets the id back at
        // once.
        scheduleNext();
        return task.retryCount;
    }

    private static boolean isPlayType(DownloadProxy.DownType type) {
        return type == DownloadProxy.DownType.PLAY || type == DownloadProxy.DownType.TRY
                || type == DownloadProxy.DownType.TYPE_2496 || type == DownloadProxy.DownType.TYPE_51VOICE;
    }

    private void scheduleNext() {
        final ThreadMessageHandler handler = getThreadHandler();
        handler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                startWaitingTasks(handler);
            }
        });
    }

    private void startWaitingTasks(ThreadMessageHandler handler) {
        while (true) {
            FinalDownloadTask task;
            DownloadCore core;
            synchronized (this) {
                // Example: with 3 cores running and 2 tasks waiting, this returns at once; the
                // next start waits for onTaskStop to free a slot.
                if (runningCores.size() >= MAX_RUNNING || waitingTasks.isEmpty()) {
                    return;
                }
                task = waitingTasks.removeFirst();
                core = new DownloadCore(handler, this, group.name());
                // The core counts as running before start, so a nested schedule cannot overfill
                // the limit; start itself runs outside the lock.
                runningCores.add(core);
            }
            KwLogManager.infoPlain(TAG, "start task id:" + task.retryCount);
            core.start(task);
        }
    }

    @Override
    public void onTaskStop(FinalDownloadTask task) {
        synchronized (this) {
            Iterator<DownloadCore> it = runningCores.iterator();
            while (it.hasNext()) {
                DownloadCore core = it.next();
                // Matched by identity; a core already removed by cancel is simply not found, and
                // the reschedule still runs.
                if (core.getTask() == task) {
                    it.remove();
                }
            }
        }
        if (task != null) {
            KwLogManager.infoPlain(TAG, "task stop id:" + task.retryCount);
        }
        scheduleNext();
    }

    private boolean cancel(int id) {
        DownloadCore found = null;
        synchronized (this) {
            // A waiting task is just dropped; no core exists for it yet, so no stop is posted.
            Iterator<FinalDownloadTask> waiting = waitingTasks.iterator();
            while (waiting.hasNext()) {
                if (waiting.next().retryCount == id) {
                    waiting.remove();
                    return true;
                }
            }
            Iterator<DownloadCore> it = runningCores.iterator();
            while (it.hasNext()) {
                DownloadCore core = it.next();
                FinalDownloadTask task = core.getTask();
                if (task != null && task.retryCount == id) {
                    // Removed from the running list right away, so its slot is free for the
                    // scheduleNext below before the stop itself has run.
                    it.remove();
                    found = core;
                    break;
                }
            }
        }
        if (found == null) {
            return false;
        }
        // stopped on the download thread: the core's reset waits for that thread, which waits for
        // the caller's (the play thread) while the core reports to it, so a stop from there deadlocks
        final DownloadCore core = found;
        getThreadHandler().getHandler().post(new Runnable() {
            @Override
            public void run() {
                core.stop();
            }
        });
        scheduleNext();
        return true;
    }

    private void cancelAll() {
        List<DownloadCore> cores;
        synchronized (this) {
            // Running cores are copied so their stops can be posted outside the lock.
            waitingTasks.clear();
            cores = new ArrayList<DownloadCore>(runningCores);
            runningCores.clear();
        }
        for (final DownloadCore core : cores) {
            getThreadHandler().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    core.stop();
                }
            });
        }
    }

    private static synchronized List<DownloadManager> allManagers() {
        // A copy, so managers can be walked and locked one by one without holding the class lock.
        return new ArrayList<DownloadManager>(instances.values());
    }

    public static void cancelTask(int id) {
        for (DownloadManager manager : allManagers()) {
            // Stops at the first manager holding the id; an id unknown to every manager is
            // ignored.
            if (manager.cancel(id)) {
                KwLogManager.infoPlain(TAG, "cancelTask id:" + id);
                return;
            }
        }
    }

    public static void stopAll() {
        for (DownloadManager manager : allManagers()) {
            manager.cancelAll();
        }
    }

    public static void release() {
        // Stops are posted before the handler reference is dropped, so they still run on the old
        // thread; a later task gets a new handler.
        stopAll();
        synchronized (DownloadManager.class) {
            instances.clear();
            threadHandler = null;
        }
    }

    /**
     * 下载一首歌到“我的下载”：走下载管理（含计费检查），按歌曲自带的下载音质，没有时按听歌音质。
     */
    public static void downloadSingle(Music music) {
        if (music == null) {
            return;
        }
        // The last argument is true here and false in downloadFromList, the only difference
        // between the two.
        ModuleProvider.getDownloadManager().addMusic(music, downloadQuality(music), true);
    }

    /**
     * 批量下载中的一首，同 downloadSingle，但不逐首提示。
     */
    public static void downloadFromList(Music music) {
        if (music == null) {
            return;
        }
        ModuleProvider.getDownloadManager().addMusic(music, downloadQuality(music), false);
    }

    private static MusicQuality downloadQuality(Music music) {
        // The song's own download quality wins unless it is missing or AUTO; otherwise the
        // listening quality is used.
        if (music.downQuality != null && music.downQuality != MusicQuality.AUTO) {
            return music.downQuality;
        }
        return MusicQualityUtils.getListenQuality();
    }

    /**
     * 能否下载：在线歌曲（非黑胶2496、非5.1声道），且有可写的存储目录。
     */
    public static boolean canDownload(Music music, MusicQuality quality) {
        // A missing song or a rid of 0 or less is never downloadable, whatever the quality.
        if (music == null || music.rid <= 0) {
            return false;
        }
        if (music.musicType == 1 || music.musicType == 3) {
            return false;
        }
        return !TextUtils.isEmpty(PathUtils.getRootPath(2));
    }

    /**
     * 是否已有下载好的文件，且码率不低于该音质（AUTO 时任何码率都算）。
     */
    public static boolean isDownloaded(Music music, MusicQuality quality) {
        if (music == null || music.rid <= 0) {
            return false;
        }
        // Bitrate 0 asks the cache for a file of any bitrate; otherwise the quality's SONG bitrate
        // is the lower bound.
        int bitrate = (quality == null || quality == MusicQuality.AUTO) ? 0
                : QualityMapper.getBitrate(quality, DownloadProxy.DownType.SONG);
        return DownloadCacheManager.getDownloadSong(music.rid, bitrate) != null;
    }

    /**
     * 播放该音质时能否直接用本地已有的下载或缓存文件。
     */
    public static boolean isMusicCached(Music music, MusicQuality quality) {
        if (music == null || music.rid <= 0) {
            return false;
        }
        // A null quality is looked up as AUTO, using the PLAY type lookup rather than the plain
        // download lookup.
        return DownloadCacheManager.getDownloadSongForType(DownloadProxy.DownType.PLAY,
                quality == null ? MusicQuality.AUTO : quality, music.rid) != null;
    }
}
