/*
 * Runs one user's queued cloud list operations one at a time on its own looper thread. addTask and
 * addTasks append to the queue and post processNextTask to the thread's Handler. processNextTask
 * makes the head of the queue the currentTask and picks a cloud service call by opType. The
 * callback passed to that call ends in finishTask, which reports the result, clears currentTask
 * and moves on. A CloudTaskListener hears each start, each result and the empty queue, after which
 * the thread quits its looper.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import android.os.Handler;
import android.os.HandlerThread;

import app.cloudlist.CloudMusicListApi;
import app.cloudlist.CloudMusicListManager;
import cloudtask.CloudTask;
import app.list.ListMgrProvider;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.list.cloud.bean.CloudMusicList;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.unkeep.mod.list.MusicListInner;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class CloudTaskThread extends HandlerThread {
    private static final String TAG = "CloudTaskThread";
    private Handler handler = null;
    public long userId;
    private CloudMusicListApi cloudService = new CloudMusicListManager();
    /**
     * The running task stays at the head of the queue until its result is handled, so the head
     * removed in finishTask is the task that was peeked when it started.
     */
    private Queue<CloudTask> taskQueue;
    /**
     * Non-null while a request is outstanding; processNextTask starts nothing new until finishTask
     * or an empty-data branch sets it back to null.
     */
    private CloudTask currentTask;
    private CloudTaskListener listener = null;

    public CloudTaskThread(long userId) {
        super("name: " + userId);
        this.userId = userId;
        taskQueue = new LinkedList<>();
    }

    /**
     * currentTask is cleared before deciding what comes next. For codes 1000 and 2000 the head
     * task is left in the queue and nothing is started, so it is peeked and sent again the next
     * time processNextTask runs, for example after addTask. Any other code drops the head and
     * starts the following task.
     */
    private void finishTask(CloudTask currentTask, int code, String message) {
        KwLogManager.infoPlain(TAG, "code: " + code + " message: " + message);
        notifyTaskResult(currentTask, code, message);
        this.currentTask = null;
        if (code != 1000 && code != 2000) {
            taskQueue.remove();
            processNextTask();
        }
    }

    /**
     * Reads currentTask when the response arrives instead of a captured task, which relies on only
     * one task being in flight.
     */
    private final DataCallback<Boolean> fetchCallback = new DataCallback<Boolean>() {
        @Override
        public void onResult(ApiResponse<Boolean> response) {
            int code = response.getCode();
            String msg = response.getReason();
            finishTask(currentTask, code, msg);
        }

    };

    /**
     * On success with a positive id, the id is stored on the task and on the local list found by
     * the task's name before finishing, so the local list records its cloud id.
     */
    private final DataCallback<Long> createCallback = new DataCallback<Long>() {
        @Override
        public void onResult(ApiResponse<Long> response) {
            int code = response.getCode();
            String msg = response.getReason();
            CloudTask task = getCurrentTask();
            if (response.isOk()) {
                Long id = response.getData();
                if (id != null && id > 0 && task != null) {
                    task.cloudId = id;
                    MusicList musicList = ListMgrProvider.getListMgr().getListByName(task.name);
                    ((MusicListInner)musicList).setCloudId(id);
                }
            }
            finishTask(task, code, msg);
        }
    };

    private final DataCallback<Boolean> deleteCallback = new DataCallback<Boolean>() {
        @Override
        public void onResult(ApiResponse<Boolean> response) {
            if (response.isOk()) {
                Boolean result = response.getData();
                CloudTask task = getCurrentTask();
                if (result != null && result && task != null) {
                    MusicListInner musicList = (MusicListInner) ListMgrProvider.getListMgr().getListByName(task.name);
                }
            }
            finishTask(currentTask, response.getCode(), response.getReason());
        }
    };

    /**
     * Returns at once while a task is running. With an empty queue it notifies the listener and
     * calls quit, after which this thread's looper stops and posts from scheduleNext no longer
     * run. Otherwise the head becomes current and is dispatched: opType 1 creates the list, 2
     * deletes it by cloudId, and 3 and 4 add or delete the task's musicIds.
     */
    private void processNextTask() {
        if (currentTask != null) {
            KwLogManager.infoPlain(TAG, "task" + currentTask + " 正在执行");
            return;
        }
        CloudTask task = taskQueue.peek();
        if (task == null) {
            KwLogManager.infoPlain(TAG, "id "+ userId + "没有任务了");
            notifyQueueEmpty();
            quit();
            return;
        }
        notifyTaskStart(task);
        currentTask = task;
        CloudMusicList list = toMusicList(task);
        switch (task.opType) {
            case 1:
            {
                cloudService.createCloudMusicList(list, createCallback);
                break;
            }
            case 2:
            {
                cloudService.deleteCloudMusicList(task.cloudId, fetchCallback);
                break;
            }
            case 3:
            {
                // A missing or empty musicIds array fails the task locally with code -1000,
                // removes it and recurses to the next task without contacting the service.
                if (task.musicIds != null && task.musicIds.length > 0) {
                    cloudService.addSongsToCloudList(list, task.musicIds, deleteCallback);
                } else {
                    KwLogManager.infoPlain(TAG, "OP_DELETE_MUSIC_FROM_LIST 操作的数据为空，移除错误任务");
                    notifyTaskResult(task, -1000, "操作的数据为空");
                    currentTask = null;
                    removeTask(task);
                    processNextTask();
                }
                break;
            }
            case 4:
            {
                if (task.musicIds != null && task.musicIds.length > 0) {
                    cloudService.deleteSongsFromCloudList(list, task.musicIds, deleteCallback);
                } else {
                    KwLogManager.infoPlain(TAG, "OP_DELETE_MUSIC_FROM_LIST 操作的数据为空，移除错误任务");
                    notifyTaskResult(task, -1000, "操作的数据为空");
                    currentTask = null;
                    removeTask(task);
                    processNextTask();
                }
                break;
            }
        }
    }

    /**
     * Runs processNextTask on this thread's looper. Before onLooperPrepared the handler is null
     * and nothing is posted; onLooperPrepared then calls this itself, so tasks queued before start
     * are still picked up.
     */
    private void scheduleNext() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    processNextTask();
                }
            });
        }
    }

    //notify listener

    private void notifyQueueEmpty() {
        if (listener != null) {
            listener.onQueueEmpty(this);
        }
    }

    private void notifyTaskResult(CloudTask task, int code, String message) {
        if (listener != null) {
            listener.onTaskResult(task, code, message);
        }
    }

    private void notifyTaskStart(CloudTask task) {
        if (listener != null) {
            listener.onTaskStart(task);
        }
    }

    private void removeTask(CloudTask task) {
        if (taskQueue != null) {
            taskQueue.remove(task);
        }
    }

    private CloudMusicList toMusicList(CloudTask task) {
        CloudMusicList musicList = new CloudMusicList();
        musicList.setTitle(task.name);
        musicList.setListId(task.cloudId);
        return musicList;
    }

    //for user
    public void addTasks(List<CloudTask> tasks) {
        KwLogManager.infoPlain(TAG, "add ALL: " + tasks);
        if (taskQueue == null) {
            taskQueue = new LinkedList<>();
        }
        taskQueue.addAll(tasks);
        scheduleNext();
    }

    public void addTask(CloudTask task) {
        KwLogManager.infoPlain(TAG, "add: " + task);
        if (taskQueue == null) {
            taskQueue = new LinkedList<>();
        }
        taskQueue.add(task);
        scheduleNext();
    }

    public long getUserId() {
        return userId;
    }

    public CloudTask getCurrentTask() {
        return currentTask;
    }

    public void setListener(CloudTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // The no-argument Handler binds to the looper of the calling thread, and this method runs
        // on the new thread after its looper exists; the service gets the same handler.
        handler = new Handler();
        cloudService.setHandler(handler);
        scheduleNext();
    }

    /**
     * onTaskStart fires just before a request is sent, onTaskResult once per finished or locally
     * rejected task with its code, and onQueueEmpty right before the looper is quit.
     */
    public interface CloudTaskListener {
        void onTaskStart(CloudTask task);
        void onQueueEmpty(CloudTaskThread thread);
        void onTaskResult(CloudTask task, int code, String msg);
    }

}
