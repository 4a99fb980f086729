package cn.zenrevik.mod.playcontrol;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * description: 播放器管理类
 */

public class PlayerManager {

    private static FmPlayControl instance;

    public synchronized static FmPlayControl getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1437] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11502);
            if (result.isSupported) {
                return (FmPlayControl) result.result;
            }
        }
        if (instance == null) {
            instance = new FmPlayController();
            instance.init();
        }
        return instance;
    }

}
