/*
 * Answers build and licensing questions for the app: version strings, expiry, session validity and
 * per-song access. Most checks first test one bit of the shared switch byte array; when that bit
 * is set and the proxy reports the call as supported, they return its result cast to their own
 * type, and otherwise fall through to local logic. Local strings are decoded from slices of one
 * shared short array. The constants isTestBuild and getStatusCode steer several results at once.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import cn.zenrevik.base.bean.CodecUtil;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.TextUtil;
import cn.zenrevik.base.http.StringCodec;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.changtingkit.verify.StringDecryptor;
import cn.zenrevik.kwmusiccar.ui.StringDecoder;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SwordConfig {

    // 编码后的字符串数据，运行时解码
    private static final short[] encodedShorts = {3107, 3179, 3120, 3120, 3120, 3120, 3076, 3076, 3117, 3117,
            1726, 1724, 1725, 1716, 1725, 1724, 1724, 1717, 3077, 3079, 3078, 3087, 3078, 3079, 3079, 3086, 681,
            683, 682, 675, 682, 683, 683, 674, 1227, 1236, 1235, 1278, 1234, 1241, 1240, 1159, 1181, 2663, 2661,
            2660, 2669, 2660, 2661, 2661, 2668};

    /**
     * Static fields initialize in textual order, so this must stay below the array, or the decoder
     * would see a null array.
     */
    private static final String TAG = StringCodec.shortsToString(encodedShorts, 0,
            StringDecryptor.xorKey ^ 0xffffffa6, 3162);
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            StringDecryptor.decodeShorts(encodedShorts, 2, CodecUtil.key ^ 4, 3145));

    public static String getVersion() {
        byte[] switches1 = SwordSwitches.switches1;
        // 开关位打开且代理支持时，直接返回代理结果
        if (switches1 != null && ((switches1[1912] >> (StringDecryptor.xorKey ^ 0xffffffa6)) & 1) != 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, StringDecoder.key ^ 0x3bd9);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reached when the switch array is null, the bit is clear or the proxy declines the call.
        return StringDecryptor.decodeShorts(encodedShorts, 10, CodecUtil.key ^ 4, 1676);
    }

    public static String getBuildVersion() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1912] >> (TextUtil.key ^ 0xfffffffb)) & 1) != 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, StringDecryptor.xorKey ^ 0xffffc466);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return CodecUtil.decode(encodedShorts, 18, CodecUtil.key ^ 4, 3127);
    }

    /**
     * Because this is false, isBeforeExpiry returns true and isNearExpiry returns false whenever
     * the proxy does not answer.
     */
    public static boolean isTestBuild() {
        return false;
    }

    /**
     * 非测试版返回{@code true}；测试版判断当前时间是否早于内置日期。
     */
    public static boolean isBeforeExpiry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1199] >> (CodecUtil.key ^ 8)) & 1) != 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, TextUtil.key ^ 0xffffda87);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // With isTestBuild fixed to false, this is the local result; the date parsing below runs
        // only if that constant changes.
        if (!isTestBuild()) {
            return true;
        }
        Date now = new Date(System.currentTimeMillis());
        Date date = null;
        try {
            date = dateFormat.parse(StringDecryptor.decodeShorts(encodedShorts, 26, TextUtil.key ^ 0xfffffff2, 667));
        } catch (Exception e) {
            // 解析失败时 date 保持为 null
        }
        return now.before(date);
    }

    /**
     * 受支持的设备上要求 VIN 码不为空，其它设备返回{@code true}。
     */
    public static boolean hasValidSession() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1199] >> (StringCodec.seed ^ 0x53)) & 1) != 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, StringCodec.seed ^ 0x252a);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The VIN is logged on every local call, before the device check, so unsupported devices
        // are logged too.
        String vinCode = DeviceUtils.getVinCode();
        KwLegacyLog.traceLegacy(TAG,
                TextUtil.decode(encodedShorts, 34, TextUtil.key ^ 0xfffffff3, 1213) + vinCode);
        boolean supportedDevice = DeviceUtils.isSupportedDevice();
        if (supportedDevice) {
            // TextUtils.isEmpty treats null and "" alike, so a supported device with no VIN fails.
            return !TextUtils.isEmpty(vinCode);
        }
        return true;
    }

    /**
     * 按 {@link #getStatusCode()} 的等级逐级检查歌曲。
     */
    public static boolean isMusicAllowed(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1200] >> (CodecUtil.key ^ 9)) & 1) != 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, CodecUtil.key ^ 0x258a);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (music == null) {
            return false;
        }
        // Each level adds one check to the one before, and levels outside 0 to 3 allow the song
        // like level 0. Since getStatusCode returns 0, every non-null song passes.
        int mode = getStatusCode();
        if (mode == 0) {
            return true;
        }
        if (mode == 1) {
            return !music.isRestricted();
        }
        if (mode == 2) {
            return !music.isRestricted() && music.hasBasicRight();
        }
        if (mode == 3) {
            return !music.isRestricted() && music.hasBasicRight() && music.hasFullRight();
        }
        return true;
    }

    public static boolean isOffline() {
        return false;
    }

    public static boolean isEvaluate() {
        return false;
    }

    public static boolean isOnline() {
        return true;
    }

    public static boolean isNightMode() {
        return false;
    }

    /**
     * 测试版下，内置日期距今不超过 6 天时返回{@code true}。
     */
    public static boolean isNearExpiry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1198] >> 1) & 1) != 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, CodecUtil.key ^ 0x257e);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (!isTestBuild()) {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        Date date = null;
        try {
            date = dateFormat.parse(CodecUtil.decode(encodedShorts, 43, StringDecryptor.xorKey ^ 0xffffffac, 2645));
        } catch (Exception e) {
            // 解析失败时 date 保持为 null
        }
        // An unparsable date counts as not near expiry.
        if (date == null) {
            return false;
        }
        // Integer division truncates toward zero: 6.9 days left gives 6 and returns true, 7.5 days
        // gives 7 and returns false, and a past date gives zero or less and returns true.
        long daysUntilExpiry = (date.getTime() - currentTimeMillis) / 86400000L;
        return daysUntilExpiry <= 6L;
    }

    public static int getStatusCode() {
        return 0;
    }

    /** The built-in date a test build expires on, as isNearExpiry reads it. */
    public static String getSwitchString() {
        // Uses the same offset, key and seed as isNearExpiry; change both together so they stay in
        // agreement.
        return CodecUtil.decode(encodedShorts, 43, StringDecryptor.xorKey ^ 0xffffffac, 2645);
    }

    /** The built-in date isBeforeExpiry compares with. */
    public static String getSwitchValue() {
        return StringDecryptor.decodeShorts(encodedShorts, 26, TextUtil.key ^ 0xfffffff2, 667);
    }

    /**
     * Whether the pay rules (song, album and quality charges) apply; they do in every online
     * build.
     */
    public static boolean isProxyEnabled() {
        // Delegates rather than returning a constant, so it follows isOnline, which returns true.
        return isOnline();
    }
}
