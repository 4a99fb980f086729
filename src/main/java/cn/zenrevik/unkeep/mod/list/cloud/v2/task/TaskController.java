/*
 * Operations to start, cancel, listen to, check completion of, and release a task.
 */
package cn.zenrevik.unkeep.mod.list.cloud.v2.task;

import cloudtask.CloudTask;

/**
 * 任务控制器
 */
public interface TaskController {

    void start();

    boolean addListener(CloudTask listener);

    void cancel();

    boolean isDone();

    void release();
}
