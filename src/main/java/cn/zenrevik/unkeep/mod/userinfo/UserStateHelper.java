package cn.zenrevik.unkeep.mod.userinfo;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.mod.userinfo.UserInfoUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UserStateHelper {
    private static boolean active = false;

    public static boolean isUserActive() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1710] >> 3) & 1) > 0) {
            SwordProxyResult agentOneArg = SwordProxy.proxyOneArg(null, null, 13684);
            if (agentOneArg.isSupported) {
                return ((Boolean) agentOneArg.result).booleanValue();
            }
        }
        return active && UserManagerProvider.getInstance().getUserId() == UserInfo.STATE_ONLINE;
    }

    public static void activate() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr != null && ((bArr[1710] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, null, 13683).isSupported) {
            return;
        }
        active = true;
        UserInfoUtils.refreshUser();
    }

    public static void deactivate() {
        active = false;
    }
}
