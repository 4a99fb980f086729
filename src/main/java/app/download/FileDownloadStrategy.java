/*
 * Handles plain file downloads. The data is written next to the save path under a ".dat" suffix,
 * and the save path itself is the final location. On completion, onSuccess checks the temp file
 * against the save path through the cache manager. Each method first offers its call to SwordProxy
 * when its switch bit is set, and returns the proxied result when the proxy reports support.
 */
package app.download;

import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FileDownloadStrategy implements DownloadStrategy {

    @Override
    public String getTempPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1779] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14240);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // For savePath "/data/a.zip" the temp path is "/data/a.zip.dat".
        return appendDatSuffix(task.savePath);
    }

    @Override
    public String getTargetPath(FinalDownloadTask task) {
        // The target is the save path unchanged, so under the default logic the temp name differs
        // from it only by the ".dat" suffix.
        return task.savePath;
    }

    @Override
    public boolean onSuccess(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1780] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14245);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // isSameFile moves the temp file to the save path; completion is whether that move worked.
        return DownloadCacheManager.isSameFile(task.filePath, task.savePath);
    }

    /**
     * Static, so it needs no instance; getTempPath builds its default value through it.
     */
    public static String appendDatSuffix(String path) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1780] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 14248);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return path + ".dat";
    }

}
