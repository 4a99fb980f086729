/*
 * Event subscriber that reports a failed task to the listener, gated by its own switch bit and by
 * the verifier's report-once flag.
 */
package cn.zenrevik.changtingkit.verify;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventDispatcher;

class RetryCallback extends EventDispatcher.Subscriber {

    final ChargeVerifier verifier;

    RetryCallback(ChargeVerifier chargeVerifier) {
        verifier = chargeVerifier;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        // Tests bit 7 of byte 1375, the byte's top bit; when it is set and the proxy reports
        // support, the call returns early.
        if (switches1 != null && (switches1[1375] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11008).isSupported) {
            return;
        }
        // Reports failure only if no earlier subscriber has called d first.
        if (!verifier.d())
            verifier.listener.onFailed(verifier.task);
    }
}
