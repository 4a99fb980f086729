/*
 * Keeps cloud sync tasks for the logged-in user in a SQLite-backed DAO and feeds them to
 * CloudTaskThread queues, one queue per cloudId. cancel() registers the login, list and network
 * observers and loads stored rows; each reload checks the rows, deletes the invalid ones and
 * queues the rest. New tasks from addListener are inserted first, so they get a localId, and are
 * then queued. Results come back through onTaskResult, which deletes, renames or keeps each row. A
 * successful opType 1 task releases opType 3 tasks parked in pendingIds under the same name.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import android.os.Build;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlayerListener;
import app.listener.NoOpResultListener;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.thread.TaskRunner;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import app.listener2.LoadListener;
import app.list.ListMgrProvider;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.cloudtask.CloudTaskDao;
import app.cloudtask.SqliteCloudTaskDao;
import cloudtask.CloudTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudTaskMgr implements TaskController, CloudTaskThread.CloudTaskListener {
    private static final String TAG = "ITaskMgr";

    /**
     * One running thread per key: enqueueTask keys by the task's cloudId and appendTasks by its
     * argument; releaseThreads clears the map, onQueueEmpty removes single entries, and isDone
     * reads it.
     */
    private final Map<Long, CloudTaskThread> threads = new HashMap<>();
    /**
     * Names of opType 3 tasks held back because they have no cloudId yet; the value is always -1L
     * and only key presence is checked in resolvePendingId.
     */
    private final Map<String, Long> pendingIds = new HashMap<>();
    private final CloudTaskDao taskDao = new SqliteCloudTaskDao();

    /**
     * Refreshed by getUserId in submitTasks and addListener; the DAO insert, rename, cloudId
     * update and queryTasks all use the last value read.
     */
    private long userId;

    /**
     * Logout stops every queue; a successful login reloads tasks from the DAO.
     */
    private NoOpResultListener userInfoObserver = new NoOpResultListener() {
        @Override
        public void onLogout(boolean logoutSuc, String logoutMsg, int logoutIndex) {
            releaseThreads();
        }

        @Override
        public void onLogin(boolean success, String message, String extra) {
            KwLogManager.infoPlain(TAG, "IUserInfoMgrObserver_OnLogin: " + success);
            if (success) {
                reloadTasks();
            }
        }
    };

    private NoOpMusicListListener listObserver = new NoOpMusicListListener() {
        @Override
        public void onInitComplete() {
            KwLogManager.infoPlain(TAG, "IListObserver_initComplete");
            reloadTasks();
        }
    };

    private NoOpPlayerListener syncObserver = new NoOpPlayerListener() {
        @Override
        public void onNetworkStateChanged(boolean first, boolean second) {
            // Only a true first flag triggers a reload.
            if (first) {
                reloadTasks();
            }
        }
    };

    /**
     * Returns the current user's bind type, or -1 when there is no user; callers treat any value
     * <= 0 as not logged in.
     */
    private long getUserId() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            return userInfo.getBindType();
        }
        return -1;
    }

    /**
     * Worker step; a failed insert leaves localId unchanged, so checkTask then drops the task.
     */
    private void insertTask(CloudTask task, TaskRunner runner) {
        final long id = taskDao.insertTask(userId, task);
        if (id <= 0) {
            KwLogManager.infoPlain(TAG, "[db] insert fail");
            return;
        }
        task.localId = id;
    }

    /**
     * UI step run after insertTask.
     */
    private void checkTask(CloudTask task, TaskRunner runner) {
        if (task.localId <= 0) {
            return;
        }

        // 未提交云端的歌单需要等待云端提交
        if (task.opType == 3 && task.cloudId <= 0) {
            KwLogManager.infoPlain(TAG, "歌单未提交到云端等待云端提交");
            // The task is not queued now; it stays in the DAO, and its name lets resolvePendingId
            // find it once the opType 1 task with that name succeeds.
            pendingIds.put(task.name, -1L);
            return;
        }

        enqueueTask(task);
    }

    /**
     * Per-item version of insertTask: null entries are skipped, and failed inserts keep localId <=
     * 0, so checkTasks skips them.
     */
    private void insertTasks(List<CloudTask> tasks, TaskRunner runner) {
        for (CloudTask task : tasks) {
            if (task == null) {
                continue;
            }
            final long id = taskDao.insertTask(userId, task);
            if (id <= 0) {
                KwLogManager.infoPlain(TAG, "[db] insert fail");
                continue;
            }

            task.localId = id;
        }
    }

    private void checkTasks(List<CloudTask> tasks, TaskRunner runner) {
        for (CloudTask task : tasks) {
            if (task == null || task.localId <= 0) {
                continue;
            }

            // 未提交云端的歌单需要等待云端提交
            if (task.opType == 3 && task.cloudId <= 0) {
                KwLogManager.infoPlain(TAG, "歌单未提交到云端等待云端提交");
                pendingIds.put(task.name, -1L);
                continue;
            }

            enqueueTask(task);
        }
    }

    /**
     * Worker step that removes each invalid row from the DAO and logs the delete result.
     */
    private void logInvalidTasks(List<CloudTask> invalidTasks, TaskRunner runner) {
        for (CloudTask task : invalidTasks) {
            if (task != null) {
                final int ret = taskDao.deleteTask(task.localId);
                KwLogManager.infoPlain(TAG, "invalid task: " + task + " ret: " + ret);
            }
        }
    }

    /**
     * Worker step; the stored list is passed to onTasksLoaded through the runner's tag.
     */
    private void loadTasks(UserInfo userInfo, TaskRunner runner) {
        runner.setTag(taskDao.getTasks(userInfo.getBindType()));
    }

    /**
     * UI step: splits the loaded rows into invalid ones, which are deleted, and valid ones, which
     * are queued.
     */
    private void onTasksLoaded(TaskRunner runner) {
        if (runner.getTag() instanceof List) {
            final List<CloudTask> tasks = (List<CloudTask>) runner.getTag();
            if (tasks != null && tasks.size() > 0) {
                KwLogManager.infoPlain(TAG, "loadTask: " + tasks.size());
                final List<CloudTask> invalidTasks = new ArrayList<>();
                final List<CloudTask> validTasks = new ArrayList<>();
                for (CloudTask task : tasks) {
                    final String name = task.name;
                    final long cloudId = task.cloudId;
                    final int type = task.opType;
                    // && binds tighter than ||, so the check below has three alternatives: opType
                    // 1 needs a name, opType 3 or 4 need non-empty rids and cloudId > 0, and
                    // opType 2 needs cloudId > 0. For example, opType 3 with cloudId 0 is invalid,
                    // and any other opType passes.
                    final String cloudKey = task.getRids();
                    // 校验任务信息是否有效
                    if (type == 1 && TextUtils.isEmpty(name)
                            || (type == 3 || type == 4) && (TextUtils.isEmpty(cloudKey) || cloudId <= 0)
                            || type == 2 && cloudId <= 0) {
                        invalidTasks.add(task);
                    } else {
                        validTasks.add(task);
                    }
                }

                reportInvalidTasks(invalidTasks);

                // 逐条提交到待上报队列
                submitTasks(validTasks);
            }
        }
    }

    /**
     * UI step after queryTasks; it creates and starts the thread for the key if needed, then adds
     * the whole list read from the tag.
     */
    private void appendTasks(long userId, TaskRunner runner) {
        CloudTaskThread thread = threads.get(userId);
        if (thread == null) {
            thread = new CloudTaskThread(userId);
            thread.setListener(this);
            threads.put(userId, thread);
            thread.start();
        }
        if (runner.getTag() instanceof List) {
            thread.addTasks((List<CloudTask>) runner.getTag());
        }
    }

    /**
     * Worker step: reads every stored row for userId and keeps those whose cloudId matches, e.g.
     * only the rows with cloudId 42 when 42 is passed.
     */
    private void queryTasks(long cloudId, TaskRunner runner) {
        final List<CloudTask> tasks = new ArrayList<>();
        final List<CloudTask> stored = getTasks(userId);
        if (stored != null) {
            for (CloudTask task : stored) {
                if (task != null && task.cloudId == cloudId) {
                    tasks.add(task);
                }
            }
        }
        runner.setTag(tasks);
    }

    private void resolvePendingId(CloudTask task, TaskRunner runner) {
        // Only opType 1 results can free parked tasks. The worker step of finishTask has already
        // passed this cloudId to updateCloudId before the query below reads the rows.
        if (task.opType == 1) {
            final long cloudId = task.cloudId;
            final String name = task.name;
            if (pendingIds.containsKey(name)) {
                KwLogManager.infoPlain(TAG, "name 获取id为: " + cloudId + " 检查是否有未提交的操作");
                pendingIds.remove(name);
                TaskRunner.create(taskDao)
                        .setWorkerTask(w -> queryTasks(cloudId, w))
                        .setUiTask(uiRunner -> appendTasks(cloudId, uiRunner))
                        .execute();
            }
        }
    }

    /**
     * Worker step that gives the stored rows the name the list was renamed to after a
     * duplicate-name error.
     */
    private void updatePlaylistName(String oldName, String newName, TaskRunner runner) {
        taskDao.renameTask(userId, oldName, newName);
    }

    /**
     * Worker step for unrecoverable results: the row is deleted, so the task is not retried.
     */
    private void logFailure(CloudTask task, int errorCode, String errorMsg, TaskRunner runner) {
        taskDao.deleteTask(task.localId);
        KwLogManager.warn(TAG, "onFinish other fail " + task + " code: " + errorCode + " message: " + errorMsg);
    }

    private void deleteTask(CloudTask task, TaskRunner runner) {
        taskDao.deleteTask(task.localId);
    }

    /**
     * The row is deleted first; for opType 1, the new cloudId and name are then passed to
     * updateCloudId for this user.
     */
    private void finishTask(CloudTask task, TaskRunner runner) {
        // 完成任务
        taskDao.deleteTask(task.localId);
        if (task.opType == 1) {
            final long cloudId = task.cloudId;
            final String name = task.name;
            taskDao.updateCloudId(userId, cloudId, name);
        }
    }

    /**
     * Does nothing unless isVip is true. Threads are released first because the reload re-queues
     * every stored row and would otherwise add it again to queues that are still running.
     */
    private void reloadTasks() {
        if (!UserInfoManager.isVip()) {
            KwLogManager.infoPlain(TAG, "用户未登录");
            return;
        }
        // release previous threads
        releaseThreads();

        final UserInfo userInfo = UserInfoManager.getUserInfo();
        KwLogManager.infoPlain(TAG, "loadTask: " + userInfo.getBindType());
        TaskRunner.create(taskDao)
                .setWorkerTask(w -> loadTasks(userInfo, w))
                .setUiTask(uiRunner -> onTasksLoaded(uiRunner))
                .execute();
    }

    /**
     * Tasks sharing a cloudId share one thread, e.g. two tasks with cloudId 42 run in the same
     * queue. The thread is started before the first addTask.
     */
    private void enqueueTask(CloudTask task) {
        if (task == null) {
            return;
        }
        CloudTaskThread taskThread;
        final long cloudId = task.cloudId;
        taskThread = threads.get(cloudId);
        if (taskThread == null) {
            taskThread = new CloudTaskThread(cloudId);
            taskThread.setListener(this);
            threads.put(cloudId, taskThread);
            taskThread.start();
        }
        taskThread.addTask(task);
    }

    private void releaseThreads() {
        // Locks the map while stopping threads. quitSafely is used from API 18 on, and plain quit
        // before that.
        synchronized (threads) {
            if (!threads.isEmpty()) {
                Collection<CloudTaskThread> cloudTaskThreads = threads.values();
                for (HandlerThread t : cloudTaskThreads) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        t.quitSafely();
                    } else {
                        t.quit();
                    }
                }
                threads.clear();
            }
        }
    }

    /**
     * Tasks that already have a localId are queued directly; tasks without one are inserted on the
     * worker and then checked on the UI, like new tasks in addListener.
     */
    private void submitTasks(List<CloudTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        // 检查登录状态
        userId = getUserId();
        if (userId <= 0) {
            KwLogManager.infoPlain(TAG, "User not Login");
            return;
        }

        // 分离被重建的task和已成功创建的task
        final List<CloudTask> failures = new ArrayList<>();
        for (CloudTask task : tasks) {
            if (task == null) {
                continue;
            }

            if (task.localId <= 0) {
                failures.add(task);
                continue;
            }
            enqueueTask(task);
        }
        if (failures.isEmpty()) {
            return;
        }

        TaskRunner.create(taskDao)
                .setWorkerTask(w -> insertTasks(failures, w))
                .setUiTask(uiRunner -> checkTasks(failures, uiRunner))
                .execute();
    }

    /**
     * Worker-only runner; there is no UI step.
     */
    private void reportInvalidTasks(List<CloudTask> invalidTasks) {
        if (invalidTasks == null || invalidTasks.isEmpty()) {
            return;
        }

        TaskRunner.create(taskDao)
                .setWorkerTask(w -> logInvalidTasks(invalidTasks, w))
                .execute();
    }

    @Override
    public void start() {
        // Reloads only when isDone, so queues that are still running are not torn down.
        if (isDone()) {
            reloadTasks();
        }
    }

    @Override
    public void onTaskStart(CloudTask task) {

    }

    /**
     * Returns false for a null task or no logged-in user. Otherwise returns true at once, even
     * though an insert that fails later drops the task.
     */
    @Override
    public boolean addListener(CloudTask task) {
        KwLogManager.infoPlain(TAG, "addTask: " + task);
        if (task == null) {
            return false;
        }

        // 检查登录状态
        userId = getUserId();
        if (userId <= 0) {
            KwLogManager.infoPlain(TAG, "User not Login");
            return false;
        }

        if (task.localId <= 0) {
            TaskRunner.create(taskDao)
                    .setWorkerTask(w -> insertTask(task, w))
                    .setUiTask(uiRunner -> checkTask(task, uiRunner))
                    .execute();
        } else {
            enqueueTask(task);
        }
        return true;
    }

    @Override
    public void onQueueEmpty(CloudTaskThread taskThread) {
        // Removes the finished thread from the map, not a keyed one.
        threads.remove(taskThread.getUserId());
        // After this removal, once isDone holds, MessageDispatcher is handed a loadType
        // TypedListener whose call() invokes onComplete on its listener.
        if (isDone()) {
            MessageDispatcher.getInstance().removeTypedListener(MessageType.loadType, new MessageDispatcher.TypedListener<LoadListener>() {
                @Override
                public void call() {
                    listener.onComplete();
                }
            });
        }
    }

    @Override
    public void cancel() {
        // Loads the stored rows once at once, then registers the observers that trigger later
        // reloads.
        reloadTasks();
        // listen state
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, userInfoObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.listType, listObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.primaryType, syncObserver);
    }

    @Override
    public void onTaskResult(CloudTask task, int code, String errorMsg) {
        KwLogManager.infoPlain(TAG, "onFinish " + task + " code: " + code + " message: " + errorMsg);
        // Code -1000 deletes the row and stops there, whatever the task is.
        if (code == -1000) {
            if (task != null) {
                TaskRunner.create(taskDao)
                        .setWorkerTask(w -> deleteTask(task, w))
                        .execute();
            }
            return;
        }
        if (task == null) {
            return;
        }
        // Success: the row is deleted on the worker, then parked tasks are checked on the UI.
        if (code == 0) {
            TaskRunner.create(taskDao)
                    .setWorkerTask(w -> finishTask(task, w))
                    .setUiTask(uiRunner -> {
                        resolvePendingId(task, uiRunner);
                    })
                    .execute();
        } else {
            // 重名问题特殊处理
            if ("duplicate plname".equalsIgnoreCase(errorMsg)) {
                final String oldName = task.name;
                // Appends "[1]", e.g. "Road Trip" becomes "Road Trip[1]"; a second clash gives
                // "Road Trip[1][1]". The row is kept, so the create runs again on the next reload.
                final String newName = oldName + "[1]";
                KwLogManager.infoPlain(TAG, "创建歌单失败，歌单名重复，修改名称后等待下次提交");
                // 更新被重复的项名
                ListMgrProvider.getListMgr().renameList(oldName, newName);
                // 更新新名称
                TaskRunner.create(taskDao)
                        .setWorkerTask(w -> updatePlaylistName(oldName, newName, w))
                        .execute();
            } else if (code != 1000
                    && code != 2000) {
                TaskRunner.create(taskDao)
                        .setWorkerTask(w -> logFailure(task, code, errorMsg, w))
                        .execute();
            }
        }
    }

    @Override
    public boolean isDone() {
        // 判断任务是否执行完毕
        final Collection<Long> keySet = threads.keySet();
        // True for no threads or only key 0, e.g. {0} gives true, while {42} or {0, 42} gives
        // false.
        return keySet.isEmpty() || (keySet.size() == 1 && keySet.contains(0L));
    }

    @Override
    public void release() {
        // Undoes the registrations made in cancel(); running threads are left alone.
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, userInfoObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.listType, listObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.primaryType, syncObserver);
    }

    /**
     * Reads from the DAO on the caller's thread; queryTasks calls it from a worker step.
     */
    public List<CloudTask> getTasks(long userId) {
        return taskDao.getTasks(userId);
    }
}
