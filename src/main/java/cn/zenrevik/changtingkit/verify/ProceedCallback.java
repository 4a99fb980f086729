/*
 * Event subscriber posted when native verification returns true; it hands the task and the
 * verifier to the listener's onVerified.
 */
package cn.zenrevik.changtingkit.verify;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventDispatcher;

class ProceedCallback extends EventDispatcher.Subscriber {

    final ChargeVerifier verifier;

    ProceedCallback(ChargeVerifier chargeVerifier) {
        verifier = chargeVerifier;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        // Tests bit 6 of byte 1375; if it is set and the proxy reports support, the call stops
        // here.
        if (switches1 != null && (switches1[1375] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11007).isSupported) {
            return;
        }
        // No d check here, so this path leaves active true.
        verifier.listener.onVerified(verifier.task, verifier);
    }
}
