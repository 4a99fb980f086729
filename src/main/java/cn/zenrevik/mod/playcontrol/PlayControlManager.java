/*
 * Hands out one shared PlayControl built lazily as a PlayControlImpl. The first getInstance call
 * creates it and calls init before returning it, and later calls return the same object.
 */
package cn.zenrevik.mod.playcontrol;

import cn.zenrevik.unkeep.mod.playcontrol.PlayControlImpl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 播放控制
 */
public class PlayControlManager {

    /**
     * Null until the first getInstance call; it is written only inside the synchronized
     * getInstance.
     */
    private static PlayControl instance;

    /**
     * 获取PlayControl实例
     *
     * @return 实例
     */
    public static synchronized PlayControl getInstance() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1441] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 11536);
            if (result.isSupported) {
                return (PlayControl) result.result;
            }
        }
        if (instance == null) {
            instance = new PlayControlImpl();
            // init runs before the instance is returned, so callers never see an uninitialized
            // controller.
            instance.init();
        }
        return instance;
    }


}
