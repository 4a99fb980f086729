/*
 * Carries everything one download needs in public, mutable fields on top of the inherited request:
 * the song and how to fetch it, where to save it, the objects that act on it, and pause, cancel
 * and retry state; only toString has behavior.
 */
package cn.zenrevik.unkeep.service.downloader;

import android.os.Handler;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.http.downloader.DownloadRequest;
import cn.zenrevik.service.DownloadProxy;
import cn.zenrevik.service.remote.downloader.AIDLDownloadDelegate;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download.DownloadStrategy;
import antistealing.AntiStealingResult;

/**
 * 内部最终的下载任务
 */
public final class FinalDownloadTask extends DownloadRequest {
    public DownloadProxy.DownType type;// 下载类型 DownType
    public MusicQuality quality;// 下载品质
    public String format;// 文件格式 mp3/flac
    public int bitrate;// 比特率
    public Music music;// 歌曲对象
    public String savePath;// 保存路径
    public int totalSize;// 音乐文件长度

    public DownloadStrategy progressListener;// 下载进度回调
    public AIDLDownloadDelegate downloadDelegate;// DownloadDelegate
    public boolean paused;// 暂停标记
    public boolean cancelled;// 取消标记
    public int retryCount;// 失败重试次数
    public AntiStealingResult fileWriter;// 文件写入工具类
    public Handler handler;// 消息handler

    @Override
    public String toString() {
        // The switch array is read once into a local, and a null array skips the hook entirely.
        byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of this byte gates the hook; when it is clear, the default text below is used.
        if (switches1 != null && (switches1[1756] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 14056);
            // An unsupported result falls through to the default text.
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // url and filePath are inherited from DownloadRequest; filePath is printed under the label
        // tempPath, so logs show it by that name.
        return "FinalDownloadTask{" +
                "music=" + music +
                ", type=" + type +
                ", quality=" + quality +
                ", format='" + format + '\'' +
                ", bitrate=" + bitrate +
                ", savePath='" + savePath + '\'' +
                ", totalSize=" + totalSize +
                ", url='" + url + '\'' +
                ", tempPath='" + filePath + '\'' +
                '}';
    }
}
