/*
 * Enumerates two sort orders, hottest with code 0 and newest with code 1, each with a Chinese
 * display label. Unlike FetchSongListType, it exposes an integer code rather than a string token,
 * and here the codes equal the ordinals. Display names use the same switch-bit and SwordProxy
 * check before falling back to the literal.
 */
package cn.zenrevik.open.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum SortArtistAlbumType {

    Hot {

        @Override
        public int getCode() {
            return 0;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Hot reads bit 0 and New reads bit 1 of element 1921, paired with proxy integers
            // 15369 and 15370.
            if (switches1 != null && (switches1[1921] >> 0 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15369);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "最热";
            return ret;
        }
    },

    New {

        @Override
        public int getCode() {
            return 1;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1921] >> 1 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15370);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "最新";
            return ret;
        }
    };

    /**
     * Codes here equal the ordinals: 0 for Hot and 1 for New.
     */
    public abstract int getCode();

    /**
     * Yields the proxied label when supported, else the fixed Chinese one.
     */
    public abstract String getDisplayName();
}
