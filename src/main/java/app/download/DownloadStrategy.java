/*
 * Per-download-type contract: where the temp file goes, where the finished file goes, and a
 * completion step that reports success.
 */
package app.download;

import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;

public interface DownloadStrategy {

    public abstract String getTempPath(FinalDownloadTask task);
    public abstract String getTargetPath(FinalDownloadTask task);
    boolean onSuccess(FinalDownloadTask task);

}
