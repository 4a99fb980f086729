/*
 * Routes p2p log calls through one static, replaceable ILog. The built-in logger drops verbose,
 * debug and info messages and sends warnings and errors to KwLogManager. setLog swaps in another
 * implementation, and setting null makes every method do nothing. The two-argument static methods
 * first offer the call to SwordProxy when their bit in SwordSwitches.switches1 is set, while the
 * Throwable overloads go straight to the current logger.
 */
package cn.zenrevik.p2p;

import cn.zenrevik.base.log.KwLogManager;
import com.tencent.qqmusic.mediaplayer.ILog;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Logger {
    /**
     * The default logger's v, d and i bodies are empty, so those levels are discarded until setLog
     * installs a different ILog.
     */
    private static ILog mLogger = new ILog() {
        @Override
        public void v(String tag, String msg) {
        }

        @Override
        public void d(String tag, String msg) {
        }

        @Override
        public void i(String tag, String msg) {
        }

        @Override
        public void w(String tag, String msg) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[1536] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 12296).isSupported) {
                return;
            }
            KwLogManager.warn(tag, msg);
        }

        @Override
        public void e(String tag, String msg) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && ((switches[1537] >> 4) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, this, 12301).isSupported) {
                return;
            }
            KwLogManager.error(tag, msg);
        }
    };

    /**
     * Replaces the logger for all callers. Null is accepted, and each static method then does
     * nothing because it checks for null before calling.
     */
    public static void setLog(ILog iLog) {
        mLogger = iLog;
    }

    public static void v(String tag, String msg) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[1542] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 12343).isSupported) {
            // Copying the field into a local means the null check and the call use the same logger
            // even if setLog runs in between.
            ILog iLog = mLogger;
            if (iLog != null) {
                iLog.v(tag, msg);
            }
        }
    }

    public static void d(String tag, String msg) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[1537] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 12298).isSupported) {
            ILog iLog = mLogger;
            if (iLog != null) {
                iLog.d(tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[1542] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 12339).isSupported) {
            ILog iLog = mLogger;
            if (iLog != null) {
                iLog.i(tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[1537] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 12303).isSupported) {
            ILog iLog = mLogger;
            if (iLog != null) {
                iLog.w(tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        byte[] switches = SwordSwitches.switches1;
        if (switches == null || ((switches[1542] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 12338).isSupported) {
            ILog iLog = mLogger;
            if (iLog != null) {
                iLog.e(tag, msg);
            }
        }
    }

    /**
     * This overload does not go through SwordProxy. The default logger does not override the
     * Throwable overloads, so ILog's own implementation of them handles these calls.
     */
    public static void e(String tag, Throwable tr) {
        ILog iLog = mLogger;
        if (iLog != null) {
            iLog.e(tag, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        ILog iLog = mLogger;
        if (iLog != null) {
            iLog.e(tag, msg, tr);
        }
    }
}
