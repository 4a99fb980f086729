/*
 * Supplies the app's feature flags and build values through static getters. Most getters return
 * fixed constants. The string getters and a few boolean ones first test one bit of
 * SwordSwitches.switches1; when that bit is set and SwordProxy reports the call as supported, they
 * return the proxy's result instead. Without an override, strings are rebuilt by passing index
 * ranges of the shared encodedTable to decoder helpers in other classes. Some getters build on
 * others: getCompositeString joins getResolvedName and getProxyStringO, while getChannel,
 * getProxyString and isApkMode each forward to one other getter, so changing the inner getter also
 * changes the outer one.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.application.App;
import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/*
 * Fixed feature values. Several members first ask SwordProxy for a replacement
 * value when their bit in SwordSwitches.switches1 is set.
 */
public class SwordFeatureConfig {
    /**
     * Shared source for every fallback string in this class. Each decode call gives a start index
     * into it, and the indices used are 0, 3, 7, 16, 24, 28, 89, 99, 107, 117, 118, 126 and 136.
     * Each call also passes two more numbers to the helper. The table is only read here, so
     * editing a value changes every string whose range covers that index.
     */
    private static final short[] encodedTable = {1330, 1296, 1283, 986, 964, 966, 990, 2189, 2202, 2197, 2209, 2197, 2187,
            2185, 2193, 2209, 2622, 2601, 2598, 2578, 2598, 2616, 2618, 2594, 2379, 2389, 2391, 2383, 1023, 1000, 993,
            1000, 1004, 1022, 1000, 1022, 930, 1023, 1000, 993, 1000, 1004, 1022, 1000, 928, 959, 931, 955, 931, 949,
            931, 958, 957, 978, 949, 957, 955, 1007, 1006, 957, 1003, 1000, 956, 978, 959, 957, 959, 953, 928, 957, 958,
            928, 957, 955, 985, 956, 949, 978, 952, 955, 978, 953, 955, 934, 957, 949, 978, 957, 957, 658, 660, 659,
            666, 660, 657, 657, 661, 659, 661, 2572, 2576, 2566, 2576, 2568, 2576, 2573, 2574, 582, 632, 634, 610, 576,
            632, 638, 612, 622, 549, 1260, 448, 476, 475, 455, 458, 466, 462, 473, 826, 824, 826, 828, 805, 824, 827,
            805, 824, 830, 3210, 3222, 3200, 3222, 3214, 3222, 3211, 3208};

