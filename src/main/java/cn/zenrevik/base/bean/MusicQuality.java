/*
 * Lists quality tiers and converts between them and several string and numeric forms: per-constant
 * display names and codes, lowercase URL keys, bitrate ranges and ordinals. Each constant
 * overrides getDisplayName and getCode, and the static lookups map inputs back to constants, with
 * fromDisplayName matching against those overridden names. Declaration order is part of the
 * contract, because levelDiff, isPerfectOrAbove and fromOrdinal compare ordinals. Most methods
 * first test a bit in the shared SwordSwitches.switches1 array; when the array is non-null, that
 * bit is set and the SwordProxy result reports isSupported, that result is returned instead of
 * running the local logic.
 */
package cn.zenrevik.base.bean;

import android.text.TextUtils;

import cn.zenrevik.base.util.ChannelVersion;
import cn.zenrevik.base.util.SwordFeatureConfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Moving or inserting a constant changes the ordinals that isPerfectOrAbove, levelDiff and
 * fromOrdinal depend on, so their results change for the same inputs.
 */
public enum MusicQuality{
    /**
     * fromCode maps "auto" to AUTO, the same key that toUrlKey returns for AUTO and for a null
     * quality.
     */
    AUTO {
        @Override
        public String getDisplayName() {
            // Each overridden method except AUTO's getCode repeats this guard with its own array
            // element, bit and proxy id; the proxy is given this constant, and its result is cast
            // to String.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1900] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15207);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // fromDisplayName compares its input against this returned value with exact
            // String.equals, so editing a literal changes which inputs map back to the constant.
            return "\u81ea\u52a8";
        }

        @Override
        public String getCode() {
            // Returned without the switch and proxy guard; callers of getCode must be ready for
            // null.
            return null;
        }
    },
    FLUENT {
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15209);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u6d41\u7545";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15212);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // getCode and toUrlKey use separate vocabularies: this returns "L", while toUrlKey
            // gives "s", which is the key fromCode maps back to FLUENT.
            return "L";
        }
    },
    HIGHQUALITY {
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15210);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u9ad8\u54c1\u8d28";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15215);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "H";
        }
    },
    PERFECT {
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15211);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u5b8c\u7f8e";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1902] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15219);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "S";
        }
    },
    LOSSLESS{
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15216);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u65e0\u635f";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1902] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15221);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "F";
        }
    },
    HIRES{
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 5 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15214);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "HiRes";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1902] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15220);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Uppercase, while fromCode accepts only lowercase "hr" for HIRES and String.equals is
            // case-sensitive, so this value does not map back through fromCode.
            return "HR";
        }
    },

    /**
     * AR501 has no bitrate range and no fromCode key, so apart from the proxy it comes only from
     * fromDisplayName and fromOrdinal.
     */
    AR501 {
    @Override
    public String getDisplayName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1902] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15217);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "5.1\u97f3\u6548";
    }

    @Override
    public String getCode() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1902] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15222);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "AR501";
    }
},

    /**
     * DB is the only constant for which isDolby is true; fromCode maps "dd4", "dd6" and "dd7" to
     * it, and fromBitrate gives it for 4001 to 11700.
     */
    DB {
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1902] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15218);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u675c\u6bd4\u5168\u666f\u58f0";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1902] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15223);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "DB";
        }
    },

    ZPGA501 {
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1902] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15224);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u81f3\u81fb\u5168\u666f\u58f0";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[973] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7788);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // Unlike the other codes, this is not a literal but ChannelVersion's
            // getVersionNameUpper(), read on each call; fromCode instead compares against
            // getVersionName(), so a round trip depends on how those two values relate.
            return ChannelVersion.getInstance().getVersionNameUpper();
        }
    },
    /**
     * fromCode returns ZPLY for "zply" only when SwordFeatureConfig.isYDisabled() is true, the
     * same condition that gates ZPGA501.
     */
    ZPLY{
        @Override
        public String getDisplayName() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1900] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15208);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "\u81f3\u81fb\u6bcd\u5e26";
        }

        @Override
        public String getCode() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1901] >> 4 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15213);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "ZPLY";
        }
    };

    /**
     * The proxy receives quality even when it is null. Every constant has a case in the switch, so
     * the closing return null runs only if a constant without a case is introduced.
     */
    public  static String toUrlKey(MusicQuality quality) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[977] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(quality, null, 7818);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Must come before the switch, because switching on a null enum reference throws
        // NullPointerException; null is treated like AUTO.
        if (quality == null)
            return "auto";

        switch (quality) {
            case AUTO:
                return "auto";
            case FLUENT:
                return "s";
            case HIGHQUALITY:
                return "h";
            case PERFECT:
                return "p";
            case LOSSLESS:
                return "pp";
            case HIRES:
                return "hires";
            case AR501:
                return "ar501";
            case DB:
                return "db";
            case ZPLY:
                return "zply";
            case ZPGA501:
                return "zpga501";
        }

        return null;
    }

    /**
     * Tests upper bounds in increasing order and returns the first tier whose bound is at least
     * bitrate: 128 gives HIGHQUALITY, 129 gives PERFECT and 1500 gives LOSSLESS. Zero and negative
     * bitrates land in the first branch as FLUENT. AUTO and AR501 are never returned by the local
     * path.
     */
    public static MusicQuality fromBitrate(int bitrate){
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[976] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bitrate, null, 7814);
            if (result.isSupported) {
                return (MusicQuality) result.result;
            }
        }
         if (bitrate<=96){
             return FLUENT;
         }else if (bitrate<=128){
             return HIGHQUALITY;
         }else if (bitrate<=999){
             return PERFECT;
         }else if (bitrate<=2000){
             return LOSSLESS;
         }else if (bitrate<=4000){
             return HIRES;
         }else if (bitrate<=11700){
             return DB;
         }else if (bitrate<=ChannelVersion.getInstance().getVersionCode()){
             return ZPGA501;
         }else if (bitrate<=20900){
             return ZPLY;
         }

         return null;
    }

    /**
     * Searches values() in declaration order against each constant's getDisplayName(), which may
     * itself be proxied, and matches exactly and case-sensitively. On the local path, null or
     * unmatched input gives FLUENT and never null.
     */
    public static MusicQuality fromDisplayName(String qualityStr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[976] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(qualityStr, null, 7811);
            if (result.isSupported) {
                return (MusicQuality) result.result;
            }
        }
        if (null == qualityStr) {
            return FLUENT;
        }

        for (MusicQuality musicQuality : MusicQuality.values()) {
            if (musicQuality.getDisplayName().equals(qualityStr)) {
                return musicQuality;
            }
        }
        return FLUENT;
    }

    /**
     * Unlike fromDisplayName, unknown codes return null rather than FLUENT, and TextUtils.isEmpty
     * sends null or empty input to null as well. Every comparison below is exact and
     * case-sensitive.
     */
    public static MusicQuality fromCode(String qualityStr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[977] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(qualityStr, null, 7822);
            if (result.isSupported) {
                return (MusicQuality) result.result;
            }
        }
        if (TextUtils.isEmpty(qualityStr))
            return null;

        if ("auto".equals(qualityStr)) {
            return AUTO;
        }else if ("s".equals(qualityStr)) {
            return FLUENT;
        } else if ("h".equals(qualityStr)) {
            return HIGHQUALITY;
        } else if ("p".equals(qualityStr)) {
            return PERFECT;
        }else if ("pp".equals(qualityStr)) {
            return LOSSLESS;
        }else if ("ff".equals(qualityStr)){
            return LOSSLESS;
        }
        else if ("hr".equals(qualityStr)) {
            // "hr" yields HIRES only when SwordFeatureConfig.isDEnabled() is true; otherwise the
            // method returns null at once without trying the later branches.
            if(SwordFeatureConfig.isDEnabled()){
                return HIRES;
            }else {
                return null;
            }

        } else if(ChannelVersion.getInstance().getVersionName().equals(qualityStr) && SwordFeatureConfig.isYDisabled()) {
            // Reached when the input equals ChannelVersion's getVersionName() and isYDisabled() is
            // true; a null version name would throw NullPointerException here for every input not
            // matched above.
            return ZPGA501;
        } else if("zply".equals(qualityStr) && SwordFeatureConfig.isYDisabled()) {
            return ZPLY;
        }else if("dd4".equals(qualityStr)
                || "dd7".equals(qualityStr)
                || "dd6".equals(qualityStr)) { // 都认成 db
            // DB's own getCode value "DB" and its URL key "db" are not among these keys, so
            // neither maps back to DB here.
            return DB;
        }


        return null;
    }

    /**
     * True for exactly two bitrates: ChannelVersion's version code, which is the ZPGA501 upper
     * bound in fromBitrate, and 20900, the ZPLY upper bound. An in-range value such as 20000 is
     * not counted.
     */
    public static boolean isMaxBitrate(int bitrate) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[978] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bitrate, null, 7832);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return bitrate == ChannelVersion.getInstance().getVersionCode() || bitrate == 20900;
    }

    /**
     * Tests each constant's ordinal in turn, so every valid ordinal maps back to its constant;
     * negative or too-large values fall back to FLUENT instead of throwing as values()[ordinal]
     * would.
     */
    public static MusicQuality fromOrdinal(int ordinal) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[978] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ordinal, null, 7827);
            if (result.isSupported) {
                return (MusicQuality) result.result;
            }
        }
        if (ordinal == AUTO.ordinal())
            return AUTO;
        if (ordinal == FLUENT.ordinal())
            return FLUENT;
        if (ordinal == HIGHQUALITY.ordinal())
            return HIGHQUALITY;
        if (ordinal == PERFECT.ordinal())
            return PERFECT;
        if (ordinal == LOSSLESS.ordinal())
            return LOSSLESS;
        if (ordinal == HIRES.ordinal())
            return HIRES;
        if(ordinal== AR501.ordinal()) return AR501;
        if(ordinal== DB.ordinal()) return DB;
        if(ordinal== ZPGA501.ordinal()) return ZPGA501;
        if(ordinal== ZPLY.ordinal()) return ZPLY;
        return FLUENT;
    }

    /**
     * Positive when this constant is declared after grade: LOSSLESS (4) minus HIGHQUALITY (2)
     * gives 2. A null grade counts as ordinal 0, the same as AUTO.
     */
    public int levelDiff(MusicQuality grade) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[975] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(grade, this, 7807);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        if (grade == null) {
            return this.ordinal();
        }
        return this.ordinal() - grade.ordinal();
    }

    public abstract String getDisplayName();

    public abstract String getCode();


    /**
     * This and the other single-constant checks below, except isPerfectOrAbove, skip the switch
     * and proxy guard and compare by identity.
     */
    public boolean isDolby(){
        return this == DB;
    }

    /**
     * True for PERFECT and every constant declared after it (LOSSLESS, HIRES, AR501, DB, ZPGA501
     * and ZPLY); false for AUTO, FLUENT and HIGHQUALITY.
     */
    public boolean isPerfectOrAbove() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[979] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 7835);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return ordinal() >= PERFECT.ordinal();
    }

    public boolean isLossless(){
        return this == LOSSLESS;
    }
    //标准高解析
    public boolean isHiRes(){
        return this == HIRES;
    }

    /**
     * Same test as isHiRes; NetResource.isHiRes delegates to this variant.
     */
    public boolean isHiResAlt(){
        return this == HIRES;
    }

    public boolean isPerfect() {
        return this == PERFECT;
    }

    public boolean isZpga501() {
        return  this == ZPGA501;
    }

    public boolean isZply() {
        return  this == ZPLY;
    }

}
