package app.log2;

import cn.zenrevik.base.log.KwLogManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public final class AppLogger {
    static {
        StringDecoder.decode("", "");
        new LogInitializer();
    }

    public static void info(String tag, String msg) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1321] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 10569).isSupported) {
            KwLogManager.info(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1322] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 10579).isSupported) {
            KwLogManager.error(tag, msg);
        }
    }

    public static void error(String tag, Throwable th) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1322] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, th}, null, 10580).isSupported) {
            KwLogManager.logException(tag, th);
        }
    }

    public static void warn(String tag, String msg) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1321] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 10572).isSupported) {
            KwLogManager.infoPlain(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (SwordSwitches.switches1 == null || ((SwordSwitches.switches1[1321] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 10576).isSupported) {
            KwLogManager.warn(tag, msg);
        }
    }
}
