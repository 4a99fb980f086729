package cn.zenrevik.base.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChannelVersion {
    private static final ChannelVersion INSTANCE = new ChannelVersion();

    private ChannelVersion() {
    }

    public static ChannelVersion getInstance() {
        return INSTANCE;
    }

    public String getVersionName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1912] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15297);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "zpga201";
    }

    public String getVersionNameUpper() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1911] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15296);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "ZPGA201";
    }

    public int getVersionCode() {
        return 20201;
    }

    public boolean isVersionCode(int code) {
        return code == 20201;
    }
}
