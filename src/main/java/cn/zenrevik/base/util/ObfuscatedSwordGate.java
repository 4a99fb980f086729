/*
 * Decides, for each Music item, whether it is downloaded, which quality applies and whether a
 * given quality may be played or downloaded, and converts Music to and from PlayContent. Most
 * methods start with the same gate: if a bit in SwordSwitches.switches1 is set and SwordProxy
 * reports the call supported, the proxy's result is returned and the local logic is skipped. The
 * availability checks all end in one of two private helpers. checkQualityAvailable reads
 * download-side pay data and checkPlayQualityAvailable reads play-side pay data. Both read a
 * per-quality segment of a pay string through parseSegment, then fall back to payFlag bits. All
 * texts come from decoding encodedChars, and a static initializer registers two KeyRegistry
 * entries and derives keyLong when the class loads.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicQuality;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.bean.PlayContent;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;
import cn.zenrevik.unkeep.mod.userinfo.vip.TempPayAccount;
import cn.zenrevik.unkeep.service.downloader.DownloadManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import digest.DigestUtil;
import registry.KeyRegistry;

import java.util.Map;

/**
 * Holds only static members and no instance state, so each method depends only on its arguments,
 * the switch bytes and the static fields.
 */
public class ObfuscatedSwordGate {
    /**
     * Shared source for every decoded text in the class. Each decode helper call passes this table
     * with its own numeric arguments, so editing any entry can change texts used elsewhere,
     * including the log tag, digest prefixes and PlayContent keys.
     */
    private static final short[] encodedChars = {
            878, 854, 848, 842, 832, 886, 855, 842, 847, 848, 852, 881, 792, 837, 791,
            879, 837, 851, 837, 869, 870, 793, 788, 869, 856, 876, 849, 854, 785, 870,
            885, 876, 878, 834, 811, 1594, 1588, 1642, 1652, 1584, 1613, 1624, 1636,
            1612, 1585, 1590, 1599, 1544, 3057, 3036, 2950, 2950, 2993, 1545, 1596, 1592,
            1571, 1570, 1542, 1585, 1559, 1638, 1552, 1562, 1646, 1625, 600, 595, 606,
            600, 592, 630, 590, 584, 594, 600, 618, 590, 602, 599, 594, 591, 578, 513,
            539, 1028, 1050, 1048, 1024, 752, 678, 681, 752, 678, 644, 666, 664, 640,
            983, 989, 976, 978, 2430, 2422, 2422, 1131, 1141, 1143, 1135, 1930, 1943,
            1947, 3291, 3270, 3274, 3215, 855, 842, 838, 769, 2675, 2670, 2658, 2594,
            1160, 1173, 1177, 1240, 2059, 2070, 2074, 2136, 1183, 1154, 1166, 1229, 1506,
            1535, 1523, 1471, 2542, 2539, 2543, 2539, 2550, 2515, 2551, 2531, 2542, 2539,
            2550, 2555, 2977, 2980, 2976, 2980, 3001, 2972, 3000, 2988, 2977, 2980, 3001,
            2996, 2944, 2978, 2985, 2984, 3169, 3184, 3176, 3143, 3188, 3171, 3170, 3192,
            3198, 3199, 2063, 2052, 2061, 2078, 2059, 2057, 2104, 2069, 2076, 2057, 1320,
            1339, 1324, 1335, 1336, 1319, 1307, 1318, 1322, 1384, 849, 845, 855, 848, 833,
            839, 3276, 3317, 3272, 3276, 3268, 3282, 3285, 3264, 3276, 3281, 1655, 1622,
            1651, 1652, 1649, 1619, 1652, 1660, 1653, 3069, 3008, 3068, 3057, 3049, 3036,
            3065, 3070, 3067, 3033, 3070, 3062, 3071, 800, 777, 802, 826, 803, 769, 804,
            803, 806, 772, 803, 811, 802, 1546, 1561, 1567, 1538, 1560, 1567, 1151, 1138,
            1148, 1131, 1139, 2331, 2333, 2326, 2364, 2331, 2304, 2335, 2363, 2310, 2306,
            2314, 300, 298, 289, 267, 300, 313, 298, 300, 268, 305, 309, 317, 1260, 1255,
            1270, 1232, 1255, 1265, 1261, 1271, 1264, 1249, 1255, 2980, 3006, 2945, 2980,
            2976, 2980, 3001, 2984, 2985, 2952, 2997, 2984, 2976, 3005, 3001, 2980, 2978,
            2979, 3077, 3108, 3073, 3077, 3073, 3100, 3118, 3098, 3085, 3085, 3128, 3076,
            3081, 3089, 3108, 3073, 3078, 3075, 3105, 3078, 3086, 3079, 1454, 1469, 1467,
            1446, 1468, 1467, 1042, 1055, 1041, 1030, 1054, 613, 632, 628, 2686, 2659,
            2671, 2602, 2544, 2541, 2529, 2470, 2740, 2729, 2725, 2789, 1712, 1709, 1697,
            1760, 2564, 2585, 2581, 2647, 749, 752, 764, 703, 399, 402, 414, 466, 1461,
            1456, 1460, 1456, 1453, 1416, 1452, 1464, 1461, 1456, 1453, 1440, 1294, 1291,
            1295, 1291, 1302, 1331, 1303, 1283, 1294, 1291, 1302, 1307, 1327, 1293, 1286,
            1287, 812, 829, 805, 778, 825, 814, 815, 821, 819, 818, 2569, 2562, 2571, 2584,
            2573, 2575, 2622, 2579, 2586, 2575, 1648, 1635, 1652, 1647, 1632, 1663, 1603,
            1662, 1650, 1584, 1738, 1750, 1740, 1739, 1754, 1756, 859, 866, 863, 859, 851,
            837, 834, 855, 859, 838, 1815, 1846, 1811, 1812, 1809, 1843, 1812, 1820,
            1813, 1328, 1293, 1329, 1340, 1316, 1297, 1332, 1331, 1334, 1300, 1331, 1339,
            1330, 1962, 1923, 1960, 1968, 1961, 1931, 1966, 1961, 1964, 1934, 1961, 1953,
            1960, 1766, 1760, 1771, 1729, 1766, 1779, 1760, 1766, 1734, 1787, 1791, 1783,
            1267, 1269, 1278, 1236, 1267, 1256, 1271, 1235, 1262, 1258, 1250, 2392, 2387,
            2370, 2404, 2387, 2373, 2393, 2371, 2372, 2389, 2387, 1610, 1616, 1647, 1610,
            1614, 1610, 1623, 1606, 1607, 1638, 1627, 1606, 1614, 1619, 1623, 1610, 1612,
            1613, 2812, 2781, 2808, 2812, 2808, 2789, 2775, 2787, 2804, 2804, 2753, 2813,
            2800, 2792, 2781, 2808, 2815, 2810, 2776, 2815, 2807, 2814, 2182, 2202, 2199,
            2191, 2229, 2201, 2200, 2178, 2195, 2200, 2178, 2262, 2197, 2201, 2200, 2178,
            2195, 2200, 2178, 2262, 2178, 2191, 2182, 2195, 2262, 1331, 1402, 1376, 1331,
            1405, 1404, 1383, 1331, 1406, 1382, 1376, 1402, 1392
    };
    /**
     * Decoded once at class load and used as the tag for the log lines in download and toMusic.
     */
    private static final String logTag = CodecUtil.decodeShorts(encodedChars, 0, StringDecoder.xorKey ^ 0x10, 803);
    /**
     * Set only in the static block below; getQualityLabel mixes it into the digested text, so
     * changing it alters every label that method returns.
     */
    public static final Long keyLong;

