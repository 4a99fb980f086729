package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfigManager2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public final class AppStartUtils {
    private static long startTimes;


    static {
        // the decoded values are discarded
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }
    public static long getStartTimes() {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[78] >> 7 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 632);
            if (swordProxyResult.isSupported)
                return ((Long)swordProxyResult.result).longValue();
        }
        if (startTimes == 0L) {
            String str = new StringBuilder("start_times").append(DeviceUtils.apkName).toString();
            long l = ConfigManager2.getLong("appconfig", str, 0L) + 1L;
            ConfigManager2.putLong("appconfig", str, l, false);
            startTimes = (int)l;
        }
        return startTimes;
    }
}
