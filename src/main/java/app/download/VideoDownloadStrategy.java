/*
 * Stores VIDEO and DOWNMV downloads under a name built from the song rid and a quality suffix. The
 * temp file and the final file share that name but sit in the getPathByType(7) and
 * getPathByType(21) directories. onSuccess treats the download as done when the two paths already
 * match or DownloadCacheManager.isSameFile succeeds. Each method first offers its call to
 * SwordProxy when its switch bit is set, and returns the proxied result when the proxy reports
 * support.
 */
package app.download;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.PathUtils;
import cn.zenrevik.unkeep.service.downloader.DownloadCacheManager;
import cn.zenrevik.unkeep.service.downloader.FinalDownloadTask;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VideoDownloadStrategy extends DownloadTaskHandler {

    @Override
    public String getTargetPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1778] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14231);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The directory is joined to the file name with no separator added.
        return PathUtils.getPathByType(21) + this.buildFileName(task);
    }

    @Override
    public String getTempPath(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1778] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14227);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return PathUtils.getPathByType(7) + this.buildFileName(task);
    }

    private String buildFileName(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1778] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14225);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // For rid 123 this gives "123_MP4L.mp4" when the quality is above FLUENT, and
        // "123_MP4.mp4" otherwise.
        return task.music.rid + "_" + this.getQualitySuffix(task.quality) + ".mp4";
    }

    /**
     * 根据视频清晰度获取下载到本地的视频 mp4 文件名后缀
     */
    private String getQualitySuffix(MusicQuality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1777] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(quality, this, 14221);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Relies on enum declaration order: any constant declared after FLUENT yields "MP4L",
        // while FLUENT, earlier constants and null yield "MP4".
        if (quality != null && quality.ordinal() > MusicQuality.FLUENT.ordinal()) {
            return "MP4L";
        }
        return "MP4";
    }

    @Override
    public boolean onSuccess(FinalDownloadTask task) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1777] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(task, this, 14218);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Equal paths short-circuit the check, so isSameFile runs only when the temp and target
        // paths differ.
        return task.filePath.equals(task.savePath) || DownloadCacheManager.isSameFile(task.filePath, task.savePath);
    }

}
