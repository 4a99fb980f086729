/*
 * Six states whose ordinals 0 to 5 are what fromCode maps back.
 */
package cn.zenrevik.mod.download;

/**
 * 下载任务的状态。数据库里按序号保存，调整顺序会改变已存的值。
 */
public enum DownloadState {
    Waiting,
    Preparing,
    Downloading,
    Paused,
    Failed,
    Finished;

    /**
     * 由保存的序号还原状态，未知的序号按等待处理。
     */
    public static DownloadState fromCode(int code) {
        // fromCode(3) gives Paused, while -1 or 6 gives Waiting.
        DownloadState[] values = values();
        if (code < 0 || code >= values.length) {
            return Waiting;
        }
        return values[code];
    }
}
