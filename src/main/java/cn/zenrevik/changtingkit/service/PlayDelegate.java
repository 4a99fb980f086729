package cn.zenrevik.changtingkit.service;

/**
 * 听书播放的错误码与内容类型。
 */
public interface PlayDelegate {

    /**
     * 错误码按序号在进程间传递（values()[ordinal]），前面的部分与音乐播放的错误码次序一致，
     * 听书付费、登录相关的码排在其后；新码只能追加在末尾。
     */
    enum ErrorCode {
        SUCCESS,
        NETWORK_ERROR,
        NETWORK_ERROR_BEGIN,
        NETWORK_ERROR_OOT_START,
        NETWORK_ERROR_OOT_BUFFER,
        NETWORK_ERROR_ANTISTEALING,
        NETWORK_ERROR_DOWNERR,
        NETWORK_ERROR_END,
        DECODE_FAILE,
        FILENOTEXIST,
        NO_DECODER,
        NO_HTTP_URL,
        IO_ERROR,
        NO_SDCARD,
        NO_SPACE,
        FETCH_SOURCE_FAILD,
        OTHERDOWNERR,
        NO_NETWORK,
        ERROR_SECURITY,
        ERROR_EXCEPTION,
        UNKNOWN,
        ONLYWIFI,
        DOWNWHENPLAY,
        SERVICEREST,
        NOCOPYRIGHT,
        FETCH_VIPINFO_FAILED,
        PLAYER_ERROR,
        PLAYER_NOT_CONNECTED,
        /** 需要会员 */
        VIP,
        /** 单章需要会员 */
        SONG_VIP,
        /** 整本书需要会员 */
        ALBUM_VIP,
        /** 需要购买单章 */
        SONG,
        /** 需要购买整本书 */
        ALBUM,
        /** 未登录 */
        USER_NOT_LOGIN
    }

    /**
     * 播放内容的类型。
     */
    enum PlayContent {
        TINGSHU
    }
}
