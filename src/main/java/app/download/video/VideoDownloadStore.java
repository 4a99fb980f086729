package app.download.video;

import cn.zenrevik.mod.download.video.VideoDownloadTask;

import java.util.List;

/** Provide a way for app to store VideoDownloadTask data */
public interface VideoDownloadStore {
  /**
   * get all tasks that are not finished.
   *
   * @return task list
   */
  List<VideoDownloadTask> getUnfinishedDownloads();

  /**
   * get all tasks that are finished.
   *
   * @return task list
   */
  List<VideoDownloadTask> getFinishedDownloads();

  /**
   * update a task.
   *
   * @param task task
   * @return number of rows updated, or a negative value on failure.
   */
  int updateDownload(VideoDownloadTask task);
}
