/*
 * Reads ConfigManager2 on every call, so a changed setting takes effect on the next check.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfigManager2;

/**
 * 功能开关：音频广告是否开启（配置组 "ad" 的 "ad_enabled"，默认开启）。
 */
public final class FeatureSwitch {

    private FeatureSwitch() {
    }

    public static boolean isAdEnabled() {
        return ConfigManager2.getBoolean("ad", "ad_enabled", true);
    }
}
