package app.metrics;

import android.text.TextUtils;

import cn.zenrevik.base.log.KwLegacyLog;
import cn.zenrevik.base.log.LogDef;
import cn.zenrevik.mod.log.SafeProperties;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Properties;

import util.StringDecoder;

public class PageLoadLogger {

    // Strings are decoded when the class loads; the results are not kept.
    static {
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

    public static final class PageLoadEvent {
        private final SafeProperties properties = new SafeProperties();

        public PageLoadEvent(String subType) {
            this.properties.setProperty("SUBTYPE", subType);
        }

        private SafeProperties toProperties() {
            return this.properties;
        }

        public PageLoadEvent setResourceId(long resourceId) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[700] >> 1 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(resourceId), this, 5602);
                if (proxyOneArg.isSupported) {
                    return (PageLoadEvent) proxyOneArg.result;
                }
            }
            try {
                this.properties.setProperty("RESOURCE_ID", String.valueOf(resourceId));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return this;
        }

        public PageLoadEvent setRequestCount(int requestCount) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[700] >> 4 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(requestCount), this, 5605);
                if (proxyOneArg.isSupported) {
                    return (PageLoadEvent) proxyOneArg.result;
                }
            }
            try {
                this.properties.setProperty("REQUEST_COUNT", String.valueOf(requestCount));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return this;
        }

        public PageLoadEvent setLoadTime(long loadTime) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[699] >> 5 & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(loadTime), this, 5598);
                if (proxyOneArg.isSupported) {
                    return (PageLoadEvent) proxyOneArg.result;
                }
            }
            try {
                this.properties.setProperty("LOAD_TIME", String.valueOf(loadTime));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return this;
        }

        public PageLoadEvent setCost(long cost) {
            return setLoadTime(cost);
        }
    }

    public static void logPageLoad(PageLoadEvent event) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[700] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(event, null, 5604).isSupported) {
            return;
        }
        if (event == null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Properties properties = event.toProperties();
        int index = 0;
        for (Object obj : properties.keySet()) {
            if (obj instanceof String) {
                String key = (String) obj;
                if (properties.get(key) instanceof String) {
                    String value = (String) properties.get(key);
                    if (index == 0) {
                        stringBuilder.append(key);
                        stringBuilder.append(":");
                        stringBuilder.append(value);
                    } else {
                        stringBuilder.append("|");
                        stringBuilder.append(key);
                        stringBuilder.append(":");
                        stringBuilder.append(value);
                    }
                    ++index;
                }
            }
        }
        if (TextUtils.isEmpty(stringBuilder)) {
            return;
        }
        KwLegacyLog.sendLogWithLevel(LogDef.LogType.PAGE_LOAD.name(), stringBuilder.toString(), 0);
    }
}