    static {
        // Runs at class load, before any method of this class can execute, so both KeyRegistry
        // entries exist once the class has been touched; their keys and values are all decoded
        // from encodedChars.
        KeyRegistry.put(StringCodec.shortsToString(encodedChars, 10, StringCodec.seed ^ 0x48, 801), CodecUtil.decodeShorts(encodedChars, 35, StringDecryptor.xorKey ^ 0xffffffa9, 1538));
        KeyRegistry.put(StringDecryptor.decodeShorts(encodedChars, 48, StringDecryptor.xorKey ^ 0xffffffa1, 3003), CodecUtil.decodeShorts(encodedChars, 53, CodecUtil.OFFSET ^ 0xfffffff7, 1619));
        // Derived from CodecUtil.OFFSET at load time; because the left operand is a long, the int
        // OFFSET is sign-extended to 64 bits before the XOR.
        keyLong = 0xffffffff4d69b9b9L ^ CodecUtil.OFFSET;
    }

    public static boolean download(Music music) {
        // a registered Sword proxy may answer in place of this method
        byte[] switches = SwordSwitches.switches1;
        // Gate repeated in the methods below. A null switches1 means the proxy is never consulted;
        // otherwise one bit of one byte decides, and an unsupported result falls through to the
        // local logic. The result is cast to Boolean, so a proxy answering with another type fails
        // with ClassCastException.
        if (switches != null && ((switches[1190] >> (CodecUtil.OFFSET ^ 0xfffffffe)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, StringDecoder.xorKey ^ 0x252f);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Logs before the null check; string concatenation writes a null music as the text null
        // instead of throwing.
        KwLogManager.infoPlain(logTag, CodecUtil.decodeShorts(encodedChars, 66, StringCodec.seed ^ 0x42, 571) + music);
        if (music == null) {
            return false;
        }
        // music without an online id needs no download
        if (music.rid <= 0) {
            // Sets the item's download quality to AUTO as a side effect before reporting it
            // available, so callers see a changed music object.
            music.downQuality = MusicQuality.AUTO;
            return true;
        }
        // Only items with a positive rid reach the download store lookup, and it is always asked
        // about AUTO rather than about music.downQuality.
        return DownloadManager.isDownloaded(music, MusicQuality.AUTO);
    }

    /**
     * Returns bit bitIndex of value, or 0 when the index lies outside the value's binary form.
     */
    public static int extractBit(int value, int bitIndex) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1184] >> (StringDecryptor.xorKey ^ 0xffffffa0)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{value, bitIndex}, null, StringCodec.seed ^ 0x2554);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // This length bounds the index. For a positive value it is the count of significant bits
        // and for 0 it is 1. For any negative value it is 32, because toBinaryString treats the
        // int as unsigned.
        int length = Integer.toBinaryString(value).length();
        // The guard also stops Java's shift masking. Without it, value 5 with bitIndex 32 would
        // compute 5 >> 0 and return 1 instead of 0, and a negative index would wrap in the same
        // way.
        if (bitIndex < 0 || bitIndex >= length) {
            return 0;
        }
        // Example: 5 is 101 in binary, length 3; bitIndex 2 gives (5 >> 2) & 1 = 1 and bitIndex 1
        // gives 0.
        return (value >> bitIndex) & 1;
    }

    /**
     * Digests a decoded prefix joined with the item's pay flag, so items with equal pay flags get
     * the same key; the local path dereferences music, so it must be non-null.
     */
    public static String getMusicKey(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1172] >> (TextUtil.SEED ^ 8)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, StringDecryptor.xorKey ^ 0xffffdb01);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String prefix = StringCodec.shortsToString(encodedChars, 85, StringDecoder.xorKey ^ 0x1e, 1135);
        return DigestUtil.digest(prefix + music.getPayFlag());
    }

    public static int getQualityOrdinal(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1191] >> (TextUtil.SEED ^ 0xd)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, StringCodec.seed ^ 0x256b);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        if (music == null) {
            return 0;
        }
        MusicQuality quality = MusicQuality.AUTO;
        MusicQuality downQuality = music.downQuality;
        // A null downQuality is handled exactly like AUTO, so both become the preferred quality in
        // the next step.
        if (downQuality == null) {
            downQuality = quality;
        }
        MusicQuality perferQuality = MusicQualityUtils.getPreferQuality();
        if (downQuality == quality) {
            downQuality = perferQuality;
        }
        // Capping happens only when the chosen quality has a positive ordinal and the item's own
        // quality is not AUTO; an item whose quality is AUTO keeps the preferred quality uncapped.
        if (downQuality.ordinal() > 0 && music.getQuality() != quality) {
            downQuality = MusicQualityUtils.getLimitedQuality(downQuality, music);
        }
        return downQuality.ordinal();
    }

    /**
     * The decoded template is formatted with the ordinal and then keyLong, in that order, and the
     * result is digested, so the label changes if either value changes.
     */
    public static String getQualityLabel(int qualityOrdinal) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1185] >> (CodecUtil.OFFSET ^ 0xfffffffe)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(qualityOrdinal, null, StringDecryptor.xorKey ^ 0xffffdaa9);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String format = StringUtils.format(StringDecryptor.decodeShorts(encodedChars, 89, StringCodec.seed ^ 0x54, 725), qualityOrdinal, keyLong);
        return DigestUtil.digest(format);
    }

    /**
     * Reads a fixed-width slice of str starting at index, with the width derived from
     * TextUtil.SEED, and parses it with 1 as the fallback. Callers treat 1 as not available, so a
     * non-numeric slice blocks the quality. substring throws StringIndexOutOfBoundsException when
     * index is negative or the slice runs past the end of str.
     */
    private static int parseSegment(String str, int index) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1185] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, index}, null, TextUtil.SEED ^ 0x2506);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return StringUtils.parseIntOrDefault(str.substring(index, (TextUtil.SEED ^ 0xd) + index), 1);
    }

    /**
     * Download-side check for the regular data: passes the item's own pay flag with
     * checkHighQuality false, so downloadPay is read. getPayFlag is called on music before any
     * check, so music must be non-null.
     */
    public static boolean isQualityPlayable(Music music, MusicQuality quality) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1182] >> (CodecUtil.OFFSET ^ 0xfffffffd)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, quality}, null, StringDecryptor.xorKey ^ 0xffffdb5c);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkQualityAvailable(false, music, music.getPayFlag(), quality);
    }

    /**
     * Order matters. Items without a positive rid pass and musicType 1 fails. A usable pay string
     * then decides, and only without one do the type-3 rule, the signature check and the PERFECT
     * cap apply.
     */
    private static boolean checkQualityAvailable(boolean checkHighQuality, Music music, int payFlag, MusicQuality quality) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1183] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(checkHighQuality), music, payFlag, quality}, null, TextUtil.SEED ^ 0x24f5);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (isInvalidId(music)) {
            return true;
        }
        if (music.musicType == 1) {
            return false;
        }
        // checkHighQuality selects the overseas download string; all other inputs still come from
        // the same music.
        String pay = checkHighQuality ? music.overseasDownloadPay : music.downloadPay;
        if (!TextUtils.isEmpty(pay)) {
            Map<String, Integer> payTagIndex = music.getPayTagIndex();
            if (payTagIndex != null) {
                Integer index = payTagIndex.get(quality.getCode());
                // A quality code missing from the tag index falls back to position 0 of the pay
                // string; a null tag index skips the string and moves on to the fallback rules.
                int segment = parseSegment(pay, index != null ? index : 0);
                // A segment of 1 means blocked and any other value means allowed. Because the
                // method returns here, the PERFECT cap below never applies to items with a usable
                // pay string.
                return segment != 1;
            }
        }
        if (music.musicType == 3) {
            return false;
        }
        // The signature is always built from music.getPayFlag(), even when the payFlag argument
        // holds overseasPay. The match therefore tests the regular flag, while the bit below is
        // read from whichever flag was passed.
        String sign = DigestUtil.digest(StringDecryptor.decodeShorts(encodedChars, 94, StringCodec.seed ^ 0x55, 751) + music.getPayFlag());
        boolean allowed = true;
        if (sign != null && sign.equals(music.getResourceSummary())) {
            // Only a matching signature can block here. Position quality.ordinal() + 3 of payFlag
            // is read via TempPayAccount.getBit, so a quality with ordinal 2 tests position 5.
            // Without a match, allowed stays true.
            allowed = TempPayAccount.getBit(payFlag, quality.ordinal() + 3) == 0;
        }
        // Qualities at or above PERFECT are refused on this fallback path whatever the bit said.
        if (quality.levelDiff(MusicQuality.PERFECT) >= 0) {
            return false;
        }
        return allowed;
    }

    /**
     * localPath is consulted only for musicType 3 items; musicType 1, or a fileFormat equal to the
     * decoded text ignoring case, counts as a match straight away.
     */
    public static boolean isSameSong(Music music, String localPath) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1192] >> (CodecUtil.OFFSET ^ 0xfffffffe)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, localPath}, null, CodecUtil.OFFSET ^ 0xffffdabf);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (music == null) {
            return false;
        }
        String lowerCase = CodecUtil.decodeShorts(encodedChars, 98, StringDecoder.xorKey ^ 0x1e, 945);
        if (music.musicType == 1 || lowerCase.equalsIgnoreCase(music.fileFormat)) {
            return true;
        }
        if (music.musicType == 3) {
            // For type 3 the decoded text is compared with the name of the directory that holds
            // localPath.
            return lowerCase.equalsIgnoreCase(FileUtils.getParentDirName(localPath));
        }
        return false;
    }

    /**
     * Treats zero and negative rid as having no online id; music must be non-null.
     */
    private static boolean isInvalidId(Music music) {
        return music.rid <= 0;
    }

    /**
     * Ignores its argument and returns false for every input, without the proxy gate.
     */
    public static boolean isDisabled(Music music) {
        return false;
    }

    public static boolean isSpecialSong(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1192] >> (CodecUtil.OFFSET ^ 0xfffffffd)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, TextUtil.SEED ^ 0x2544);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // True only for a non-null item whose fileFormat equals the decoded text ignoring case; a
        // null fileFormat compares as unequal.
        if (music != null) {
            return StringCodec.shortsToString(encodedChars, 102, CodecUtil.OFFSET ^ 0xfffffff9, 2321).equalsIgnoreCase(music.fileFormat);
        }
        return false;
    }

    public static boolean isHighQualityAvailable(Music music, MusicQuality quality) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1182] >> (StringCodec.seed ^ 0x55)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, quality}, null, CodecUtil.OFFSET ^ 0xffffdb0f);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Same download-side check as isQualityPlayable but for overseas data: overseasDownloadPay
        // is read and overseasPay supplies the bits.
        return checkQualityAvailable(true, music, music.overseasPay, quality);
    }

    public static boolean isVipQualityAvailable(Music music, MusicQuality quality) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1180] >> (StringDecryptor.xorKey ^ 0xffffffa1)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, quality}, null, TextUtil.SEED ^ 0x24ea);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Play-side overseas check: checkPlayQualityAvailable reads overseasPlayPay and takes its
        // bits from overseasPay.
        return checkPlayQualityAvailable(true, music, music.overseasPay, quality);
    }

    public static boolean isFluentAvailable(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1179] >> (StringDecoder.xorKey ^ 0x18)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, TextUtil.SEED ^ 0x24d7);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Items without a positive rid count as available. Otherwise hasExt1 returns false before
        // isQualityAvailable is called, which would refuse hasExt1 items anyway. music must be
        // non-null.
        return isInvalidId(music) || (!music.hasExt1 && isQualityAvailable(music, MusicQuality.FLUENT));
    }

    public static boolean isQualityAvailable(Music music, MusicQuality quality) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1180] >> (StringDecryptor.xorKey ^ 0xffffffa3)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, quality}, null, CodecUtil.OFFSET ^ 0xffffdb12);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Regular play-side check using playPay and the item's own pay flag.
        return checkPlayQualityAvailable(false, music, music.getPayFlag(), quality);
    }

    /**
     * Unlike checkQualityAvailable, this has no rid shortcut, no musicType 1 rule and no signature
     * check; hasExt1 alone refuses the item first.
     */
    private static boolean checkPlayQualityAvailable(boolean checkHighQuality, Music music, int payFlag, MusicQuality quality) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1181] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{Boolean.valueOf(checkHighQuality), music, payFlag, quality}, null, TextUtil.SEED ^ 0x24e1);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (music.hasExt1) {
            return false;
        }
        String pay = checkHighQuality ? music.overseasPlayPay : music.playPay;
        if (!TextUtils.isEmpty(pay)) {
            Map<String, Integer> payTagIndex = music.getPayTagIndex();
            if (payTagIndex != null) {
                Integer index = payTagIndex.get(quality.getCode());
                int segment = parseSegment(pay, index != null ? index : 0);
                return segment != 1;
            }
        }
        if (music.musicType == 3) {
            return false;
        }
        // Reads position quality.ordinal() - 1 of payFlag through TempPayAccount.getBit, so a
        // quality with ordinal 3 tests position 2 and a 0 there allows. The PERFECT cap below
        // overrides this result.
        boolean allowed = TempPayAccount.getBit(payFlag, quality.ordinal() - 1) == 0;
        if (quality.levelDiff(MusicQuality.PERFECT) >= 0) {
            return false;
        }
        return allowed;
    }

    /**
     * Returns false whenever fluent playback is available, including items without a positive rid.
     * Otherwise only a signature from a decoded prefix and the pay flag that matches the resource
     * summary can give true. One pay-flag bit, at a position derived from TextUtil.SEED, then
     * decides.
     */
    public static boolean needsPurchase(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1179] >> (StringCodec.seed ^ 0x56)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, TextUtil.SEED ^ 0x24ec);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        boolean isFluentAvailable = isFluentAvailable(music);
        if (isFluentAvailable) {
            return false;
        }
        String sign = DigestUtil.digest(StringDecryptor.decodeShorts(encodedChars, 105, TextUtil.SEED ^ 8, 1024) + music.getPayFlag());
        if (sign != null && sign.equals(music.getResourceSummary())) {
            return TempPayAccount.getBit(music.getPayFlag(), TextUtil.SEED ^ 0x1c) == 0;
        }
        return false;
    }

    public static PlayContent toPlayContent(Music music) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1186] >> (StringDecoder.xorKey ^ 0x1a)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, StringDecoder.xorKey ^ 0x250b);
            if (result.isSupported) {
                return (PlayContent) result.result;
            }
        }
        // Copies the core fields directly and everything else into keyed extras; music must be
        // non-null.
        PlayContent playContent = new PlayContent();
        playContent.id = music.rid;
        playContent.name = music.name;
        playContent.filePath = music.filePath;
        playContent.duration = music.duration;
        // musicType 1, 2 and 3 map to contentType 3, 7 and 8. Every other value, including 0, maps
        // to 1, which toMusic turns back into 0, so types outside 0 to 3 do not survive a round
        // trip.
        switch (music.musicType) {
            case 1:
                playContent.contentType = 3;
                break;
            case 2:
                playContent.contentType = 7;
                break;
            case 3:
                playContent.contentType = 8;
                break;
            default:
                playContent.contentType = 1;
                break;
        }
        // Extras are stored under decoded keys, and toMusic reads them back by its own decoded
        // keys. A field added here needs a matching read there with the same value type.
        playContent.put(TextUtil.decodeShorts(encodedChars, 109, StringDecoder.xorKey ^ 0x19, 2031), music.getResourceSummary());
        playContent.put(StringDecryptor.decodeShorts(encodedChars, 112, CodecUtil.OFFSET ^ 0xfffffffe, 3262), music.hasExt1);
        playContent.put(TextUtil.decodeShorts(encodedChars, 116, StringCodec.seed ^ 0x55, 818), music.payInfoValid);
        playContent.put(TextUtil.decodeShorts(encodedChars, 120, StringDecryptor.xorKey ^ 0xffffffa0, 2582), music.qualityAuthorized);
        playContent.put(CodecUtil.decodeShorts(encodedChars, 124, StringDecoder.xorKey ^ 0x1e, 1261), music.extRate);
        playContent.put(TextUtil.decodeShorts(encodedChars, 128, StringDecoder.xorKey ^ 0x1e, 2158), music.hasExt3);
        playContent.put(StringDecryptor.decodeShorts(encodedChars, 132, StringCodec.seed ^ 0x55, 1274), music.hasExt4);
        playContent.put(CodecUtil.decodeShorts(encodedChars, 136, StringDecoder.xorKey ^ 0x1e, 1415), music.hasExt5);
        // Quality and limit mode are stored as enum ordinals, so reordering either enum changes
        // what previously stored contents mean when read back.
        playContent.put(StringCodec.shortsToString(encodedChars, 140, StringDecoder.xorKey ^ 0x16, 2434), music.getQuality().ordinal());
        playContent.put(CodecUtil.decodeShorts(encodedChars, 152, TextUtil.SEED ^ 0x1c, 3021), music.getLimitQualityMode().ordinal());
        playContent.put(StringDecryptor.decodeShorts(encodedChars, 168, StringDecryptor.xorKey ^ 0xffffffae, 3089), music.payVersion);
        playContent.put(StringCodec.shortsToString(encodedChars, 178, StringDecryptor.xorKey ^ 0xffffffae, 2156), music.getPayFlag());
        playContent.put(TextUtil.decodeShorts(encodedChars, 188, CodecUtil.OFFSET ^ 0xfffffff0, 1374), music.getPayDesc());
        playContent.put(StringDecryptor.decodeShorts(encodedChars, 198, StringCodec.seed ^ 0x57, 802), music.source);
        playContent.put(TextUtil.decodeShorts(encodedChars, 204, StringDecoder.xorKey ^ 0x10, 3233), music.serverId);
        playContent.put(TextUtil.decodeShorts(encodedChars, 214, TextUtil.SEED ^ 5, 1562), music.coverUrl);
        playContent.put(TextUtil.decodeShorts(encodedChars, 223, StringDecryptor.xorKey ^ 0xffffffa9, 2960), music.extraInfo);
        playContent.put(TextUtil.decodeShorts(encodedChars, 236, StringCodec.seed ^ 0x5c, 845), music.tagLine);
        playContent.put(StringCodec.shortsToString(encodedChars, 249, StringDecryptor.xorKey ^ 0xffffffa2, 1643), music.artist);
        playContent.put(TextUtil.decodeShorts(encodedChars, 255, ~CodecUtil.OFFSET, 1054), music.album);
        playContent.put(TextUtil.decodeShorts(encodedChars, 260, TextUtil.SEED ^ 7, 2415), music.listenCount);
        playContent.put(TextUtil.decodeShorts(encodedChars, 271, StringDecoder.xorKey ^ 0x16, 344), music.serverVersion);
        playContent.put(TextUtil.decodeShorts(encodedChars, 283, StringCodec.seed ^ 0x5a, 1154), music.getResourceString());
        playContent.put(StringDecryptor.decodeShorts(encodedChars, 294, StringCodec.seed ^ 0x43, 3021), music.hasLimitFreePlayLink);
        playContent.put(StringCodec.shortsToString(encodedChars, 312, TextUtil.SEED ^ 0x1a, 3176), music.limitFreePlayLinkInfo);
        return playContent;
    }

    public static Music toMusic(PlayContent playContent) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[1187] >> (StringDecryptor.xorKey ^ 0xffffffa0)) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(playContent, null, CodecUtil.OFFSET ^ 0xffffdae7);
            if (result.isSupported) {
                return (Music) result.result;
            }
        }
        // Rebuilds a Music from a PlayContent, returning null for an unrecognised contentType.
        Music music = new Music();
        switch (playContent.contentType) {
            case 3:
                music.musicType = 1;
                break;
            case 7:
                music.musicType = 2;
                break;
            case 8:
                music.musicType = 3;
                break;
            case 1:
                music.musicType = 0;
                break;
            default:
                // Logs the unrecognised contentType between two decoded texts and returns null, so
                // callers must handle a null Music.
                KwLogManager.infoPlain(logTag, CodecUtil.decodeShorts(encodedChars, 559, StringDecryptor.xorKey ^ 0xffffffbd, 2294) + playContent.contentType + TextUtil.decodeShorts(encodedChars, 584, StringDecryptor.xorKey ^ 0xffffffa9, 1299));
                return null;
        }
        music.rid = playContent.id;
        music.name = playContent.name;
        music.filePath = playContent.filePath;
        music.duration = playContent.duration;
        music.artist = playContent.getString(CodecUtil.decodeShorts(encodedChars, 334, StringDecryptor.xorKey ^ 0xffffffa2, 1487));
        music.album = playContent.getString(TextUtil.decodeShorts(encodedChars, 340, StringCodec.seed ^ 0x54, 1139));
        music.setResourceSummary(playContent.getString(CodecUtil.decodeShorts(encodedChars, 345, StringDecoder.xorKey ^ 0x19, 512)));
        music.hasExt1 = playContent.getBoolean(TextUtil.decodeShorts(encodedChars, 348, StringCodec.seed ^ 0x55, 2587));
        music.payInfoValid = playContent.getBoolean(TextUtil.decodeShorts(encodedChars, 352, StringCodec.seed ^ 0x55, 2453));
        music.qualityAuthorized = playContent.getBoolean(TextUtil.decodeShorts(encodedChars, 356, StringDecryptor.xorKey ^ 0xffffffa0, 2769));
        music.extRate = playContent.getFloat(StringDecryptor.decodeShorts(encodedChars, 360, StringDecryptor.xorKey ^ 0xffffffa0, 1749));
        music.hasExt3 = playContent.getBoolean(CodecUtil.decodeShorts(encodedChars, 364, TextUtil.SEED ^ 8, 2657));
        music.hasExt4 = playContent.getBoolean(CodecUtil.decodeShorts(encodedChars, 368, StringDecoder.xorKey ^ 0x1e, 648));
        music.hasExt5 = playContent.getBoolean(StringCodec.shortsToString(encodedChars, 372, CodecUtil.OFFSET ^ 0xfffffffe, 490));
        int quality = playContent.getInt(CodecUtil.decodeShorts(encodedChars, 376, StringDecoder.xorKey ^ 0x16, 1497));
        // stored ordinals outside FLUENT..ZPLY fall back to AUTO
        if (quality >= MusicQuality.FLUENT.ordinal() && quality <= MusicQuality.ZPLY.ordinal()) {
            // Indexing values() cannot go out of range here, because the ordinal was bounded by
            // FLUENT and ZPLY just above.
            music.setQuality(MusicQuality.values()[quality]);
        } else {
            music.setQuality(MusicQuality.AUTO);
        }
        // Unlike quality, the stored limit-mode index is passed to LimitQualityMode.fromIndex with
        // no range check in this method.
        music.setLimitQualityMode(Music.LimitQualityMode.fromIndex(playContent.getInt(CodecUtil.decodeShorts(encodedChars, 388, StringCodec.seed ^ 0x41, 1378))));
        music.payVersion = playContent.getInt(TextUtil.decodeShorts(encodedChars, 404, StringCodec.seed ^ 0x5b, 860));
        music.setPayFlag(playContent.getInt(TextUtil.decodeShorts(encodedChars, 414, StringDecryptor.xorKey ^ 0xffffffae, 2666)));
        music.setPayDesc(playContent.getString(StringDecryptor.decodeShorts(encodedChars, 424, TextUtil.SEED ^ 6, 1542)));
        music.source = playContent.getString(StringCodec.shortsToString(encodedChars, 434, StringCodec.seed ^ 0x57, 1721));
        music.serverId = playContent.getLong(StringDecryptor.decodeShorts(encodedChars, 440, TextUtil.SEED ^ 6, 822));
        music.coverUrl = playContent.getString(CodecUtil.decodeShorts(encodedChars, 450, StringDecryptor.xorKey ^ 0xffffffad, 1914));
        music.extraInfo = playContent.getString(StringDecryptor.decodeShorts(encodedChars, 459, StringCodec.seed ^ 0x5c, 1373));
        music.tagLine = playContent.getString(TextUtil.decodeShorts(encodedChars, 472, StringDecryptor.xorKey ^ 0xffffffa9, 1991));
        music.serverVersion = playContent.getInt(StringDecryptor.decodeShorts(encodedChars, 485, StringDecoder.xorKey ^ 0x16, 1682));
        music.listenCount = playContent.getInt(TextUtil.decodeShorts(encodedChars, 497, StringDecryptor.xorKey ^ 0xffffffaf, 1159));
        music.setResourceString(playContent.getString(StringDecryptor.decodeShorts(encodedChars, 508, StringCodec.seed ^ 0x5a, 2358)));
        music.hasLimitFreePlayLink = playContent.getBoolean(TextUtil.decodeShorts(encodedChars, 519, TextUtil.SEED ^ 0x1e, 1571));
        music.limitFreePlayLinkInfo = playContent.getString(CodecUtil.decodeShorts(encodedChars, 537, CodecUtil.OFFSET ^ 0xffffffec, 2705));
        return music;
    }
}
