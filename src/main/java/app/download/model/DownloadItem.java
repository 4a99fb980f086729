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
    /**
     * -1 means not in the queue.
     */
    public int queueIndex = -1;
    public int retryCount;

}
