/*
 * Keeps the chapter download queue. Unfinished tasks live in pendingTasks and completed ones in
 * finishedTasks; both are keyed by chapter id and filled from the DAO by initialize, which must
 * run before any method that touches dao. download sends a chapter through ChargeUtil, and a
 * callback from that check adds a Waiting task. startNextTask hands a Waiting task to the download
 * engine only while runningCount is below one, and the engine reports back through
 * onDownloadStart, onDownloadProgress and onDownloadFinish, which are matched to currentTask by
 * queue index. State changes are saved through the DAO and then pushed to observers on the event
 * bus, and each method first tests a bit in SwordSwitches.switches1, returning the SwordProxy
 * result instead of running its body when the proxy reports the call supported.
 */
package cn.zenrevik.changtingkit.mgr.download;

import android.util.Log;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.ChargeUtil;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.base.util.RateLimiter;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.ChapterBean;
import cn.zenrevik.changtingkit.config.ConfigAccessor;
import cn.zenrevik.changtingkit.core.play.download.DownloadEngine;
import cn.zenrevik.changtingkit.core.play.download.DownloadGroup;
import cn.zenrevik.changtingkit.core.play.download.DownloadHelper;
import cn.zenrevik.changtingkit.core.play.download.DownloadRequest;
import cn.zenrevik.changtingkit.core.play.download.DownloadType;
import cn.zenrevik.changtingkit.db.DownloadDao;
import cn.zenrevik.changtingkit.db.DownloadDaoImpl;
import cn.zenrevik.changtingkit.service.DownloadDelegate;
import cn.zenrevik.changtingkit.service.PlayDelegate;
import cn.zenrevik.changtingkit.verify.ChapterTask;

