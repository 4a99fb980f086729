/*
 * Enumerates artist categories, each constant giving a fixed integer category code and a Chinese
 * display name. Every getDisplayName first tests one bit of the shared SwordSwitches.switches1
 * byte array. When that bit is set, it passes the constant to SwordProxy.proxyOneArg with its own
 * integer, and if the returned result reports isSupported, that result becomes the name.
 * Otherwise, or when the array is null, the hard-coded label is returned. Codes do not follow
 * declaration order, so getCode rather than ordinal() gives a constant's category number.
 */
package cn.zenrevik.open.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Codes fall into three groups: 0 for the overall entry, 1 to 9 for the male, female and group
 * splits of three regions, and 11 to 13 for the per-region totals. No constant uses 10.
 */
public enum ArtistTypeV2 {

    All {

        @Override
        public int getCode() {
            // Code 0 matches this constant's ordinal; code and ordinal agree for the first four
            // constants only.
            return 0;
        }


        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // The shift binds before the mask, so this reads bit 0 of element 1917. A byte of 0x01
            // gives 1 and takes the proxy path, while 0x00 goes straight to the default label.
            if (switches1 != null && (switches1[1917] >> 0 & 1) > 0) {
                // The first argument is null and the constant itself is the single argument; the
                // integer passed differs for every method in these files.
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15337);
                // Only a result flagged isSupported replaces the default; because of the cast, a
                // result that is not a String throws ClassCastException here.
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            // Fallback label meaning all artists, returned when the bit is clear, the array is
            // null, or the proxy result is not supported.
            ret = "全部歌手";
            return ret;
        }
    },
    ChineseMale {

        @Override
        public int getCode() {
            // Codes 1 to 3 are the Chinese male, female and group splits.
            return 1;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Each constant tests its own bit, and no bit is shared. Within element 1917, bits 0
            // to 7 are read in turn by All, WesternAll, WesternFemale, WesternGroup, ChineseMale,
            // ChineseFemale, ChineseGroup and ChineseAll.
            if (switches1 != null && (switches1[1917] >> 4 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15341);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "华语男";
            return ret;
        }
    },
    ChineseFemale {

        @Override
        public int getCode() {
            return 2;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1917] >> 5 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15342);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "华语女";
            return ret;
        }
    },
    ChineseGroup {

        @Override
        public int getCode() {
            return 3;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1917] >> 6 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15343);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "华语组合";
            return ret;
        }
    },
    ChineseAll {

        @Override
        public int getCode() {
            // Per-region totals use 11, 12 and 13, so ChineseAll has code 11 but ordinal 4.
            return 11;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Bit 7 is the byte's sign bit: 0x80 is -128, shifts to -1, and masking with 1 still
            // yields 1, so the test holds despite sign extension.
            if (switches1 != null && (switches1[1917] >> 7 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15344);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "华语全部";
            return ret;
        }
    },
    AsianAll {

        @Override
        public int getCode() {
            // AsianAll has code 12 but ordinal 5.
            return 12;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // Element 1918 bits 0 to 3 are read by AsianAll, AsianGroup, AsianFemale and AsianMale
            // in that order, which is the reverse of how the last three are declared.
            if (switches1 != null && (switches1[1918] >> 0 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15345);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "日韩全部";
            return ret;
        }
    },
    AsianMale {

        @Override
        public int getCode() {
            // Codes 4 to 6 cover the Asian splits; these constants follow AsianAll in declaration
            // order but sit below its code.
            return 4;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1918] >> 3 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15348);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "日韩男";
            return ret;
        }
    },
    AsianFemale {

        @Override
        public int getCode() {
            return 5;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1918] >> 2 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15347);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "日韩女";
            return ret;
        }
    },
    AsianGroup {

        @Override
        public int getCode() {
            return 6;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1918] >> 1 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15346);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "日韩组合";
            return ret;
        }
    },
    WesternAll {

        @Override
        public int getCode() {
            // Code 13 is the largest in this enum.
            return 13;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1917] >> 1 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15338);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "欧美全部";
            return ret;
        }
    },
    WesternMale {

        @Override
        public int getCode() {
            // Codes 7 to 9 are the Western splits.
            return 7;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            // WesternMale is the only constant here that reads element 1916 (its bit 7); all
            // others use 1917 or 1918.
            if (switches1 != null && (switches1[1916] >> 7 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15336);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "欧美男";
            return ret;
        }
    },
    WesternFemale {

        @Override
        public int getCode() {
            return 8;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1917] >> 2 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15339);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "欧美女";
            return ret;
        }
    },
    WesternGroup {

        @Override
        public int getCode() {
            return 9;
        }

        @Override
        public String getDisplayName() {
            String ret;
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1917] >> 3 & 1) > 0) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxyOneArg(null, this, 15340);
                if (localSwordProxyResult.isSupported) {
                    ret = (String) localSwordProxyResult.result;
                    return ret;
                }
            }
            ret = "欧美组合";
            return ret;
        }
    };

    /**
     * 分类ID
     */
    public abstract int getCode();

    /**
     * 名称
     */
    public abstract String getDisplayName();

}
