/*
 * Defines the player callback contract, which extends PlayerListener and adds two enums: ErrorCode
 * for playback and fetch failures, mapped back from integers by ordinal, and Status for the
 * player's states.
 */
package cn.zenrevik.service;

import app.player.callback.PlayerListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public interface PlayDelegate extends PlayerListener {

    /**
     * The order of the constants is part of the contract: fromIndex looks codes up by ordinal, so
     * inserting or reordering constants changes which code an integer maps to, for example 0 gives
     * SUCCESS and 1 gives NETWORK_ERROR.
     */
    public enum ErrorCode {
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
        ERROR_INVALID,
        NOT_ENOUGH,
        LIMIT_SPACE_DOWNERR,
        NEED_VIP,

        NEED_SING_SONG,
        NEED_ALBUM,
        NO_COPYRIGHT_LOCATION,
        VINYL_NEED_LOGIN,
        NETWORK_ERROR_CHARGE,
        PROXY_PORT_MISS,

        NEED_TS_VIP,
        NO_POINT,
        RID_ILLEGAL,
        NO_CACHE_EKEY,
        FORMAT_NULL,
        NEED_SUPER_VIP,
        NEED_LOGIN,
        CHARGE_TIMEOUT,
        CHARGE_DATA_ERROR;

        /**
         * When the proxy check is off it returns values()[index]; fromIndex(2) gives
         * NETWORK_ERROR_BEGIN, and a negative index or one at or past values().length throws
         * ArrayIndexOutOfBoundsException.
         */
        public static ErrorCode fromIndex(int index) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1559] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(index), null, 12477);
                if (result.isSupported) {
                    return (ErrorCode) result.result;
                }
            }
            return ErrorCode.values()[index];
        }
    }

    /**
     * These are the five states a player reports, from INIT to STOP.
     */
    public enum Status {
        INIT,
        PLAYING,
        BUFFERING,
        PAUSE,
        STOP
    }

}
