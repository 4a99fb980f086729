/*
 * A Runnable that can also be cancelled, plus a callback that receives the finished task, a
 * success flag and an extra string.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

public interface CancellableTask extends Runnable {

    void cancel();

    public interface TaskCallback {
        void onTaskFinished(CancellableTask task, boolean success, String extra);
    }
}
