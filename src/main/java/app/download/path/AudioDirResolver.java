/*
 * Builds final download paths under a separate audio directory, using the same name pattern as the
 * temporary path but ending in .audio instead of .dat.
 */
package app.download.path;

import android.text.TextUtils;

import cn.zenrevik.base.util.PathUtil;
import cn.zenrevik.changtingkit.core.play.download.DownloadRequest;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;

public class AudioDirResolver extends AbstractDownloadPathResolver {

    /**
     * Resolved once at class load. Because temporary .dat files are rooted at baseDir instead, the
     * final file lands in a different directory tree from its temporary file.
     */
    protected static final String audioDir = PathUtil.getDirectory(19);

    @Override
    public String buildPath(DownloadRequest request) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1294] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(request, this, 10353);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // Example: dirName "d", songId 42 and format "mp3" give audioDir + "d" + separator +
        // "tingshu.d.42.mp3.audio".
        StringBuilder sb = new StringBuilder();
        sb.append(audioDir).append(request.dirName + File.separator);// 目录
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
