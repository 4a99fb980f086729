/*
 * Event subscriber posted when native verification returns false; it tells the listener the task
 * failed, unless a switch in the shared table diverts the call to the proxy.
 */
package cn.zenrevik.changtingkit.verify;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventDispatcher;

class FallbackCallback extends EventDispatcher.Subscriber {

    final ChargeVerifier verifier;

    FallbackCallback(ChargeVerifier chargeVerifier) {
        verifier = chargeVerifier;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        // Tests bit 6 of byte 1376; if it is set and the proxy reports support, the listener is
        // not called.
        if (switches1 != null && (switches1[1376] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11015).isSupported) {
            return;
        }
        // d is true once a result has been reported, so onFailed runs at most once per verifier.
        if (!verifier.d())
            verifier.listener.onFailed(verifier.task);
    }
}
