package cn.zenrevik.base.util;

import cn.zenrevik.base.log.KwLegacyLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DensityUtils {
    public static int dp2px(float dpValue) { return (int)(dpValue * DeviceUtils.density + 0.5F); }

    public static int sp2px(int spValue) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[103] >> 2 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Integer.valueOf(spValue), null, 827);
            if (swordProxyResult.isSupported)
                return ((Integer)swordProxyResult.result).intValue();
        }
        // non-positive values fall back to 18sp
        int i = 18;
        float f = DeviceUtils.scaledDensity;
        KwLegacyLog.infoLegacy("sp2px", new StringBuilder("DeviceUtils.SCALED_DENSITY--").append(DeviceUtils.scaledDensity).append("  scale").append(f).toString());
        if (spValue > 0)
            i = spValue;
        return (int)(i * f + 0.5F);
    }
}
