/*
 * Picks the ICloudMgr that list operations go through. When its SwordSwitches bit is set and
 * SwordProxy reports the call supported, the proxy result is returned. Otherwise the v2
 * CloudManager singleton is used if DeviceUtils reports cloud v2 enabled, else the CloudMgrImpl
 * singleton.
 */
package musiclist;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.mod.list.ICloudMgr;

import cn.zenrevik.unkeep.mod.list.CloudMgrImpl;
import cn.zenrevik.unkeep.mod.list.cloud.v2.CloudManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ListManagerProvider {
    public static ICloudMgr getListManager() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[1426] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 11411);
            if (proxyResult.isSupported) {
                return (ICloudMgr) proxyResult.result;
            }
        }
        if (DeviceUtils.isCloudV2Enabled()) {
            return CloudManager.getInstance();
        } else {
            return CloudMgrImpl.getInstance();
        }
    }
}
