/*
 * Runs video downloads one at a time. Tasks loaded from the SQLite-backed store wait in
 * waitingTasks, and startNextTask picks the first one in Waiting state when nothing is running.
 * startInnerTask then hands that task to the download proxy together with the shared delegate. The
 * delegate's callbacks update the current task's state and sizes, persist each change through
 * taskDao, and on finish free the slot and start the next waiting task. currentTask and
 * runningCount are shared between the start path and these callbacks. getDownloadUrl separately
 * resolves the local file path of a video if it already exists.
 */
package cn.zenrevik.mod.download.video;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.FileUtils;
import cn.zenrevik.bean.ErrorExtraInfo;
import cn.zenrevik.mod.download.DownloadDelegate;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.MainService;

import app.download.VideoDownloadStrategy;
import app.download.video.SqliteVideoDownloadStore;
import app.download.video.VideoDownloadStore;
import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadMgrImp implements VideoDownloadMgr {
    private static final String TAG = "VideoDownloadMgrImp";

    /**
     * The task most recently handed to the download proxy; every callback acts only when its
     * taskId equals this task's id.
     */
    private VideoDownloadTask currentTask;
    private List<VideoDownloadTask> finishedTasks = new ArrayList<>();
    /**
     * Filled from the store's unfinished downloads in load order; entries stay in the list after
     * they finish and are then skipped because their state is no longer Waiting.
     */
    private List<VideoDownloadTask> waitingTasks = new ArrayList<>();

    /**
     * Number of downloads in flight: startInnerTask raises it, a finish callback for the current
     * task lowers it, and startNextTask starts nothing while it is 1 or more.
     */
    private int runningCount = 0;

    private VideoDownloadStore taskDao = new SqliteVideoDownloadStore();
    /**
     * One callback object shared by every download started through startInnerTask.
     */
    private DownloadDelegate downloadDelegate = new DownloadDelegate() {

        @Override
        public void onDownloadStart(int taskId, int downType, String url, String tempPath, int fileLen, int fromOffset, int curLen, DataSrc dataSrc) {
            if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1404] >> 6) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(taskId), Integer.valueOf(downType), url, tempPath, Integer.valueOf(fileLen), Integer.valueOf(fromOffset), Integer.valueOf(curLen), dataSrc}, this, 11239).isSupported) {
                return;
            }
            KwLogManager.infoPlain(TAG, "DownloadDelegate_Start: " + taskId + " type: " + downType + " url: " + url + " tempPath: " + tempPath);
            VideoDownloadTask task = getCurrentTask();
            // Events whose id differs from the current task's id are ignored.
            if (task.getTaskId() == taskId) {
                // task.state = Downloading
                task.setState(DownloadState.Downloading);
                // The reported length becomes the total and fromOffset the current size, so
                // fileLen 1000 with fromOffset 400 records 400 of 1000 before any progress event.
                task.setTotalSize(fileLen);
                task.setCurrentSize(fromOffset);
                taskDao.updateDownload(task);
            }
        }

        @Override
        public void DownloadDelegate_Progress(int taskId, int downType, int fileLen, int curLen, float speedAvg) {
            if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1405] >> 1) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(taskId), Integer.valueOf(downType), Integer.valueOf(fileLen), Integer.valueOf(curLen), Float.valueOf(speedAvg)}, this, 11242).isSupported) {
                return;
            }
            KwLogManager.infoPlain(TAG, "DownloadDelegate_Progress: " + taskId + " type: " + downType + " current: " + curLen + " totalLen: " + fileLen);
            VideoDownloadTask task = getCurrentTask();
            // Progress only refreshes and persists the sizes; the state set at start is left as it
            // is.
            if (task.getTaskId() == taskId) {
                // update task progress
                task.setTotalSize(fileLen);
                task.setCurrentSize(curLen);
                taskDao.updateDownload(task);
            }
        }

        @Override
        public void onDownloadFinish(int taskId, int downType, ErrorCode err, String savePath, ErrorExtraInfo extraInfo) {
            if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1405] >> 4) & 1) > 0) && SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(taskId), Integer.valueOf(downType), err, savePath, extraInfo}, this, 11245).isSupported) {
                return;
            }
            KwLogManager.infoPlain(TAG, "DownloadDelegate_Finish: " + taskId + " type: " + downType + " err: " + err + " savePath: " + savePath);
            VideoDownloadTask task = getCurrentTask();
            if (task != null && task.getTaskId() == taskId) {
                // Only SUCCESS marks the task Finished; every other ErrorCode marks it Failed.
                if (err == ErrorCode.SUCCESS) {
                    // task.state finished
                    task.setState(DownloadState.Finished);
                } else {
                    // task.state failed
                    task.setState(DownloadState.Failed);
                }
                taskDao.updateDownload(task);
                // The slot must be freed before startNextTask, because that method returns early
                // while runningCount is 1 or more.
                runningCount--;
                startNextTask();
            }
        }
    };

    private void startInnerTask(VideoDownloadTask task) {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1420] >> 4) & 1) > 0) && SwordProxy.proxyOneArg(task, this, 11365).isSupported) {
            return;
        }
        runningCount++;
        KwLogManager.infoPlain(TAG, "startInnerTask " + task);
        DownloadProxy.DownType type = DownloadProxy.DownType.VIDEO;
        // Always requests the VIDEO type, with the stored quality ordinal converted by
        // MusicQuality.fromOrdinal; the returned id is what the callbacks compare against.
        int taskId = MainService.getDownloadProxy().download(VideoTaskUtils.toMusic(task), type, MusicQuality.fromOrdinal(task.getQuality()), downloadDelegate, null);
        currentTask = task;
        task.setTaskId(taskId);
        // Preparing is not written to taskDao here; it lasts until the start callback sets
        // Downloading and persists the task.
        currentTask.setState(DownloadState.Preparing);
        onTaskStarted(currentTask);
    }

    private void onTaskStarted(VideoDownloadTask task) {
        // do nothing
    }

    private void startNextTask() {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1420] >> 7) & 1) > 0) && SwordProxy.proxyOneArg(null, this, 11368).isSupported) {
            return;
        }
        KwLogManager.infoPlain(TAG, "开始下一个任务");
        // At most one download runs at a time.
        if (runningCount >= 1) {
            KwLogManager.infoPlain(TAG, "已有正在下载的任务，等待");
            return;
        }
        // The first task in list order that is still Waiting is started; if none is Waiting,
        // nothing starts.
        for (VideoDownloadTask task : waitingTasks) {
            if (task.getState() == DownloadState.Waiting) {
                startInnerTask(task);
                break;
            }
        }
    }

    public VideoDownloadTask getCurrentTask() {
        return currentTask;
    }

    @Override
    public void loadTasks() {
        if ((SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1406] >> 3) & 1) > 0) && SwordProxy.proxyOneArg(null, this, 11252).isSupported) {
            return;
        }
        // Only fills the lists from taskDao and starts no download; calling it again appends the
        // stored tasks a second time.
        waitingTasks.addAll(taskDao.getUnfinishedDownloads());
        finishedTasks.addAll(taskDao.getFinishedDownloads());
    }

    public String getDownloadUrl(VideoDownloadTask task) {
        if (SwordSwitches.switches1 != null && ((SwordSwitches.switches1[1408] >> 5) & 1) > 0) {
            SwordProxyResult sproxy = SwordProxy.proxyOneArg(task, this, 11270);
            if (sproxy.isSupported) {
                return (String) sproxy.result;
            }
        }
        if (task == null) {
            return null;
        }
        // Describes the task to VideoDownloadStrategy so that it can compute the target file path.
        VideoDownloadStrategy strategy = new VideoDownloadStrategy();
        FinalDownloadTask downloadTask = new FinalDownloadTask();
        // Type 1 maps to DOWNMV and any other type to VIDEO.
        downloadTask.type = task.getType() == 1 ? DownloadProxy.DownType.DOWNMV : DownloadProxy.DownType.VIDEO;
        downloadTask.music = VideoTaskUtils.toMusic(task);
        // Quality collapses to two levels: an ordinal above FLUENT's gives HIGHQUALITY, and
        // anything else gives FLUENT.
        downloadTask.quality = task.getQuality() > MusicQuality.FLUENT.ordinal() ? MusicQuality.HIGHQUALITY : MusicQuality.FLUENT;
        String path = strategy.getTargetPath(downloadTask);
        // A path is returned only if something exists there; a missing file or a null task yields
        // null.
        if (FileUtils.pathExists(path)) {
            return path;
        }
        return null;
    }
}
