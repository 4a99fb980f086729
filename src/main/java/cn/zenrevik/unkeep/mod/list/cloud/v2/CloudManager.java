/*
 * Coordinates playlist cloud synchronization through a single shared instance. synchronize is the
 * common entry point for init, trySynchronize, the list-loaded event and a five-minute timer. It
 * needs user info and refuses to run while a sync is active unless the device is in self mode. For
 * a uid that is already flagged in MultiProcessPrefs, it runs two fetch tasks in order through
 * CloudTaskExecutor; otherwise it hands off to CloudMgrImpl.synchronize2. A successful result
 * reported to oldVersionObserver flags the uid and starts the fetch run, and status returns to
 * CLOUD_IDLE when the executor calls onComplete.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.log.KwLog;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ElapsedTimer;
import cn.zenrevik.mod.list.ICloudMgr;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.unkeep.mod.list.CloudMgrImpl;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.CancellableTask;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.CloudTaskMgr;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.FetchAllMusicListDetailTask;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.FetchUserMusicListTask;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.TaskController;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedList;
import java.util.Queue;

import app.listener.NoOpMusicListListener;
import app.list.ListMgrProvider;
import app.listener2.LoadListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.UserInfoMgrObserver;
import observer.LoginStateListener;
import app.prefs2.MultiProcessPrefs;

public class CloudManager implements ICloudMgr, ElapsedTimer.TickListener, CloudTaskExecutor.Callback {
    private static final String TAG = "KwCloudMgrV2Imp";
    private static final String CLOUD_SECTION = "section_cloud";
    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance always
     * returns this object.
     */
    private static final CloudManager INSTANCE = new CloudManager();
    private CloudTaskExecutor<CancellableTask> executor = new CloudTaskExecutor<>();
    /**
     * Field initializers run in textual order, so this is assigned before listObserver below and
     * the CloudListObserver receives this controller rather than null.
     */
    private TaskController taskManager = new CloudTaskMgr();
    /**
     * CLOUD_IDLE when no sync is in progress; synchronize reads it to refuse overlapping runs
     * outside self mode.
     */
    private CloudStatus status = CloudStatus.CLOUD_IDLE;
    /**
     * Non-null only while a sync timer is active. startTimer and stopTimer together keep at most
     * one timer.
     */
    private ElapsedTimer timer;

    private CloudManager() {
    }

    /**
     * Records the new status. Only on a change away from CLOUD_IDLE does it also post a
     * cloudSyncType listener through MessageDispatcher that calls onOldSyncIdle on its observer.
     * Setting the same status twice, as synchronize followed by startSync does with CLOUD_REQUEST,
     * only logs.
     */
    private void setStatus(ICloudMgr.CloudStatus cloudStatus) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(cloudStatus, this, 13382).isSupported) {
            return;
        }
        KwLog.info(TAG, "changeState: old: " + status + " new: " + cloudStatus);
        if (status != cloudStatus) {
            if (status == CloudStatus.CLOUD_IDLE) {
                KwLog.info(TAG, "云同步开始");
                MessageDispatcher.getInstance().removeTypedListener(MessageType.cloudSyncType, new MessageDispatcher.TypedListener<LoginStateListener>() {
                    @Override
                    public void onDispatch() {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[1668] >> 1 & 1) > 0
                                && SwordProxy.proxyOneArg(null, this, 13346).isSupported) {
                            return;
                        }
                        this.observer.onOldSyncIdle();
                    }
                });
            }
            status = cloudStatus;
        }

    }


    /**
     * Starts the fetch run for uid and returns true once the queue is handed to the executor; the
     * executor's own return value is ignored. It returns false when isVip is false, or when the
     * task controller still reports unfinished work after start().
     */
    private boolean startSync(long uid) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1671] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uid, this, 13376);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!UserInfoManager.isVip()) {
            KwLog.warn(TAG, "executeNewSynchronize 用户未登录，取消同步");
            return false;
        } else {
            taskManager.start();
            if (!taskManager.isDone()) {
                KwLog.warn(TAG, "还有未提交的任务，等待任务结束");
                return false;
            } else {
                setStatus(CloudStatus.CLOUD_REQUEST);
                KwLog.info(TAG, "executeNewSynchronize");
                // The executor runs FetchUserMusicListTask to completion before
                // FetchAllMusicListDetailTask, so if the first task fails the second never runs.
                Queue<CancellableTask> queue = new LinkedList<>();
                queue.add(new FetchUserMusicListTask(uid));
                queue.add(new FetchAllMusicListDetailTask(uid));
                executor.execute(queue, this);
                return true;
            }
        }
    }

    /**
     * Used on the path where the uid has no flag yet; the boolean from CloudMgrImpl.synchronize2
     * is returned unchanged.
     */
    private boolean hasPendingLocal() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1671] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13374);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return CloudMgrImpl.getInstance().synchronize2();
    }

    private boolean synchronize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13384);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        UserInfo userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        // A run that is still active makes this call fail, except in self mode, where it goes
        // ahead even though status is not CLOUD_IDLE.
        if (this.getCloudStatus() != CloudStatus.CLOUD_IDLE) {
            KwLog.warn(TAG, "同步未完成，请稍后再试 self:" + DeviceUtils.isSelfMode());
            if (!DeviceUtils.isSelfMode()) {
                return false;
            }
        }
        // The value from getBindType serves as the uid, both in the prefs key and for the fetch
        // tasks.
        long uid = userInfo.getBindType();
        // The flag is true when old sync is skipped for the device or when this uid's key is set.
        // For uid 42 the key is "UID:42" in section "section_cloud", and oldVersionObserver writes
        // it after a successful result.
        boolean isContainUidFlag = DeviceUtils.isOldSyncSkipped() || MultiProcessPrefs.getBoolean(CLOUD_SECTION, "UID:" + uid, false);

        if (isContainUidFlag) {
            KwLog.info(TAG, "旧版本已提交，直接提交新内容");
            setStatus(CloudStatus.CLOUD_REQUEST);
            return this.startSync(uid);
        } else {
            KwLog.info(TAG, "提交旧版本可能未提交的内容");
            setStatus(CloudStatus.CLOUD_REQUEST);
            return this.hasPendingLocal();
        }
    }

    public static CloudManager getInstance() {
        return INSTANCE;
    }

    /**
     * 5分钟触发一次同步
     */
    private void startTimer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1670] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13363).isSupported) {
            return;
        }
        // Stopping any existing timer first keeps at most one timer alive, so repeated list-load
        // events do not stack timers.
        this.stopTimer();
        int minutes = 5;
        this.timer = new ElapsedTimer(this);
        // 60 * 1000 ms per minute times 5 minutes gives 300000 ms.
        this.timer.start((int) (60 * 1000) * minutes);
    }

    private void stopTimer() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1670] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13364).isSupported) {
            return;
        }
        if (this.timer != null) {
            this.timer.stop();
            this.timer = null;
        }

    }

    @Override
    public CloudStatus getCloudStatus() {
        return status;
    }

    //来自CloudTaskExecutor
    @Override
    public void onComplete(boolean success, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1672] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{success, message}, this, 13380).isSupported) {
            return;
        }
        this.setStatus(CloudStatus.CLOUD_IDLE);
        KwLog.info(TAG, "云同步结束: " + success);
        MessageDispatcher.getInstance().removeTypedListener(MessageType.cloudSyncType, new MessageDispatcher.TypedListener<LoginStateListener>() {
            @Override
            public void onDispatch() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[1667] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 13342).isSupported) {
                    return;
                }
                this.observer.onOldSyncResult(success);
            }
        });
    }

    @Override
    public void init() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1669] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13359).isSupported) {
            return;
        }
        // Cancelling first discards tasks left on the controller before the listeners are
        // registered and a new sync can start.
        this.taskManager.cancel();
        MessageDispatcher.getInstance().addTypedListener(MessageType.listType, this.listObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.fallbackType, this.userObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.taskIdleType, this.idleObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.oldCloudSyncType, this.oldVersionObserver);

        // If the lists are not loaded yet, the first sync waits for onListsLoaded in listObserver,
        // which is also the only place the timer is started.
        if (ListMgrProvider.getListMgr().isLoaded()) {
            this.synchronize();
        }

    }

    /**
     * Public entry point that returns what synchronize returns. That is false when there is no
     * user, when a run is active outside self mode, or when the chosen path declines.
     */
    public boolean trySynchronize() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1669] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 13355);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.synchronize();
    }


    @Override
    public void onTick(ElapsedTimer elapsedTimer) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1671] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(elapsedTimer, this, 13369).isSupported) {
            return;
        }
        KwLog.info(TAG, "定时同步开始");
        this.synchronize();

    }

    @Override
    public void release() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1670] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13368).isSupported) {
            return;
        }
        // Undoes init: the controller is released, the timer stopped and the four listeners
        // removed. Removal uses removeListener, while init used addTypedListener.
        this.taskManager.release();
        this.stopTimer();
        MessageDispatcher.getInstance().removeListener(MessageType.listType, this.listObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.fallbackType, this.userObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.taskIdleType, this.idleObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.oldCloudSyncType, this.oldVersionObserver);

    }

    /**
     * An anonymous subclass of CloudListObserver. Besides turning list edits into tasks, it runs
     * the first sync and starts the timer once the lists finish loading, but only when isVip is
     * true.
     */
    private final NoOpMusicListListener listObserver = new CloudListObserver(taskManager) {
        @Override
        public void onListsLoaded() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1666] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 13331).isSupported) {
                return;
            }
            super.onListsLoaded();
            boolean isUserLogon = UserInfoManager.isVip();
            KwLog.info(TAG, "IListObserver_loadComplete isUserLogon:" + isUserLogon);
            if (isUserLogon) {
                KwLog.info(TAG, "IListObserver_loadComplete executeSynchronize");
                CloudManager.this.synchronize();
                CloudManager.this.startTimer();
            }

        }
    };

    /**
     * On a task-idle event, calls startSync directly, so synchronize's status check and
     * old-version flag are bypassed. It does nothing when there is no user info or the device is
     * in self mode.
     */
    private LoadListener idleObserver = new LoadListener() {
        @Override
        public void onComplete() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1666] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 13334).isSupported) {
                return;
            }
            KwLog.info(TAG, "onTaskIdle self:" + DeviceUtils.isSelfMode());
            UserInfo userInfo = UserInfoManager.getUserInfo();
            if (userInfo != null && !DeviceUtils.isSelfMode()) {
                long uid = userInfo.getBindType();
                CloudManager.this.startSync(uid);
                KwLog.info(TAG, "onTaskIdle executeNewSynchronize");
            }

        }
    };
    private UserInfoMgrObserver userObserver = new UserInfoMgrObserver() {
        @Override
        public void onLoginInfo(boolean isOnline, String message, String action) {
        }

        @Override
        public void onLogoutStart(boolean result, String errorMsg) {
        }

        @Override
        public void onLogout(boolean result, String errorMsg, int oldLoginType) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1667] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{result, errorMsg, oldLoginType}, this, 13337).isSupported) {
                return;
            }
            KwLog.info(TAG, "IUserInfoMgrObserver_OnLogout:" + result);
            // Only a successful logout cancels the running fetch tasks and stops the timer; a
            // failed logout leaves both running.
            if (result) {
                CloudManager.this.executor.cancel3();
                CloudManager.this.stopTimer();
            }

        }
    };
    private LoginStateListener oldVersionObserver = new LoginStateListener() {
        @Override
        public void onOldSyncIdle() {
        }

        @Override
        public void onOldSyncResult(boolean result) {
            // After a successful old-version sync, the uid is flagged so that later calls to
            // synchronize go straight to startSync, and the fetch run starts right away. A false
            // result leaves the flag unset, so the old path is taken again next time.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1667] >> 3 & 1) > 0
                    && SwordProxy.proxyOneArg(result, this, 13340).isSupported) {
                return;
            }
            KwLog.info(TAG, "旧版本云同步执行结果:" + result);
            if (result) {
                UserInfo userInfo = UserInfoManager.getUserInfo();
                if (userInfo == null) {
                    return;
                }

                long uid = userInfo.getBindType();
                MultiProcessPrefs.putBoolean(CLOUD_SECTION, "UID:" + uid, true, false);
                CloudManager.this.startSync(uid);
            }

        }
    };


}
