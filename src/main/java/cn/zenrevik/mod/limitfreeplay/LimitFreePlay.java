package cn.zenrevik.mod.limitfreeplay;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.SwordFeatureConfig;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 限免歌曲播放判断的静态入口，按开关选择具体实现
 */
public final class LimitFreePlay {

    private static final LimitFreePlayChecker impl = SwordFeatureConfig.isWDisabled()
            ? new LimitFreePlayImpl()
            : new LimitFreePlayChecker() {
        @Override
        public void reset() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1418] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 11345).isSupported) {
                return;
            }
            LimitFreePlayChecker.LimitFreePlayCheckerImpls.prepare(this);
        }

        @Override
        public boolean isLimitFree(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1416] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(music, this, 11329);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return LimitFreePlayChecker.LimitFreePlayCheckerImpls.isLimitFreeByDefault(this, music);
        }

        @Override
        public boolean canPlayMusic(Music music, boolean tip) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1416] >> 3 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, tip}, this, 11332);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return LimitFreePlayChecker.LimitFreePlayCheckerImpls.canPlayMusicByDefault(this, music, tip);
        }

        @Override
        public boolean isEnabled() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1417] >> 1 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 11338);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            return LimitFreePlayChecker.LimitFreePlayCheckerImpls.isEnabledByDefault(this);
        }
    };

    private LimitFreePlay() {
    }


    public static final void stopFreePlay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1419] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 11356).isSupported) {
            return;
        }
        impl.reset();
    }

    public static final boolean isFreePlay() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1418] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11351);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return impl.isEnabled();
    }

    public static final boolean canPlay(Music music, boolean tip) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1417] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{music, tip}, null, 11344);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return impl.canPlayMusic(music, tip);
    }

    public static final boolean isFreeMusic(Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1417] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(music, null, 11339);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return impl.isLimitFree(music);
    }

}
