/*
 * Reports whether a feature flag is on. If the sword switch bit is set and the proxy supports the
 * call, the proxy's boolean is returned; otherwise an integer is read from ConfigManager2.
 */
package cn.zenrevik.base.util;

import cn.zenrevik.base.config.ConfigManager2;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class ConfigFlagUtil {

    public static boolean isFlagEnabled() {
        final byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[95] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 768);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        int flag = ConfigManager2.getInt("", "", -1);
        // This equals flag >= 1: the fallback -1 and 0 give false, while 1 or 3 give true.
        return 1 == flag || 2 <= flag;
    }

}
