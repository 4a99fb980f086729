/*
 * Base for cloud tasks that act as their own data callback. A subclass starts its request in run.
 * The response arrives in onResult, which passes it to the subclass's handleResult and then
 * reports ok and reason to the attached TaskCallback. isInactive lets subclasses stop once the
 * task is cancelled or the signed-in user no longer matches the userId captured at construction.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.CancellableTask.TaskCallback;

public abstract class BaseCloudTask<T> implements CancellableTask, DataCallback<T> {
    private boolean cancelled = false;
    private final long userId;
    private TaskCallback listener;

    public BaseCloudTask(long userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        cancelled = false;
    }

    /**
     * True when no user info is present or its bind type differs from the stored userId;
     * isInactive treats both cases like a logout or a user switch.
     */
    private boolean isUserChanged() {
        UserInfo currentUser = UserInfoManager.getUserInfo();
        return currentUser == null || (currentUser.getBindType() != userId);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * 以下几种情况认定为task not active：
     * 1、用户已登出
     * 2、用户切换
     * 3、任务被取消
     */
    public boolean isInactive() {
        return cancelled || isUserChanged();
    }

    /**
     * 检查用户是否已经登录，未登录时输出日志
     */
    boolean checkLoggedIn(String tag, String msg) {
        // The result depends only on isVip; on false, msg is also logged as a warning under tag.
        if (UserInfoManager.isVip()) {
            return true;
        }
        KwLogManager.warn(tag, msg);
        return false;
    }

    @Override
    public final void onResult(ApiResponse<T> response) {
        handleResult(response);
        boolean result = response.isOk();
        String message = response.getReason();
        // This runs after handleResult for every response passed in, so a task that sends several
        // requests notifies its listener once per response.
        TaskCallback listener = getListener();
        if (listener != null) {
            listener.onTaskFinished(this, result, message);
        }
    }

    public abstract void handleResult(ApiResponse<T> response);

    public TaskCallback getListener() {
        return listener;
    }

    public long getUserId() {
        return userId;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }
}
