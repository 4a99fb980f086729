/*
 * Both answers are read fresh on every call: the channel from SwordFeatureConfig, the member flag
 * from UserVipManager's switch.
 */
package cn.zenrevik.base.util;

import app.user.UserVipManager;

/**
 * 日志上报用的渠道与会员类型
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    /**
     * 安装渠道名
     */
    public static String getChannel() {
        return SwordFeatureConfig.getResolvedName();
    }

    /**
     * 会员类型：1 会员，0 非会员
     */
    public static int getVipType() {
        return UserVipManager.isVipSwitchOn() ? 1 : 0;
    }
}
