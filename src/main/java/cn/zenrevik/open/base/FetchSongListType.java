/*
 * Enumerates two song-list orderings, each yielding a lowercase string value, new or hot, from
 * getValue. A supported SwordProxy result takes precedence when the matching switch bit is set;
 * otherwise the literal is returned.
 */
package cn.zenrevik.open.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum FetchSongListType {
    /**
     * 最新
     */
    New {

        @Override
        public String getValue() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Each constant pairs a switch bit with a proxy integer: bit 3 of element 1919 with
            // 15356 here, and bit 5 with 15358 for Hot.
            if (switches1 != null && (switches1[1919] >> 3 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15356);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "new";
            return ret;
        }
    },
    /**
     * 最热
     */
    Hot {

        @Override
        public String getValue() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1919] >> 5 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15358);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "hot";
            return ret;
        }
    };

    /**
     * Yields a plain string token rather than a code or a Chinese display label.
     */
    public abstract String getValue();
}
