package cn.zenrevik.base.thread;

import android.os.Looper;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageDispatcher;

public class TaskRunner {
    public interface Task {
        void run(TaskRunner runner);
    }

    private Task uiTask;
    private Task workerTask;
    private Object tag;
    private Object owner;//提供在worker中同步的对象

    private void runWorker() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1097] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8781).isSupported) {
            return;
        }
        Object lock = owner;
        if (lock != null) {
            synchronized (lock) {
                runTask(workerTask);
            }
        } else {
            runTask(workerTask);
        }
        runUiTask();
    }

    private void runUiTask() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1096] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8772).isSupported) {
            return;
        }
        if (uiTask == null)
            return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runTask(uiTask);
        } else {
            MessageDispatcher.getInstance().cancelMessage(new MessageDispatcher.MessageTask() {
                @Override
                public void call() {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[1094] >> 0 & 1) > 0
                            && SwordProxy.proxyOneArg(null, this, 8753).isSupported) {
                        return;
                    }
                    runTask(uiTask);
                }
            });
        }
    }

    private void runTask(final Task task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1096] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(task, this, 8776).isSupported) {
            return;
        }
        if (task == null)
            return;
        try {
            task.run(this);
        } catch (Throwable throwable) {
            KwLogManager.errorWithCause("KwThreadRunner", "runTasksException:" + throwable.getMessage() + ", " + task.getClass().getName(), throwable);
        }
    }

    private void postWorker() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1096] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8770).isSupported) {
            return;
        }
        if (workerTask == null)
            return;
        KwThreadPool.execute(() -> runWorker());
    }

    public static TaskRunner create(Object owner) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1095] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(owner, null, 8765);
            if (result.isSupported) {
                return (TaskRunner) result.result;
            }
        }
        return new TaskRunner().setOwner(owner);
    }

    public Object getTag() {
        return tag;
    }

    public TaskRunner setOwner(Object owner) {
        this.owner = owner;
        return this;
    }

    public TaskRunner setUiTask(Task runnable) {
        uiTask = runnable;
        return this;
    }

    public void execute() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1095] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 8768).isSupported) {
            return;
        }
        if (this.workerTask == null) {
            runUiTask();
        } else {
            postWorker();
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public TaskRunner setWorkerTask(Task runnable) {
        workerTask = runnable;
        return this;
    }
}
