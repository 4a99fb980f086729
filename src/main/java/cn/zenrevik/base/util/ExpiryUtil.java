/*
 * isOnline reads the member flag and end time from MultiProcessPrefs on every call; the session
 * check asks DeviceUtils for the vin code and the play check asks the song itself.
 */
package cn.zenrevik.base.util;

import android.text.TextUtils;

import app.prefs2.MultiProcessPrefs;
import cn.zenrevik.base.bean.Music;

/**
 * 期限与可用性判断：会员是否仍在有效期内、设备是否已设置 vin 码、歌曲是否可以播放。
 */
public class ExpiryUtil {

    /** 到期时间小于这个值时按秒计，否则按毫秒计 */
    private static final long SECONDS_LIMIT = 100000000000L;

    /**
     * 手机会员有效：最近一次拉取的会员信息里是会员，且到期时间（若有）还没到。
     * 状态由 VipMgrImpl 写在 "vip" 配置里。
     */
    public static boolean isOnline() {
        if (!MultiProcessPrefs.getBoolean("vip", "key_is_vip", false)) {
            return false;
        }
        long endTime = MultiProcessPrefs.getLong("vip", "key_vip_end_time", 0L);
        // An end time of 0 or below, which is also the default when none is stored, means
        // membership without an end.
        if (endTime <= 0) {
            return true;
        }
        // Example: 2000000000 is below the limit, so it is read as seconds and becomes
        // 2000000000000 ms before the comparison with the clock.
        if (endTime < SECONDS_LIMIT) {
            endTime *= 1000;
        }
        return endTime > System.currentTimeMillis();
    }

    /**
     * 设备已设置 vin 码；没有 vin 码时电台、视频等接口不可用。
     */
    public static boolean hasValidSession() {
        return !TextUtils.isEmpty(DeviceUtils.getVinCode());
    }

    /**
     * 歌曲可以播放：没有被下架，在当前地区有版权。
     */
    public static boolean isPlayable(Music music) {
        return music != null && !music.isDisabled() && !music.isRestricted();
    }
}
