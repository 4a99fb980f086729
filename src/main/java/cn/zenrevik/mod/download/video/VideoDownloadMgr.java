/*
 * Single-operation contract for loading stored video download tasks.
 */
package cn.zenrevik.mod.download.video;

public interface VideoDownloadMgr {
    public void loadTasks();
}
