package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfigManager2;

/**
 * 限免播放开关：配置 appconfig/limit_free_play_w_disable 为 true 时，限免判断改用 LimitFreePlayImpl。
 */
public final class WDetector {

    private WDetector() {
    }

    public static boolean isWDisable() {
        return ConfigManager2.getBoolean("appconfig", "limit_free_play_w_disable", false);
    }
}