import app.download.db.DownloadTask;
import app.playback.callback.ChapterListener;
import app.player.listener.EmptyPlayerListener;
import eventbus.EventBus;
import eventbus.EventType;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadMgrImpl extends DownloadDelegate implements DownloadManager {
    private static final String TAG = "BaseDownloadMgrImpl";
    /**
     * Key under which RateLimiter throttles notifyProgress; being a single constant, it gives all
     * tasks one shared throttle rather than one per task.
     */
    private static final String PROGRESS_INTERVAL_KEY = "KEY_PROGRESS_CHANGED_INTERVAL";

    /**
     * 已下载完成的任务
     */
    private Map<Long, DownloadTask> finishedTasks = new HashMap<>();
    /**
     * Unfinished tasks keyed by chapter id: Waiting, Downloading, Paused and Failed ones all stay
     * here, and only a successful onDownloadFinish moves a task into finishedTasks.
     */
    private Map<Long, DownloadTask> pendingTasks = new HashMap<>();
    /**
     * Downloads handed to the engine and not yet ended: startNextTask raises it after
     * startDownload, while stopDownload and a matching onDownloadFinish lower it, and
     * startNextTask refuses to start anything while it is one or more.
     */
    private int runningCount = 0;
    /**
     * Task the engine is working on, or null; engine callbacks compare its queueIndex with theirs
     * so events for other queue entries are ignored.
     */
    private DownloadTask currentTask = null;
    /**
     * Created in initialize and null before then; getAllBooks checks for that, but the other
     * methods use it directly, so initialize must run first.
     */
    private DownloadDao dao;

    /**
     * Empty listener that overrides nothing; initialize posts it to the event bus at LOW priority.
     */
    private EmptyPlayerListener progressListener = new EmptyPlayerListener() {
    };

    /**
     * 开始下载某个章节
     */
    private void startDownload(DownloadTask task) {
        // When this switch bit is set and the proxy reports the call supported, the proxy handles
        // it and the body is skipped; every method below opens with the same check, each with its
        // own bit and id.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1356] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 10850).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "向缓存模块发消息开始下载,当前章节：" + task.chapterId);
        // The request copies identity, resource path, URL and type from the task, and this object
        // is passed to the ChangTing engine as the delegate that receives its callbacks.
        DownloadRequest request = new DownloadRequest();
        request.bookId = task.bookId;
        request.chapterId = task.chapterId;
        request.resPath = task.resPath;
        request.downloadUrl = task.downloadUrl;
        request.downloadType = task.downloadType;

        DownloadEngine engine = DownloadEngine.getEngine(DownloadGroup.ChangTing);
        // The returned queue index is the only link between engine callbacks and this task;
        // onDownloadStart, onDownloadProgress, onDownloadFinish and stopDownload all compare
        // against it.
        task.queueIndex = engine.start(request, this, null);

        // Setting Downloading is what later lets stopDownload cancel this task, and
        // notifyTaskUpdated saves that state and tells observers.
        currentTask = task;
        currentTask.state = DownloadState.Downloading;
        notifyTaskUpdated(currentTask);
    }

    /**
     * 开始下一个等待中的任务，同一时间只下载一个任务
     */
    private void startNextTask() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1355] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10841).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "开始下一个下载任务");
        // With one download out, nothing new starts; callers that free the slot through
        // stopDownload, and onDownloadFinish itself, call back in here afterwards.
        if (this.runningCount >= 1) {
            KwLogManager.infoPlain(TAG, "已有正在下载的任务，等得");
            return;
        }
        // HashMap iteration order, not the order tasks were added, decides which Waiting task goes
        // first. Paused, Failed and Downloading entries are skipped, so a failed task only runs
        // again after startTask sets it back to Waiting.
        for (DownloadTask task : this.pendingTasks.values()) {
            if (task.state == DownloadState.Waiting) {
                startDownload(task);
                this.runningCount++;
                break;
            }
        }
    }

    /**
     * Cancels only the live download: the task must share currentTask's queue index and be
     * Downloading. For a Waiting or Paused task nothing happens, and runningCount is left alone.
     */
    private void stopDownload(DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1358] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 10867).isSupported) {
            return;
        }
        DownloadTask downloadingTask = this.currentTask;
        if (downloadingTask != null && task.queueIndex == downloadingTask.queueIndex && task.state == DownloadState.Downloading) {
            KwLogManager.info(TAG, "向缓存模块发消息停止缓存,当前章节："+ task.chapterId);
            DownloadEngine.cancel(task.queueIndex);

            // Lowering the count and clearing currentTask frees the slot; callers that want the
            // queue to move call startNextTask afterwards.
            this.runningCount--;
            this.currentTask = null;
        }
    }

    /**
     * True when the chapter id is among completed tasks; download uses it to reject a repeat with
     * -100.
     */
    private boolean hasFinished(long chapterId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1359] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapterId, this, 10876);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.finishedTasks.containsKey(Long.valueOf(chapterId));
    }

    /**
     * True when the chapter id already has an unfinished task in any state; download then returns
     * -102.
     */
    private boolean hasPendingTask(long chapterId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1359] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapterId, this, 10878);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.pendingTasks.containsKey(Long.valueOf(chapterId));
    }

    /**
     * Matches by chapter id, not by object identity, so a different DownloadTask instance carrying
     * a tracked chapter id also counts.
     */
    private boolean isTracked(DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1374] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 10997);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.pendingTasks.containsKey(Long.valueOf(task.chapterId)) || this.finishedTasks.containsKey(Long.valueOf(task.chapterId));
    }

    /**
     * The new Waiting task enters pendingTasks only when the DAO save returns a positive id; for
     * zero or a negative id nothing further happens, the queue is not touched and the add counter
     * is not raised.
     */
    private void addTask(BookBean book, ChapterBean chapter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1361] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{book, chapter}, this, 10895).isSupported) {
            return;
        }
        DownloadTask task = createTask(book, chapter);
        long taskId = this.dao.saveDownload(book, chapter, task);
        if (taskId > 0) {
            task.taskId = taskId;
            // A put with a chapter id already present replaces the earlier task object in the map.
            this.pendingTasks.put(task.chapterId, task);

            startNextTask();
            recordAddCount(1);
        }
    }

    /**
     * Removes every trace of each task: it is cancelled if it is pending, dropped from both maps,
     * its stored rows are deleted by chapter id and the file at filePath is deleted. It neither
     * starts the next task nor notifies observers; callers do that.
     */
    private void removeTasks(List<DownloadTask> tasks) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1364] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(tasks, this, 10916).isSupported) {
            return;
        }
        // Null or empty input returns at once, so callers may pass an empty selection.
        if (tasks == null || tasks.size() <= 0) {
            return;
        }
        for (DownloadTask task : tasks) {
            // The maps are keyed by chapter id, so despite the variable's name, that id, not the
            // DAO's taskId, is the lookup key.
            long taskId = task.chapterId;
            if (this.pendingTasks.containsKey(Long.valueOf(taskId))) {
                stopDownload(task);
                this.pendingTasks.remove(Long.valueOf(taskId));
            }
            if (this.finishedTasks.containsKey(Long.valueOf(taskId))) {
                this.finishedTasks.remove(Long.valueOf(taskId));
            }
            this.dao.deleteTasksForChapter(task.chapterId);
            FileUtils.deletePath(task.filePath);
        }
    }

    /**
     * New downloads always begin Waiting so that startNextTask can pick them.
     */
    private DownloadTask createTask(BookBean book, ChapterBean chapter) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1354] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{book, chapter}, this, 10839);
            if (result.isSupported) {
                return (DownloadTask) result.result;
            }
        }
        return newTask(book, chapter, DownloadState.Waiting);
    }

    private DownloadTask newTask(BookBean book, ChapterBean chapter, DownloadState state) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1354] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{book, chapter, state}, this, 10835);
            if (result.isSupported) {
                return (DownloadTask) result.result;
            }
        }
        // Only identity, state, zero progress and the Download type are set here. URL, resource
        // path and file path are not, and onDownloadStart writes filePath later.
        DownloadTask task = new DownloadTask();
        task.bookId = book.mBookId;
        task.chapterId = chapter.mRid;
        task.state = state;
        task.progress = 0.0f;
        task.downloadType = DownloadType.Download;
        return task;
    }

    /**
     * A Failed task keeps its Failed state. Any other task is cancelled if it is the live
     * download, then marked Paused and saved, which also keeps startNextTask from choosing it
     * again.
     */
    private final void applyPause(DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1355] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 10846).isSupported) {
            return;
        }
        if (task.state != DownloadState.Failed) {
            stopDownload(task);
            task.state = DownloadState.Paused;
            notifyTaskUpdated(task);
        }
    }

    /**
     * Rebuilds both maps from the DAO. Tasks keep whatever state was stored, and a later entry
     * with the same chapter id overwrites an earlier one; no download is started here.
     */
    private void loadTasks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1354] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10833).isSupported) {
            return;
        }
        List<DownloadTask> downloaded = dao.getFinishedTasks();
        if (downloaded != null && downloaded.size() > 0) {
            for (DownloadTask task : downloaded) {
                this.finishedTasks.put(task.chapterId, task);
            }
        }

        List<DownloadTask> unfinishedTasks = dao.getUnfinishedTasks();
        if (unfinishedTasks != null && unfinishedTasks.size() > 0) {
            for (DownloadTask task : unfinishedTasks) {
                this.pendingTasks.put(task.chapterId, task);
            }
        }
    }

    /**
     * Turns the error code into a numeric code and a text hint for observers, and any code not
     * listed keeps -4 and "unknow". For example, VIP, SONG_VIP and ALBUM_VIP all give -5,
     * NO_NETWORK and NETWORK_ERROR_DOWNERR both give -11, and SUCCESS gives 100, which download
     * sends from onPartialLoaded just before adding the task.
     */
    private void notifyError(final ChapterBean chapter, PlayDelegate.ErrorCode errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1360] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{chapter, errorCode}, this, 10887).isSupported) {
            return;
        }
        String hint = "unknow";
        int errcode = -4;
        switch (errorCode) {
            case NOCOPYRIGHT:
                hint = "没有版权";
                break;
            case VIP:
            case SONG_VIP:
            case ALBUM_VIP:
                hint = "需要购买vip";
                errcode = -5;
                break;
            case SONG:
                errcode = -6;
                hint = "需要购买单章";
                break;
            case ALBUM:
                errcode = -7;
                hint = "需要购买整本书";
                break;
            case NETWORK_ERROR_ANTISTEALING:
                errcode = 101;
                hint = "获取歌曲链接失败";
                break;
            case SUCCESS:
                errcode = 100;
                hint = "下载成功";
                break;
            case NO_NETWORK:
            case NETWORK_ERROR_DOWNERR:
                errcode = -11;
                hint = "网络异常";
                break;
            case IO_ERROR:
                errcode = 102;
                hint = "本地读写错误";
                break;
            case NO_SDCARD:
                errcode = 103;
                hint = "SD卡异常";
                break;
            case NO_SPACE:
                errcode = 105;
                hint = "SD卡存储空间已满";
                break;
            case ONLYWIFI:
                errcode = 106;
                hint = "仅WIFI状态可下载";
                break;
            case OTHERDOWNERR:
                errcode = 107;
                hint = "其他未知下载错误";
                break;
        }
        // The anonymous receiver can only capture effectively final values, and hint and errcode
        // are reassigned in the switch, so their final values are copied here.
        final String finalHint = hint;
        final int finalErrcode = errcode;
        // The receiver's call passes the chapter with the values fixed above to onChapterError on
        // its observer.
        EventBus.getInstance().subscribe(EventType.URGENT, new EventBus.Receiver<ChapterListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1330] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10643).isSupported) {
                    return;
                }
                observer.onChapterError(chapter, finalErrcode, finalHint);
            }
        });
    }

    private void notifyProgress(final DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1372] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 10984).isSupported) {
            return;
        }
        // When the limiter refuses under PROGRESS_INTERVAL_KEY with 500L as its interval, the
        // update is dropped entirely: nothing is saved and no observer hears of it. State changes
        // still get through because notifyTaskUpdated has no such check.
        if (!RateLimiter.getInstance().isAllowed(PROGRESS_INTERVAL_KEY, 500L)) {
            KwLogManager.warn(TAG, "notifyProgressChanged too much");
            return;
        }
        // The result of updateTask is only logged; a false result does not stop the notification
        // below.
        boolean updated = this.dao.updateTask(task);
        Log.i(TAG, task.chapterId + "task updated " + updated);
        // Observers get the update through onChapterAdded with the same task object, so they read
        // its current progress, filePath and fileSize fields.
        EventBus.getInstance().addReceiver(EventType.URGENT, new EventBus.Receiver<ChapterListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1329] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10633).isSupported) {
                    return;
                }
                observer.onChapterAdded(task);
            }
        });
    }

    /**
     * Called after each state change: it saves the task through the DAO and then delivers it to
     * observers through onChapterRemoved. No limiter sits in front of it, so Downloading, Paused,
     * Failed and Finished transitions are never skipped the way progress updates can be.
     */
    private void notifyTaskUpdated(final DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1372] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 10982).isSupported) {
            return;
        }
        boolean updated = this.dao.updateTask(task);
        Log.i(TAG, task.chapterId + "task updated " + updated);
        EventBus.getInstance().addReceiver(EventType.URGENT, new EventBus.Receiver<ChapterListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1332] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10657).isSupported) {
                    return;
                }
                observer.onChapterRemoved(task);
            }
        });
    }

    /**
     * Read-modify-write of the count stored under download_add_count in the download-changting
     * config; addTask passes 1, so a stored 4 becomes 5 for each saved task.
     */
    private void recordAddCount(int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1358] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 10872).isSupported) {
            return;
        }
        ConfigAccessor.setInt("download-changting", "download_add_count", ConfigAccessor.getInt("download-changting", "download_add_count", 0) + i, true);
    }

    /**
     * Looks only in finishedTasks, so a chapter that is still Waiting or Downloading gives null;
     * findTask covers both maps.
     */
    @Override
    public DownloadTask getTask(long chapterId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1371] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapterId, this, 10969);
            if (result.isSupported) {
                return (DownloadTask) result.result;
            }
        }
        return this.finishedTasks.get(Long.valueOf(chapterId));
    }

    /**
     * type chooses what goes: 1 finished tasks, 2 unfinished tasks, 3 both. Any other value
     * deletes nothing, yet observers still receive an empty list and the method returns true.
     * Observers get the removed tasks through onChaptersLoaded, and startNextTask runs afterwards
     * so a remaining Waiting task can take a freed slot.
     */
    @Override
    public final boolean deleteAllTasks(int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1363] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(type, this, 10909);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLogManager.info(TAG, "下载：deleteAllTasks");
        // The values are copied into a separate list because removeTasks removes from these same
        // maps while it walks the list; iterating the live value views instead would throw
        // ConcurrentModificationException.
        final ArrayList<DownloadTask> tasks = new ArrayList<>();
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    tasks.addAll(this.pendingTasks.values());
                    tasks.addAll(this.finishedTasks.values());
                }
            } else {
                tasks.addAll(this.pendingTasks.values());
            }
        } else {
            tasks.addAll(this.finishedTasks.values());
        }
        removeTasks(tasks);
        EventBus.getInstance().subscribe(EventType.URGENT, new EventBus.Receiver<ChapterListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1331] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10654).isSupported) {
                    return;
                }
                observer.onChaptersLoaded(tasks);
            }
        });

        startNextTask();
        return true;
    }

    /**
     * Unfinished tasks take precedence: a chapter id present in both maps returns the pending
     * entry.
     */
    @Override
    public DownloadTask findTask(long chapterId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1372] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(chapterId, this, 10980);
            if (result.isSupported) {
                return (DownloadTask) result.result;
            }
        }
        DownloadTask dTask = this.pendingTasks.get(Long.valueOf(chapterId));
        if (dTask != null) {
            return dTask;
        }
        return this.finishedTasks.get(Long.valueOf(chapterId));
    }

    /**
     * If the file at filePath exists and DownloadHelper judges it complete, the task is marked
     * Finished and nothing is queued. Otherwise it is set Waiting and the queue is kicked, but
     * startNextTask scans only pendingTasks, so the task must already be there to start.
     */
    @Override
    public final void startTask(DownloadTask task, boolean force) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1365] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{task, force}, this, 10928).isSupported) {
            return;
        }
        KwLogManager.info(TAG, "下载：startTask");
        if (FileUtils.pathExists(task.filePath) && DownloadHelper.isFinished(task.filePath)) {
            task.state = DownloadState.Finished;
            notifyTaskUpdated(task);
            return;
        }
        // Resetting to Waiting is what lets a Paused or Failed task be picked again.
        task.downloadType = DownloadType.Download;
        task.state = DownloadState.Waiting;
        notifyTaskUpdated(task);
        startNextTask();
    }

    /**
     * Always returns true, even for a Failed task that applyPause leaves unchanged. startNextTask
     * runs after the pause so a freed slot passes to another Waiting task.
     */
    @Override
    public final boolean pauseTask(DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1366] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 10934);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLogManager.info(TAG, "下载：pauseTask");
        applyPause(task);
        startNextTask();
        return true;
    }

    /**
     * Returns the stored chapter only for tasks whose chapter id is in one of the two maps; any
     * other task gives null without querying the DAO.
     */
    @Override
    public ChapterBean getChapter(DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1374] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(task, this, 10994);
            if (result.isSupported) {
                return (ChapterBean) result.result;
            }
        }
        if (isTracked(task)) {
            return dao.getChapter(task.chapterId);
        }
        return null;
    }

    /**
     * Reads from the DAO rather than the maps, so the result reflects what is stored for that
     * book.
     */
    @Override
    public List<ChapterBean> getChapters(long bookId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1371] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bookId, this, 10974);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return dao.getDownloadedChapters(bookId);
    }

    /**
     * result becomes true only when the chapter id was in at least one map. The DAO rows are
     * deleted in every case, but the file is removed and observers are told through
     * onChapterChanged only when result is true.
     */
    @Override
    public final boolean deleteTask(final DownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1362] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 10900);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        KwLogManager.info(TAG, "下载：deleteTask");
        boolean result = false;
        long taskId = task.chapterId;

        if (this.finishedTasks.containsKey(taskId)) {
            this.finishedTasks.remove(taskId);
            result = true;
        }

        // A pending task may be the live download, so it is cancelled and the queue moved on;
        // removing a finished task needs neither step.
        if (this.pendingTasks.containsKey(taskId)) {
            stopDownload(task);
            this.pendingTasks.remove(taskId);
            startNextTask();
            result = true;
        }

        this.dao.deleteTasksForChapter(taskId);
        if (result) {
            FileUtils.deletePath(task.filePath);
            EventBus.getInstance().subscribe(EventType.URGENT, new EventBus.Receiver<ChapterListener>() {
                @Override
                public void call() {
                    byte[] switches11 = SwordSwitches.switches1;
                    if (switches11 != null && (switches11[1330] >> 5 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 10646).isSupported) {
                        return;
                    }
                    observer.onChapterChanged(task);
                }
            });
        }
        return result;
    }

    /**
     * Returns a new list, so callers can change it without touching pendingTasks, though the task
     * objects inside are shared.
     */
    @Override
    public List<DownloadTask> getPendingTasks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1365] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10923);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return new ArrayList<>(this.pendingTasks.values());
    }

    /**
     * Gives null when called before initialize has created the DAO; otherwise whatever
     * dao.getFinishedBooks returns.
     */
    @Override
    public List<BookBean> getAllBooks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1373] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10991);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        if (this.dao != null) {
            return this.dao.getFinishedBooks();
        }
        return null;
    }

    /**
     * Engine callback for a download that has begun: it records the save path and total size on
     * currentTask and sends a throttled progress update. The unthrottled save and notification
     * happen only when the queue index matches currentTask.
     */
    @Override
    public final void onDownloadStart(int queueIndex, String downloadUrl, String savePath, int totalSize, int startOffset, int minBlockSize, DownloadDelegate.DataSrc dataSrc) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1367] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{queueIndex, downloadUrl, savePath, totalSize, startOffset, minBlockSize, dataSrc}, this, 10941).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "DownloadDelegate_Start tempPath: " + savePath);
        this.currentTask.filePath = savePath;
        this.currentTask.fileSize = totalSize;
        notifyProgress(this.currentTask);

        DownloadTask downloadingTask = this.currentTask;
        if (downloadingTask != null && downloadingTask.queueIndex == queueIndex) {
            notifyTaskUpdated(downloadingTask);
        }
    }

    /**
     * Must run before the other calls, since it creates the DAO they use and loads stored tasks
     * into the maps. It does not call startNextTask, so stored Waiting tasks stay idle until a
     * later call moves the queue.
     */
    @Override
    public final void initialize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1359] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 10874).isSupported) {
            return;
        }
        EventBus.getInstance().post(EventType.LOW, progressListener);
        dao = new DownloadDaoImpl();
        loadTasks();
    }

    /**
     * Callbacks whose queue index does not match currentTask are ignored, including any for a task
     * that stopDownload already cancelled, since that cleared currentTask.
     */
    @Override
    public final void onDownloadFinish(int queueIndex, DownloadDelegate.ErrorCode errorCode, String savePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1369] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{queueIndex, errorCode, savePath}, this, 10953).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "DownloadDelegate_Finish curTask " + queueIndex + " savePath: " + savePath);
        if (this.currentTask != null && this.currentTask.queueIndex == queueIndex) {
            // The slot is freed first, so the startNextTask call at the end can hand out the next
            // Waiting task.
            this.runningCount--;
            this.currentTask.filePath = savePath;
            notifyProgress(this.currentTask);

            // Success moves the task from pendingTasks to finishedTasks with progress 1.0. Any
            // other code marks it Failed and leaves it in pendingTasks, where startNextTask skips
            // it until startTask resets it.
            if (errorCode == DownloadDelegate.ErrorCode.SUCCESS) {
                DownloadTask downloadingTask = this.currentTask;
                downloadingTask.state = DownloadState.Finished;
                downloadingTask.progress = 1.0f;
                this.finishedTasks.put(downloadingTask.chapterId, this.currentTask);
                this.pendingTasks.remove(this.currentTask.chapterId);
            } else {
                this.currentTask.state = DownloadState.Failed;
            }
            notifyTaskUpdated(this.currentTask);
            // Clearing currentTask before startNextTask leaves it null when no Waiting task
            // remains.
            this.currentTask = null;
            startNextTask();
        }
    }

    /**
     * Progress is a fraction of the byte counts: currentSize * 1.0f forces float division, so 250
     * of 1000 gives 0.25 where integer division would give 0. Each update passes through the
     * notifyProgress limiter, so some are dropped.
     */
    @Override
    public final void onDownloadProgress(int queueIndex, int totalSize, int currentSize, float avgKb) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1368] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{queueIndex, totalSize, currentSize, avgKb}, this, 10948).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "downloadDelegate_Progress curTask " + queueIndex + ", current: " + currentSize);
        DownloadTask downloadingTask = this.currentTask;
        if (downloadingTask != null && downloadingTask.queueIndex == queueIndex) {
            downloadingTask.progress = (currentSize * 1.0f) / totalSize;
            notifyProgress(downloadingTask);
        }
    }

    /**
     * Builds a fresh list with unfinished tasks first and finished ones after, each group in
     * HashMap order.
     */
    @Override
    public final List<DownloadTask> getAllTasks() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1365] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 10921);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<DownloadTask> tasks = new ArrayList<>();
        tasks.addAll(this.pendingTasks.values());
        tasks.addAll(this.finishedTasks.values());
        return tasks;
    }

    /**
     * Asks the DAO for the book's finished tasks rather than filtering finishedTasks, and returns
     * false without notifying when none come back. removeTasks then clears them from the maps by
     * chapter id and deletes their rows and files, and observers get the list through
     * onChaptersLoaded.
     */
    @Override
    public boolean deleteFinishedTasksByBookId(long bookId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1363] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bookId, this, 10905);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        KwLogManager.info(TAG, "下载：deleteFinishedTaskByBookId");
        final List<DownloadTask> tasks = dao.getFinishedTasksByBook(bookId);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        removeTasks(tasks);
        EventBus.getInstance().subscribe(EventType.URGENT, new EventBus.Receiver<ChapterListener>() {
            @Override
            public void call() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1331] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10651).isSupported) {
                    return;
                }
                observer.onChaptersLoaded(tasks);
            }
        });
        return true;
    }

    /**
     * Returns -100 when the chapter is already finished and -102 when it already has an unfinished
     * task, checking only the in-memory maps. Otherwise it returns 0 at once without adding
     * anything: a ChapterTask goes to ChargeUtil.checkSingleDownload, and only that task's
     * onPartialLoaded callback adds the download.
     */
    @Override
    public int download(final BookBean bookBean, final ChapterBean chapterBean, boolean isNightMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1359] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bookBean, chapterBean, isNightMode}, this, 10880);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (hasFinished(chapterBean.mRid)) {
            return -100;
        }
        if (hasPendingTask(chapterBean.mRid)) {
            return -102;
        }
        ChapterTask chapterTask = new ChapterTask(bookBean, chapterBean) {
            @Override
            public void onError(PlayDelegate.ErrorCode cause) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1330] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(cause, this, 10642).isSupported) {
                    return;
                }
                notifyError(chapterBean, cause);
                KwLogManager.infoPlain(TAG, "playByPay");
            }

            @Override
            public void onPartialLoaded(List<ChapterBean> chapterBeans) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1329] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(chapterBeans, this, 10639).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(TAG, "resume");
                // Observers first get code 100 through notifyError, then addTask saves the task
                // and may start it straight away.
                notifyError(chapterBean, PlayDelegate.ErrorCode.SUCCESS);
                addTask(bookBean, chapterBean);
            }

            @Override
            public void onChaptersLoaded(List<ChapterBean> chapterBeans) {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1330] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(chapterBeans, this, 10647).isSupported) {
                    return;
                }
                // Only logs; neither this callback nor onStart below adds a task.
                KwLogManager.infoPlain(TAG, "batchDownNeedVip");
            }

            @Override
            public void onStart() {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && (switches11[1331] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 10649).isSupported) {
                    return;
                }
                KwLogManager.infoPlain(TAG, "netFailed");
            }
        };
        // The outcome reaches this class only through the callbacks above; the 0 returned next
        // says nothing about whether the download will happen.
        ChargeUtil.checkSingleDownload(chapterTask);
        return 0;
    }

}
