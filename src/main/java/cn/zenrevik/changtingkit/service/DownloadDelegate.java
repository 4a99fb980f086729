package cn.zenrevik.changtingkit.service;

/**
 * 听书下载回调：开始、进度、结束。taskId 为 DownloadEngine.start 返回的任务号。
 */
public abstract class DownloadDelegate {

    /**
     * 下载结束的结果。
     */
    public enum ErrorCode {
        SUCCESS, /* 下载成功 */
        ANTISTEALING_FAILED, /* 获取下载地址失败 */
        NO_NET, /* 网络无连接 */
        NET_ERROR, /* 网络错误 */
        IO_ERROR, /* 文件读写错误 */
        CANCELLED, /* 已取消 */
        OTHERS
    }

    /**
     * 数据来源。
     */
    public enum DataSrc {
        NET,        // 网络
        LOCAL_PART, // 本地已有部分
        LOCAL_FULL  // 本地已有全部
    }

    /**
     * @param totalSize    文件总大小，未知时为 0
     * @param startOffset  续传的起始位置
     * @param currentSize  已有的大小
     */
    public abstract void onDownloadStart(int taskId, String url, String savePath, int totalSize,
                                         int startOffset, int currentSize, DataSrc dataSrc);

    /**
     * @param speed 平均速度，KB/s
     */
    public abstract void onDownloadProgress(int taskId, int totalSize, int currentSize, float speed);

    public abstract void onDownloadFinish(int taskId, ErrorCode errorCode, String savePath);
}
