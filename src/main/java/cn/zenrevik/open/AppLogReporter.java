/*
 * Reports the app-start and new-install events to LogReporter at most once each, using two static
 * flags as one-shot latches for as long as the class stays loaded. Each method first tests its own
 * bit in SwordSwitches.switches1, and when that bit is set and SwordProxy marks the call as
 * supported, it returns before tracing, reporting or touching its flag.
 */
package cn.zenrevik.open;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.log.sevicelevel.bean.AppLog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AppLogReporter {
    private static final String TAG = "j";
    /**
     * Set to true by the first logNewInstall call that gets past the proxy check, and never reset
     * by the code here.
     */
    private static boolean installed = false;
    private static boolean started = false;

    public static void logAppStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1474] >> 5 & 1) > 0) {
            SwordProxyResult invoke = SwordProxy.proxyOneArg((Object) null, (Object) null, 11798);
            if (invoke.isSupported) {
                return;
            }
        }
        // The trace is written on every call, repeats included, so it records the flag value as it
        // was before any latching.
        KwLegacyLog.traceLegacy(TAG, "sendAppStart:" + started);
        // The flag is set before the report is sent, so a report that throws is not retried by a
        // later call.
        if (!started) {
            started = true;
            System.currentTimeMillis();
            LogReporter.logAppEvent(AppLog.LogType.Start);
        }
    }

    public static void logNewInstall() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1476] >> 0 & 1) > 0) {
            SwordProxyResult invoke = SwordProxy.proxyOneArg((Object) null, (Object) null, 11809);
            if (invoke.isSupported) {
                return;
            }
        }
        KwLegacyLog.traceLegacy(TAG, "sendNewInstall:" + installed);
        if (!installed) {
            installed = true;
            LogReporter.logAppEvent(AppLog.LogType.Install);
        }
    }
}
