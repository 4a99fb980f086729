/*
 * Holds the in-memory state of one music download: track and quality, progress and speed, queue
 * placement and retries, and the service task id.
 */
package app.download.model;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.mod.download.DownloadState;

public class DownloadItem {
    public Music music;
    public MusicQuality quality;

    // 下载状态
    public DownloadState state;
    public float progress = 0;
    public float speed = 0;
    public long downloadedBytes;

    // 队列
    public int priority;
    public int queueIndex = -1;
    public int retryCount;

    // 下载服务分配的任务id
    public int taskId;
    public int bitRate;
    // 平均速度（字节/秒）与用时（毫秒）
    public int averageSpeed;
    public long downloadTime;

}