    public static boolean isFlagEnabled() {
        // The switch table is read fresh on each call; when it is null no override is possible and
        // the method goes straight to its default.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1146] >> 1) & 1) > 0) {
                // The key passed to SwordProxy is computed from StringDecryptor.xorKey at run
                // time; both other arguments are null.
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, StringDecryptor.xorKey ^ 0xffffdc76);
                // When the proxy does not support the call, control falls through to the default
                // below instead of returning.
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
            }
        }
        // The default compares getZeroValue() with 1; with the current 0 this yields false, so the
        // flag is off unless overridden.
        return getZeroValue() == 1;
    }

    /**
     * From here on most flags are plain constants with no override, so changing one means editing
     * its return value.
     */
    public static boolean isAModeEnabled() {
        return true;
    }

    public static boolean isBEnabled() {
        return true;
    }

    public static boolean isCEnabled() {
        return true;
    }

    public static boolean isDEnabled() {
        return true;
    }

    public static boolean isEDisabled() {
        return false;
    }

    public static boolean isEModeEnabled() {
        return true;
    }

    public static boolean isFEnabled() {
        return true;
    }

    public static boolean isGEnabled() {
        return true;
    }

    public static int getHValue() {
        return 1;
    }

    public static boolean isAEnabled() {
        return true;
    }

    public static int getOneValue() {
        return 1;
    }

    public static int getTwoValue() {
        return 2;
    }

    public static int getFiveValue() {
        return 5;
    }

    /**
     * Other getters are built on this value: isFlagEnabled compares it with 1 and getX86Mode
     * returns it, so changing it moves both.
     */
    public static int getZeroValue() {
        return 0;
    }

    public static int getMinusOne() {
        return -1;
    }

    /**
     * An override for this method replaces the whole result. getResolvedName and getProxyStringO
     * can each be overridden on their own, which changes only their part.
     */
    public static String getCompositeString() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            // The bit position is computed from TextUtil.SEED rather than written as a number, so
            // which bit of byte 1141 is tested depends on that value.
            if (((switches[1141] >> (TextUtil.SEED ^ 0xa)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, TextUtil.SEED ^ 0x23a3);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // The parts are joined in order: the decoded slice starting at index 107, the resolved
        // name, the string from getProxyStringO, then the slice starting at 117. The middle part
        // follows App state on each call unless overridden.
        return TextUtil.decodeShorts(encodedTable, 107, CodecUtil.OFFSET ^ 0xfffffff0, 525) + getResolvedName() + getProxyStringO() + CodecUtil.decodeShorts(encodedTable, 117, 1, 1221);
    }

    public static boolean isJEnabled() {
        return true;
    }

    public static boolean isKDisabled() {
        return false;
    }

    public static boolean isLDisabled() {
        return false;
    }

    public static boolean isMEnabled() {
        return true;
    }

    /**
     * The fallback decodes from index 126 through StringCodec; getProxyString forwards here, so
     * both return the same value.
     */
    public static String getProxyStringN() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1911] >> (StringCodec.seed ^ 0x51)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, StringDecryptor.xorKey ^ 0xffffc41d);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        return StringCodec.shortsToString(encodedTable, 126, StringDecryptor.xorKey ^ 0xffffffae, 776);
    }

    public static boolean isQDisabled() {
        return false;
    }

    public static boolean isSDisabled() {
        return false;
    }

    public static boolean isTEnabled() {
        return true;
    }

    public static boolean isUDisabled() {
        return false;
    }

    public static String getProxyStringM() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1911] >> (StringDecryptor.xorKey ^ 0xffffffa7)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, CodecUtil.OFFSET ^ 0xffffc446);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        return StringDecryptor.decodeShorts(encodedTable, 118, CodecUtil.OFFSET ^ 0xfffffff2, 427);
    }

    public static boolean isVEnabled() {
        return true;
    }

    public static boolean isWDisabled() {
        return false;
    }

    public static boolean isXEnabled() {
        return true;
    }

    public static boolean isYDisabled() {
        return false;
    }

    public static boolean isZEnabled() {
        return true;
    }

    /**
     * Shares byte 1910 with getProxyStringJ and getProxyStringD. Its fallback decodes from index
     * 136, and the result becomes the third part of getCompositeString.
     */
    public static String getProxyStringO() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1910] >> (CodecUtil.OFFSET ^ 0xfffffffc)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, TextUtil.SEED ^ 0x3bbb);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        return StringCodec.shortsToString(encodedTable, 136, StringDecryptor.xorKey ^ 0xffffffac, 3256);
    }

    public static String getProxyStringJ() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            // The shift here is the bitwise complement of CodecUtil.OFFSET; Java uses only the low
            // five bits of an int shift count, so the bit tested always falls in 0 to 31.
            if (((switches[1910] >> ~CodecUtil.OFFSET) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, StringCodec.seed ^ 0x3be7);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // The fallback decodes from index 99 through StringDecryptor.
        return StringDecryptor.decodeShorts(encodedTable, 99, StringDecryptor.xorKey ^ 0xffffffac, 2622);
    }

    public static String getProxyStringI() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1911] >> (TextUtil.SEED ^ 0xe)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, TextUtil.SEED ^ 0x3bb7);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // The fallback decodes from index 89 through TextUtil's decoder.
        return TextUtil.decodeShorts(encodedTable, 89, TextUtil.SEED ^ 6, 675);
    }

    public static String getProxyStringH() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1911] >> (StringDecryptor.xorKey ^ 0xffffffa5)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, CodecUtil.OFFSET ^ 0xffffc440);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // The fallback decodes from index 28, with the third argument derived from
        // StringDecoder.xorKey rather than from StringDecryptor.
        return StringDecryptor.decodeShorts(encodedTable, 28, StringDecoder.xorKey ^ 0x27, 909);
    }

    public static String getProxyStringD() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1910] >> (StringCodec.seed ^ 0x56)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, TextUtil.SEED ^ 0x3bb4);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // The fallback decodes from the start of the table, index 0.
        return StringDecryptor.decodeShorts(encodedTable, 0, StringDecryptor.xorKey ^ 0xffffffa7, 1393);
    }

    /**
     * An override wins. Otherwise the name comes from App.o().m() and is adjusted according to the
     * isLDisabled and isTEnabled constants.
     */
    public static String getResolvedName() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1139] >> (TextUtil.SEED ^ 8)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, CodecUtil.OFFSET ^ 0xffffdc67);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
        }
        // isLDisabled returns false, so with the current constants this fixed name from index 3 is
        // not returned and App is always consulted.
        if (isLDisabled()) {
            return TextUtil.decodeShorts(encodedTable, 3, TextUtil.SEED ^ 8, 945);
        }
        // The base name is read from App.o().m() on every call; nothing here caches it.
        String result = App.o().m();
        // With isTEnabled returning true, a non-blank name such as "abc" is returned unchanged,
        // while a null or blank name becomes the decoded slice from index 24.
        if (isTEnabled()) {
            if (StringUtils.isNullOrBlank(result)) {
                result = StringDecryptor.decodeShorts(encodedTable, 24, StringCodec.seed ^ 0x55, 2336);
            }
        } else if (!StringUtils.isNullOrBlank(result)) {
            result = TextUtil.decodeShorts(encodedTable, 7, StringCodec.seed ^ 0x58, 2302) + result;
        } else {
            result = TextUtil.decodeShorts(encodedTable, 16, StringDecoder.xorKey ^ 0x12, 2637);
        }
        return result;
    }

    /**
     * Unlike the string getters, this falls back to App.o().B() both when the bit is clear and
     * when the proxy does not support the call, so App decides whenever no override applies.
     */
    public static boolean checkSwordSupport() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            if (((switches[1141] >> (CodecUtil.OFFSET ^ 0xfffffffb)) & 1) > 0) {
                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, StringDecoder.xorKey ^ 0x23b0);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                return App.o().B();
            }
        }
        return App.o().B();
    }

    /** Install channel: the resolved source name. */
    public static String getChannel() {
        return getResolvedName();
    }

    public static String getProduct() {
        // The product comes from DeviceUtils.product, while the device type below comes from the
        // platform's Build.MODEL.
        return DeviceUtils.product;
    }

    public static String getDeviceType() {
        return android.os.Build.MODEL;
    }

    public static String getVersion() {
        return SwordConfig.getVersion();
    }

    /**
     * Returns the same SwordConfig.getVersion() value as getVersion; getGitInfo uses the build
     * version instead.
     */
    public static String getReleaseData() {
        return SwordConfig.getVersion();
    }

    public static String getGitInfo() {
        return SwordConfig.getBuildVersion();
    }

    /** No build time is built in. */
    public static String getGitTime() {
        return "";
    }

    public static String getProxyString() {
        return getProxyStringN();
    }

    /** -1: no CPU type configured, the ABI is detected. */
    public static int getConfiguredCpuType() {
        // Goes through getMinusOne, so changing that constant changes this result as well.
        return getMinusOne();
    }

    /** x86 mode 2 plays through the native path; 0 does not. */
    public static int getX86Mode() {
        // Goes through getZeroValue, the same constant isFlagEnabled compares with 1.
        return getZeroValue();
    }

    public static boolean isSegType4Disabled() {
        return false;
    }

    public static boolean isSegType6Enabled() {
        return false;
    }

    /** Report the version installed on the device rather than a fixed one. */
    public static boolean useInstalledVersion() {
        return true;
    }

    public static boolean isApk() {
        return true;
    }

    /**
     * Forwards to isApk, so the two always agree.
     */
    public static boolean isApkMode() {
        return isApk();
    }

    public static boolean isCacheSupported() {
        return true;
    }

    public static boolean isDebugMode() {
        return false;
    }

    public static boolean isFeedbackLogEnabled() {
        return true;
    }

    /** The kpk native helper is not part of this build. */
    public static boolean isKpkEnabled() {
        return false;
    }

    public static boolean isNetworkCheckEnabled() {
        return true;
    }

    public static boolean isNoBackMode() {
        return false;
    }

    public static boolean isSyncTimerEnabled() {
        return true;
    }

    public static boolean isNewSyncEnabled() {
        // Unlike the neighbouring constants, this asks DeviceUtils at call time, so its value can
        // differ per device.
        return DeviceUtils.isCloudV2Enabled();
    }

    public static boolean isXLogEnabled() {
        return true;
    }

    public static boolean isLoginTypeEnabled() {
        return true;
    }

    /** Lists are shown as the server sends them, without the client-side filters. */
    public static boolean isMusicFilterEnabled() {
        return false;
    }

    /**
     * Returns false like isMusicFilterEnabled, but the two are separate getters and must be
     * changed separately.
     */
    public static boolean isFilterEnabled() {
        return false;
    }

    public static boolean shouldHideTopBar() {
        return false;
    }
}
