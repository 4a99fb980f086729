/*
 * Declares callbacks for a download's status, total size, byte range, per-part failure, retry and
 * final result.
 */
package cn.zenrevik.base.http.downloader;

public interface DownloadCallback {
    void onStatus(int code, String msg);
    void onSize(int size);
    void onRange(int start, int end);
    void onFailure(int code, int partId, String msg);
    void onFinish(boolean success, String filePath);
    void onRetry(int retryTimes, int partId);
}
