package cn.zenrevik.unkeep.base.utils;

import android.text.TextUtils;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.DeviceUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OverseaCopyrightChecker {

    private static final String TAG = "g";

    /* 是否在国内 */
    public static boolean isInChina() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1647] >> 6 & 1) > 0) {
            SwordProxyResult swordResult = SwordProxy.proxyOneArg(null, null, 13183);
            if (swordResult.isSupported) {
                return ((Boolean) swordResult.result).booleanValue();
            }
        }
        // A null or empty area code counts as domestic.
        if (TextUtils.isEmpty(AppSettings.getAreaCode())) {
            return true;
        }

        try {
            // Area codes of 1 or less count as domestic, so "1" gives true and "7" gives false; an
            // exception while reading gives false.
            int code = StringUtils.toIntOrZero(AppSettings.getAreaCode());
            return code <= 1;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isTargetUser() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1647] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 13181);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Only the exact flag string "1" marks a target user; any other value returns false.
        return AppSettings.getTargetUserFlag().equals("1");
    }


    /**
     * 判断音乐是否有版权
     *
     * @param music 歌曲对象
     * @return true:没有权限 false是有版权
     */
    public static boolean isCopyrightRestricted(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1647] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 13177);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        /* 区分在国内还是海外 */
        if (isInChina()) {
            if (DeviceUtils.isDebugBuild()) {
                KwLegacyLog.traceLegacy(TAG, "在国内使用海外版");
                return true;
            }
            return false;
            /* 判断是否曲库，无版权 */
        } else if (isOverseasUnlicensed(music)) {
            KwLegacyLog.traceLegacy(TAG, "海外无版权");
            if (isTargetUser()) {
                KwLegacyLog.traceLegacy(TAG, "isTargetUser");
                return false;
            } else {
                return true;
            }

        }
        return false;
    }

    /* 是否在海外,歌曲在海外无版权 */
    public static boolean isOverseasUnlicensed(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1648] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 13186);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        try {
            // Each hex digit of overseasCopyright, counted from the right, covers four area codes:
            // n = ceil(code / 4) picks the digit and code % 4 picks its bit (1 is bit 0, 2 bit 1,
            // 3 bit 2, 0 bit 3), and a cleared bit means unlicensed.
            int code = StringUtils.toIntOrZero(AppSettings.getAreaCode());
            KwLegacyLog.traceLegacy(TAG, "code:" + code + " oversea copyright" + music.overseasCopyright);
            // Domestic codes are never unlicensed here, which matches the code <= 1 rule in
            // isInChina.
            if (code <= 1) {
                return false;
            } else {
                // An empty or "0" mask means unlicensed for every overseas code.
                if (!TextUtils.isEmpty(music.overseasCopyright) && !"0".equals(music.overseasCopyright)) {
                    double n = Math.ceil((double) code / 4);
                    int copyrightLen = music.overseasCopyright.length();
                    // Codes past the mask's last digit count as unlicensed, e.g. code 13 gives n =
                    // 4 against a three-digit mask.
                    if (n > copyrightLen) {
                        return true;
                    } else {
                        String x = "";
                        // Both branches take one character, the n-th from the right; for mask "A3"
                        // and code 6, n = 2 selects "A".
                        if (n > 1) {
                            x = music.overseasCopyright.substring(copyrightLen - (int) n, copyrightLen - (int) n + 1);
                        } else {
                            x = music.overseasCopyright.substring(copyrightLen - (int) n);
                        }

                        /* 十六进制 --- 十进制 */
                        int parseInt = StringUtils.parseIntRadix(x, 16);
                        if (parseInt < 0) {
                            return false;
                        } else if (parseInt == 0) {
                            return true;
                        } else {
                            String digits = Integer.toBinaryString(parseInt);
                            if (TextUtils.isEmpty(digits)) {
                                return false;
                            }
                            // Continuing the example, "A" is 1010 and 6 % 4 = 2 tests bit 1, which
                            // is set, so the result is false; code 4 against "A3" tests bit 3 of
                            // 3, which is clear, giving true.
                            int y = code % 4;
                            boolean b = (parseInt >> (y == 0 ? 3 : y - 1) & 1) == 0;
                            return b;
                        }
                    }

                } else {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, including a null music reaching the log line, reports the song as not
            // unlicensed.
            return false;
        }

    }

}
