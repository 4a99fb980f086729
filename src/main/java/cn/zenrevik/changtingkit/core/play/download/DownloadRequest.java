package cn.zenrevik.changtingkit.core.play.download;

import app.download.db.DownloadTask;

/**
 * 一次听书章节下载的请求：书、章节、地址与类型来自下载任务，songId、dirName、format、checkValue
 * 由 DownloadEngine 在算路径前填好。
 */
public class DownloadRequest extends DownloadTask {
    /** 资源（章节）id */
    public long songId;
    /** 文件所在目录名（书 id） */
    public String dirName;
    /** 音频格式，空时按 aac */
    public String format;
    /** 完成文件的长度（字节），空时不校验 */
    public String checkValue;
}
