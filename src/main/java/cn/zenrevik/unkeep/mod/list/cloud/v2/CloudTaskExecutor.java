/*
 * Runs a queue of cancellable tasks one at a time on KwThreadPool, starting the next task only
 * after the previous one reports success through onTaskFinished. A non-null taskIterator marks a
 * run in progress, and currentTask holds the task started last. A failed task ends the run
 * immediately. The Callback given to execute receives onComplete with the finishing task's success
 * flag and message when the last task succeeds or any task fails.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2;

import cn.zenrevik.base.log.KwLog;
import cn.zenrevik.base.thread.KwThreadPool;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.BaseCloudTask;
import cn.zenrevik.unkeep.mod.list.cloud.v2.task.CancellableTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.Queue;

/**
 * 执行器，执行完一个task会执行后面的task
 */

public class CloudTaskExecutor<T extends CancellableTask> implements CancellableTask.TaskCallback {

    private static final String TAG = "CloudTaskExecutor";
    /**
     * Kept after a run ends and replaced by the next accepted execute call.
     */
    private Callback callback;
    /**
     * The task started last, which cancel3 uses to cancel the running task. It is not cleared when
     * a run finishes normally.
     */
    private CancellableTask currentTask;
    Iterator<T> taskIterator = null;


    /**
     * Takes the next task, registers this executor as its listener and submits it. Returns false
     * when the iterator is null or exhausted. The cast requires every task to be a BaseCloudTask,
     * otherwise a ClassCastException is thrown.
     */
    private boolean executeNext(Iterator<T> iterator) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1668] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(iterator, this, 13345);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (iterator != null && iterator.hasNext()) {
            T task = iterator.next();
            ((BaseCloudTask)task).setListener(this);
            KwLog.info(TAG, "executeTask: " + task);
            currentTask = task;
            KwThreadPool.executeWithType(KwThreadPool.JobType.IMMEDIATELY, task);
            return true;
        }
        return false;
    }

    /**
     * The iterator is cleared before the task is cancelled. If the cancelled task still reports
     * back, executeNext then receives null and no further task starts.
     */
    public void cancel3() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1668] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 13349).isSupported) {
            return;
        }
        taskIterator = null;
        CancellableTask task = currentTask;
        currentTask = null;
        if (task != null) {
            task.cancel();
        }
    }

    public boolean execute(Queue<T> queue, Callback callback) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1667] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{queue, callback}, this, 13341);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // This guard rejects any call while a run is in progress, whether tasks remain or the last
        // task is still running; the iterator is cleared when the run ends or is cancelled.
        if (taskIterator != null) {
            KwLog.info(TAG, "还有未执行完的任务");
            return false;
        } else if (queue != null && queue.size() != 0) {
            taskIterator = queue.iterator();
            this.callback = callback;
            return executeNext(taskIterator);
        } else {
            KwLog.info(TAG, "要执行的任务数为0");
            return false;
        }
    }

    @Override
    public void onTaskFinished(CancellableTask task, boolean success, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1668] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{task, success, message}, this, 13347).isSupported) {
            return;
        }
        KwLog.info(TAG, "onResult: " + task + " ret: " + success + " message: " + message);
        if (success) {
            // Example: with two tasks, the first success starts the second task and hasNext is
            // true. The second success finds the iterator exhausted, clears it and reports
            // onComplete(true).
            boolean hasNext = executeNext(taskIterator);
            if (!hasNext) {
                KwLog.info(TAG, "已执行完毕");
                taskIterator = null;
                Callback callback = this.callback;
                if (callback != null) {
                    callback.onComplete(true, message);
                }
            }
        } else {
            KwLog.info(TAG, "执行失败: " + message);
            // The rest of the queue is abandoned, so later tasks never run.
            taskIterator = null;
            Callback callback = this.callback;
            if (callback != null) {
                callback.onComplete(false, message);
            }
        }
    }

    public interface Callback {
        void onComplete(boolean success, String message);
    }


}
