package cn.zenrevik.unkeep.vip.charge;

import util.StringDecoder;

public class MusicChargeConstant {


    public static long serverTimeMillis = 0;

    static {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    public enum MusicQualityType {
        ZPLY,
        ZPGA501,
        DB,
        HR,
        F,
        S,
        H,
        L
    }

    public enum MusicChargeType {
        VIP,//开通VIP可播放
        ALBUM,//专辑购买可播放
        SONG,//单曲购买可播放
        FREE,//免费可以播放
        VIP_BUY,//VIP或者单曲购买可播放
        SONG_BUY,//单曲购买可播放
        ALBUM_BUY,//专辑购买可播放
        SONG_VIP,//单曲购买或 VIP专享可播放
        ALBUM_VIP,//专辑购买或者 VIP专享可播放
        OVERSEAS_PAY//海外可付费可播放
    }

    //用户点击入口
    public enum MusicChargeEntrance {
        SINGLE_DOWNLOAD,//单首下载
        BATCH_DOWNLOAD,//批量下载
        SINGLE_LISTEN,//单首试听  非自动互动
        BATCH_LISTEN,//批量试听  非自动互动
        SINGLE_ADD_LIST,//单首添加到列表
        BATCH_ADD_LIST,//批量添加到列表
        SINGLE_FAVORITE_MUSIC,//单首收藏到我喜欢
        BATCH_COLLECT_LIST,//批量收藏本地歌单
        AUTO_PLAY_CHECK_HAS_CACHE,//自动播放有缓存
        AUTO_PLAY_CHECK_NO_CACHE,//自动播放无缓存
        MUSIC_AUTO_DOWNLOAD,//自动下载
        MUSIC_CLICK_DOWNLOAD,//点击下载
        SINGLE_INTERCUT,//手动插播
        BATCH_INTERCUT,//手动批量插播
    }

    public enum AuthType {
        PLAY,//播放
        DOWNLOAD,//下载
        EXPORT,
    }
}
