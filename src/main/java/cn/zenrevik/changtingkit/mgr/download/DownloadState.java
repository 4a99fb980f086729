/*
 * Values are stored as ordinals, so the order of constants is part of the database format. E.g.
 * value 5 maps to Preparing, and -1 or 6 map to Waiting.
 */
package cn.zenrevik.changtingkit.mgr.download;

/**
 * 听书下载任务的状态。数据库里存 getValue()，即序号；Finished 的序号为 4。
 */
public enum DownloadState {
    Waiting,
    Downloading,
    Paused,
    Failed,
    Finished,
    /** 准备中（排在最后，不改变前面各状态存库的值） */
    Preparing;

    public int getValue() {
        return ordinal();
    }

    /**
     * 超出范围的值按 Waiting 处理，让任务重新排队。
     */
    public static DownloadState fromValue(int value) {
        DownloadState[] states = values();
        if (value < 0 || value >= states.length) {
            return Waiting;
        }
        return states[value];
    }
}
