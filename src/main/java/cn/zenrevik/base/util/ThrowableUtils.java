package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThrowableUtils {
    public static String getErrorMessage(Throwable e) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[87] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(e, null, 704);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return (e == null || e.getMessage() == null) ? "" : e.getMessage();
    }
}
