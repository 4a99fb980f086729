/*
 * Gives one static entry point that reapplies logging configuration through
 * LogUtils.refreshLogConfig, unless the switch-guarded proxy call handles it first.
 */
package app.log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 刷新log配置
 */
public class LogRefresher {
    public static void refresh() {
        byte[] switches1 = SwordSwitches.switches1;
        if(switches1 != null && (switches1[1534] >> 3 & 1) > 0) {
            SwordProxyResult result =  SwordProxy.proxyOneArg(null, null, 12276);
            if(result.isSupported) {
                return;
            }
        }
        LogUtils.refreshLogConfig();
    }
}
