/*
 * Two overloads that set pay info: the Music one reads a JSON object directly, and the MusicInfo
 * one parses text through AdStatsReporter.
 */
package cn.zenrevik.unkeep.base.utils;

import org.json.JSONObject;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.MusicInfo;

/**
 * Writes a song's pay info (payInfo: the play, overseas play, download and overseas download pay
 * strings and the quality-to-position table paytagindex) into the song bean.
 */
public class PayInfoUtils {

    /** payInfo as a JSON object, into a Music; nothing changes when it is null. */
    public static void applyPayInfo(Music music, JSONObject payInfo) {
        if (music == null || payInfo == null) {
            return;
        }
        // An object paytagindex is passed on as its JSON text and otherwise as its string value;
        // missing pay keys become empty strings.
        JSONObject tagIndex = payInfo.optJSONObject("paytagindex");
        music.setPayInfo(payInfo.optString("playPay"), payInfo.optString("overseasPlayPay"),
                payInfo.optString("downloadPay"), payInfo.optString("overseasDownloadPay"),
                tagIndex != null ? tagIndex.toString() : payInfo.optString("paytagindex"));
    }

    /** payInfo as JSON text, into a MusicInfo. */
    public static void applyPayInfo(MusicInfo musicInfo, String payInfo) {
        // Null or empty text, or text that fails to parse, leaves the MusicInfo unchanged.
        AdStatsReporter.report(musicInfo, payInfo);
    }
}
