package cn.zenrevik.base.log;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.http.HttpResult;
import cn.zenrevik.base.util.NetworkStateUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import util.StringDecoder;

public final class KwLegacyLog {

    private static boolean initialized = false;

    static {
        // 解码结果未使用
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
    }

    /**
     * @deprecated 请使用{@link KwLogManager#infoPlain(String, String)}
     */
    @Deprecated
    public static void infoLegacy(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1049] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8395).isSupported) {
            return;
        }
        KwLogManager.infoPlain(method, msg);
    }

    /**
     * @deprecated 请使用{@link KwLogManager#error(String, String)}
     */
    @Deprecated
    public static void errorLegacy(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1050] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8405).isSupported) {
            return;
        }
        KwLogManager.error(method, msg);
    }

    /**
     * @deprecated 请使用
     * {@link KwLogManager#logException(String, Throwable)}
     */
    @Deprecated
    public static void exceptionLegacy(String method, Throwable thr) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1050] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, thr}, null, 8408).isSupported) {
            return;
        }
        KwLogManager.logException(method, thr);
    }

    private static LogManager logger = new LogManager();

    private static synchronized LogManager getLogger() {
        return logger;
    }

    /**
     * @deprecated 请使用{@link KwLogManager#infoPlain(String, String)}
     */
    @Deprecated
    public static void traceLegacy(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1049] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8398).isSupported) {
            return;
        }
        KwLogManager.infoPlain(method, msg);
    }

    public static void initOnce() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1052] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, null, 8423).isSupported) {
            return;
        }
        if (!initialized) {
            logger.start();
            initialized = true;
        }
    }

    public static boolean sendLog(String message, HttpResult result, Music music) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1046] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{message, result, music}, null, 8376);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (!NetworkStateUtil.isAvailable()) {
            return false;
        }
        return getLogger().logResult(message, result, music);
    }

    public static boolean sendLogWithLevel(String message, String keyword, int level) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1046] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{message, keyword, level}, null, 8375);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (!NetworkStateUtil.isAvailable()) {
            return false;
        }
        return getLogger().logRealMsg(message, keyword, level);
    }

    public static synchronized void recordException(Exception e) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1051] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(e, null, 8410).isSupported) {
            return;
        }
        // do nothing
    }

    public static boolean isUploadEnabled() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1048] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 8386);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return getLogger().sendClientLog();
    }

    /**
     * @deprecated 请使用{@link KwLogManager#verbose(String, String)}
     */
    @Deprecated
    public static void verboseLegacy(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1048] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8391).isSupported) {
            return;
        }
        KwLogManager.verbose(method, msg);
    }

    /**
     * @deprecated 请使用{@link KwLogManager#warn(String, String)}
     */
    @Deprecated
    public static void warnLegacy(String method, String msg) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1050] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{method, msg}, null, 8401).isSupported) {
            return;
        }
        KwLogManager.warn(method, msg);
    }

    public static void info(String method, String msg) {
        infoLegacy(method, msg);
    }

    public static void log(String method, String msg) {
        infoLegacy(method, msg);
    }

    public static void error(String method, String msg) {
        errorLegacy(method, msg);
    }
}
