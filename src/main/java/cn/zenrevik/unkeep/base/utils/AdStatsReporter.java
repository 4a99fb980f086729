/*
 * Parses payInfo JSON text and copies its four pay strings and paytagindex into fields of a
 * MusicInfo, logging and returning if the text cannot be parsed.
 */
package cn.zenrevik.unkeep.base.utils;

import android.text.TextUtils;

import org.json.JSONObject;

import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.log.KwLogManager;

/**
 * 把接口返回的歌曲付费信息（payInfo，JSON 文本）写进 MusicInfo，转成 Music 后由付费判断读取：
 * 在线播放、海外播放、下载、海外下载四个付费串，以及音质到付费串位置的对照表 paytagindex。
 * 键名与 Music 在数据库里的列名相同。
 */
public class AdStatsReporter {
    private static final String TAG = "AdStatsReporter";

    public static void report(MusicInfo song, String payInfo) {
        // A null song or empty text leaves the song untouched.
        if (song == null || TextUtils.isEmpty(payInfo)) {
            return;
        }
        try {
            // Unreadable text throws here, before any field is set.
            JSONObject obj = new JSONObject(payInfo);
            // MusicInfo.toMusic 按 payPolicy、payStrategy、artistId、payMode、payInfoExtra 的顺序
            // 交给 Music.setPayInfo(playPay, overseasPlayPay, downloadPay, overseasDownloadPay, payTagIndex)
            song.setPayPolicy(obj.optString("playPay"));
            song.setPayStrategy(obj.optString("overseasPlayPay"));
            song.setArtistId(obj.optString("downloadPay"));
            song.setPayMode(obj.optString("overseasDownloadPay"));
            // paytagindex may come as an object, which is stored as its JSON text, or as a string,
            // which is stored unchanged; when absent it becomes an empty string.
            JSONObject tagIndex = obj.optJSONObject("paytagindex");
            song.setPayInfoExtra(tagIndex != null ? tagIndex.toString() : obj.optString("paytagindex"));
        } catch (Exception e) {
            KwLogManager.error(TAG, "payInfo: " + e.getMessage());
        }
    }
}
