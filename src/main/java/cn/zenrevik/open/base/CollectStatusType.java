/*
 * Enumerates four item kinds, whose labels are song, song list, artist and album, each with an
 * integer code and a display name. The codes are 1, 2, 4 and 7, which are not consecutive and are
 * unrelated to the ordinals 0 to 3. Each getDisplayName uses the same switch-bit test: a set bit
 * in SwordSwitches.switches1 lets a supported SwordProxy result replace the fixed label.
 */
package cn.zenrevik.open.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public enum CollectStatusType {

    /// <summary>
    /// 歌曲
    /// </summary>
    Music {

        @Override
        public int getCode() {
            // 7 equals 1|2|4, so an OR of the first three codes gives exactly Album's code.
            return 1;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Reads bits 4 to 6 of element 1918, the same byte whose low four bits ArtistTypeV2
            // reads, so the two enums share that element without overlapping bits.
            if (switches1 != null && (switches1[1918] >> 4 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15349);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "歌曲";
            return ret;
        }
    },

    /// <summary>
    /// 歌单
    /// </summary>
    SongList {

        @Override
        public int getCode() {
            return 2;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1918] >> 5 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15350);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "歌单";
            return ret;
        }
    },

    /// <summary>
    /// 歌手
    /// </summary>
    Artist {

        @Override
        public int getCode() {
            return 4;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1918] >> 6 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15351);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "歌手";
            return ret;
        }
    },

    /**
     * 专辑
     */
    Album {

        @Override
        public int getCode() {
            return 7;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Album moves to element 1919 bit 0, which is also the byte FetchSongListType reads.
            if (switches1 != null && (switches1[1919] >> 0 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15353);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "专辑";
            return ret;
        }
    };


    /**
     * Fixed per constant: 1, 2, 4 and 7, leaving 3, 5 and 6 unassigned.
     */
    public abstract int getCode();

    /**
     * Returns the supported proxy result when the constant's bit is set, else the fixed Chinese
     * label.
     */
    public abstract String getDisplayName();
}
