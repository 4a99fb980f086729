package cn.zenrevik.service.kwplayer.core.tencent;

import cn.zenrevik.base.log.KwLogManager;

import codec.StringDecoder;

import com.tencent.qqmusic.mediaplayer.ILog;
import cn.zenrevik.p2p.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class TencentLogger {
    private static final ILog LOGGER = new ILog() { // from class: cn.zenrevik.service.kwplayer.core.tencent.TencentLogger.1
        {
            StringDecoder.decode("", "");
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void e(String str, String str2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1585] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 12685).isSupported) {
                return;
            }
            KwLogManager.error(str, "[Logger]" + str2);
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void i(String str, String str2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1585] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 12688).isSupported) {
                return;
            }
            if ("FileDataSource".equals(str)) {
                return;
            }
            KwLogManager.infoPlain(str, "[Logger]" + str2);
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void w(String str, String str2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1585] >> 1 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 12682).isSupported) {
                return;
            }
            KwLogManager.warn(str, "[Logger]" + str2);
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void d(String str, String str2) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1584] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 12678).isSupported) {
                return;
            }
            KwLogManager.info(str, "[Logger]" + str2);
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void i(String str, String str2, Throwable th) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1586] >> 4 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, this, 12693).isSupported) {
                return;
            }
            if ("FileDataSource".equals(str)) {
                return;
            }
            KwLogManager.infoPlain(str, "[Logger]" + str2);
            KwLogManager.logUncaught(th);
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void e(String str, String str2, Object... objArr) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1587] >> 6 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2, objArr}, this, 12703).isSupported) {
                return;
            }
            KwLogManager.error(str, "[Logger]" + String.format(str2, objArr));
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void e(String str, Throwable th) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1587] >> 0 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, th}, this, 12697).isSupported) {
                return;
            }
            KwLogManager.errorWithCause(str, "an error occurred", th);
        }

        @Override // com.tencent.qqmusic.mediaplayer.ILog
        public void e(String str, String str2, Throwable th) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[1587] >> 3 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, this, 12700).isSupported) {
                return;
            }
            KwLogManager.errorWithCause(str, "[Logger]" + str2, th);
        }
    };

    public static void setLogger(ILog iLog) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1583] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(iLog, null, 12668).isSupported) {
            return;
        }
        Logger.setLog(iLog);
    }

    public static ILog getLogger() {
        return LOGGER;
    }
}
