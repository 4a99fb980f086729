/*
 * Converts between MusicQuality values, the bitrates requested for them, the format labels sent
 * with requests, and quality levels, which are ordinals. getBitrate is the core. getQualityLabel
 * picks a format suffix from that bitrate. getQualityIndex maps the bitrate back through
 * getMusicQuality to the quality it actually falls in, so a quality can end up on a level other
 * than its own ordinal. All methods are static and share no state.
 */
package cn.zenrevik.unkeep.service.downloader;

import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.util.ChannelVersion;
import cn.zenrevik.service.DownloadProxy;

/**
 * 音质与码率、格式、音质级别之间的换算。音质级别即 MusicQuality 的序号，
 * 码率的上下界与 MusicQuality.fromBitrate 一致。
 */
public final class QualityMapper {

    private QualityMapper() {
    }

    /**
     * 码率对应的音质；码率不大于0或超出已知范围时为 null。
     */
    public static MusicQuality getMusicQuality(int bitrate) {
        // Zero and negative bitrates never reach fromBitrate.
        if (bitrate <= 0) {
            return null;
        }
        return MusicQuality.fromBitrate(bitrate);
    }

    /**
     * 某音质在给定下载类型下请求的码率。流畅音质播放时取48k aac，下载时取128k。
     */
    public static int getBitrate(MusicQuality quality, DownloadProxy.DownType type) {
        // A null quality is treated as AUTO, which falls through to 128.
        if (quality == null) {
            quality = MusicQuality.AUTO;
        }
        switch (quality) {
            case FLUENT:
                // Only the SONG download type gets 128 here; every other type, including a null
                // type, gets 48.
                return type == DownloadProxy.DownType.SONG ? 128 : 48;
            case PERFECT:
                return 320;
            case LOSSLESS:
                return 2000;
            case HIRES:
                return 4000;
            case AR501:
            case DB:
                return 11700;
            case ZPGA501:
                return ChannelVersion.getInstance().getVersionCode();
            case ZPLY:
                return 20900;
            case AUTO:
            case HIGHQUALITY:
            default:
                return 128;
        }
    }

    /**
     * 请求用的格式标识，如 "128kmp3"、"2000kflac"、"48kaac"。
     */
    public static String getQualityLabel(MusicQuality quality, DownloadProxy.DownType type) {
        int bitrate = getBitrate(quality, type);
        String format;
        // Traced through getBitrate: FLUENT while playing gives "48kaac", PERFECT gives "320kmp3",
        // and LOSSLESS gives "2000kflac". Anything from 1000 upward, such as 11700, is labelled
        // flac.
        if (bitrate <= 48) {
            format = "aac";
        } else if (bitrate <= 999) {
            format = "mp3";
        } else {
            format = "flac";
        }
        return (bitrate + "k" + format).toLowerCase();
    }

    /**
     * 某音质在给定下载类型下的音质级别：取其请求码率实际落入的音质。
     */
    public static int getQualityIndex(MusicQuality quality, DownloadProxy.DownType type) {
        MusicQuality real = getMusicQuality(getBitrate(quality, type));
        // When the requested bitrate matches no known quality, the level falls back to the ZPLY
        // ordinal.
        return real == null ? MusicQuality.ZPLY.ordinal() : real.ordinal();
    }

    /**
     * 把音质序号规整为音质级别，未知的序号按流畅处理。
     */
    public static int toQualityLevel(int index) {
        // Whatever fromOrdinal returns is converted straight back to its ordinal, so the result
        // always names an existing constant.
        return MusicQuality.fromOrdinal(index).ordinal();
    }
}
