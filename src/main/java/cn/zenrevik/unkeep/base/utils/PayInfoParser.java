/*
 * Fills pay fields from a song entry: fillMusic reads payInfo from a JSON entry into a Music, and
 * fillMusicInfo passes JSON text to AdStatsReporter for a MusicInfo.
 */
package cn.zenrevik.unkeep.base.utils;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.log.KwLogManager;

import org.json.JSONObject;

/**
 * 解析歌曲条目里的付费信息（payInfo）：在线播放、海外播放、下载、海外下载四个付费串和音质到付费串位置的对照表
 * paytagindex。
 */
public class PayInfoParser {
    private static final String TAG = "PayInfoParser";

    /**
     * 从歌曲条目的 payInfo 对象取付费串写进 Music；没有 payInfo 时不动。
     */
    public static void fillMusic(Music music, JSONObject songObj) {
        if (music == null || songObj == null) {
            return;
        }
        JSONObject payInfo = songObj.optJSONObject("payInfo");
        if (payInfo == null) {
            // payInfo may also arrive as a string holding JSON; it is parsed here, and an empty or
            // unreadable string leaves the Music unchanged.
            String text = songObj.optString("payInfo");
            if (TextUtils.isEmpty(text)) {
                return;
            }
            try {
                payInfo = new JSONObject(text);
            } catch (Exception e) {
                KwLogManager.error(TAG, "payInfo: " + e.getMessage());
                return;
            }
        }
        // An object paytagindex is passed as its JSON text, a string one as is, and an absent one
        // as an empty string.
        JSONObject tagIndex = payInfo.optJSONObject("paytagindex");
        music.setPayInfo(payInfo.optString("playPay"), payInfo.optString("overseasPlayPay"),
                payInfo.optString("downloadPay"), payInfo.optString("overseasDownloadPay"),
                tagIndex != null ? tagIndex.toString() : payInfo.optString("paytagindex"));
    }

    /**
     * payInfo 为 JSON 文本，写进 MusicInfo 的付费字段。
     */
    public static void fillMusicInfo(MusicInfo musicInfo, String payInfo) {
        AdStatsReporter.report(musicInfo, payInfo);
    }
}
