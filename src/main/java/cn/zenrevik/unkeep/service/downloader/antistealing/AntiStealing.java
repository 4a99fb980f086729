/*
 * Contract for one lookup that turns a song, a download type and a quality into a real download
 * address. A caller fills in a RequestParam, calls startRequest, and can poll isRunning, getUrl
 * and getResult or call cancel. The outcome reaches an AntiStealingListener.
 */
package cn.zenrevik.unkeep.service.downloader.antistealing;

import antistealing.AntiStealingResult;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;

/**
 * 防盗链请求：按歌曲、下载类型和音质换取真实下载地址，结果经 AntiStealingListener 回调。
 */
public interface AntiStealing<T extends AntiStealingResult> {

    boolean isRunning();

    HttpResult getResult();

    String getUrl();

    void startRequest(RequestParam param);

    void cancel();

    /**
     * 请求参数：type 为 DownloadProxy.DownType 的序号，quality 为 MusicQuality 的序号，
     * signature 为已有缓存文件的标识（没有时为 null）。
     */
    class RequestParam {
        public Music music;
        public int type;
        public int quality;
        public String signature;

        public long getDuration() {
            // A missing song counts as zero duration instead of throwing.
            return music == null ? 0 : music.duration;
        }

        @Override
        public String toString() {
            // A missing song is logged as rid 0, and a null signature prints as 'null' inside the
            // quotes.
            return "RequestParam{rid=" + (music == null ? 0 : music.rid) + ", type=" + type + ", quality=" + quality
                    + ", signature='" + signature + "'}";
        }
    }
}
