/*
 * Enumerates two purchase kinds whose getValue yields a string token: vip|song for single songs
 * and album for albums. Each tests its switch bit and proxy result before returning the literal.
 */
package cn.zenrevik.open.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum PurchasedType {


    /**
     * 单曲购买类型
     */
    SONG {

        @Override
        public String getValue() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1920] >> 6 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15367);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            // The literal contains a pipe, so splitting it on | gives two parts, vip and song.
            ret = "vip|song";
            return ret;
        }
    },

    /**
     * 专辑购买类型
     */
    ALBUM {

        @Override
        public String getValue() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Bits 6 and 7 of element 1920 pair with proxy integers 15367 and 15368 for SONG and
            // ALBUM.
            if (switches1 != null && (switches1[1920] >> 7 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15368);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "album";
            return ret;
        }
    };

    /**
     * Returns the constant's string token, proxied when supported.
     */
    public abstract String getValue();

}
