/*
 * Resolves file paths, temporary paths, download URLs and validity checks for a DownloadRequest,
 * leaving the final file path to subclasses through buildPath. getFilePath keeps the request's
 * existing path unless DownloadHelper reports that a new one is needed, and only then builds one.
 * getTempPath always builds a .dat name under baseDir from the request's dirName, songId and
 * format. Each method runs a SwordSwitches bit test first and returns SwordProxy's result when the
 * proxy supports the call.
 */
package app.download.path;

import android.text.TextUtils;

import cn.zenrevik.base.util.ChangtingUrlBuilder;
import cn.zenrevik.base.util.PathUtil;
import cn.zenrevik.changtingkit.core.play.download.DownloadHelper;
import cn.zenrevik.changtingkit.core.play.download.DownloadRequest;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import download.DownloadPathResolver;

import java.io.File;

public abstract class AbstractDownloadPathResolver implements DownloadPathResolver<DownloadRequest> {

    /**
     * Resolved once when the class loads and shared by every subclass; it is the root for
     * temporary files and for DefaultAudioResolver's final files.
     */
    protected static final String baseDir = PathUtil.getDirectory(16);

    @Override
    public String getFilePath(DownloadRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1293] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 10350);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // When needsNewPath returns false, the stored path is returned unchanged, so buildPath
        // runs only when a path must be made.
        String ret = request.filePath;
        if (DownloadHelper.needsNewPath(request.filePath))
            ret = buildPath(request);

        return ret;
    }

    @Override
    public String getTempPath(DownloadRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1292] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 10343);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Example: with dirName "d", songId 42 and an empty format, the result is baseDir + "d" +
        // separator + "tingshu.d.42.aac.dat". A null format also counts as empty.
        StringBuilder sb = new StringBuilder();
        sb.append(baseDir).append(request.dirName + File.separator);// 目录
        sb.append("tingshu").append(".");// 前缀
        sb.append(request.dirName).append(".");
        sb.append(request.songId).append(".");// 歌曲id

        // 文件格式
        if (TextUtils.isEmpty(request.format)) {
            sb.append("aac");
        } else {
            sb.append(request.format);
        }
        // 文件扩展名
        sb.append(".").append("dat");

        return sb.toString();
    }

    @Override
    public String getUrl(DownloadRequest request, String cachePath) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1292] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{request, cachePath}, this, 10339);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // cachePath is not used; the URL depends only on songId and the fixed format strings.
        return ChangtingUrlBuilder.getSongUrl(request.songId, "mp3|aac", "128kmp3");
    }

    public abstract String buildPath(DownloadRequest request);

    @Override
    public boolean isValid(DownloadRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1293] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 10352);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Validity is checked against the stored filePath and checkValue, not against a path
        // rebuilt by buildPath.
        return DownloadHelper.isFileValid(request.filePath, request.checkValue);
    }
}
