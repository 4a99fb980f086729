/*
 * Holds the last ad-visibility map and starts a network fetch only while no map is set.
 * ShieldFetchTask stores the parsed map back through setAdShowMap; after that, further update
 * requests do nothing until init or release clears the map.
 */
package cn.zenrevik.mod.shield;

import cn.zenrevik.base.thread.KwThreadPool;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class ShieldManager implements ShieldController {
    private HashMap<String, Integer> adShowMap;

    @Override
    public void init() {
        // Clearing the map here and in release lets the next requestShieldUpdate queue a fetch
        // again.
        this.adShowMap = null;
    }

    @Override
    public void release() {
        this.adShowMap = null;
    }

    @Override
    public void requestShieldUpdate(boolean manual) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[762] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(manual), this, 6098).isSupported) {
            return;
        }
        // A non-null map means one was already set, so repeated requests don't queue more
        // downloads.
        if (this.adShowMap == null) {
            KwThreadPool.executeWithType(KwThreadPool.JobType.NET, new ShieldFetchTask(manual));
        }
    }

    /**
     * The shield settings are fetched from the server only once the user has agreed to the
     * privacy terms.
     */
    public void setPrivacyAgreed(boolean agreed) {
        if (agreed) {
            requestShieldUpdate(false);
        }
    }

    @Override
    public void setAdShowMap(HashMap<String, Integer> adShowMap) {
        // Null is ignored, so an existing map is never cleared through this method.
        if (adShowMap != null) {
            this.adShowMap = adShowMap;
        }
    }
}
