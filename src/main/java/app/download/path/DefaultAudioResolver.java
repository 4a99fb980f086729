/*
 * Builds final paths for playback under the same baseDir as the temporary file, so the two paths
 * differ only in their last extension, .audio against .dat.
 */
package app.download.path;

import android.text.TextUtils;

import cn.zenrevik.changtingkit.core.play.download.DownloadRequest;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class DefaultAudioResolver extends AbstractDownloadPathResolver {

    @Override
    public String buildPath(DownloadRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1294] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 10356);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Example: dirName "d", songId 42 and no format give baseDir + "d" + separator +
        // "tingshu.d.42.aac.audio", beside the temporary "tingshu.d.42.aac.dat".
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
        sb.append(".").append("audio");

        return sb.toString();
    }
}
