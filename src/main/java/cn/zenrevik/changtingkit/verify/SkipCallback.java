/*
 * Event subscriber posted when the native library is missing; it tells the listener the task was
 * skipped, at most once per verifier.
 */
package cn.zenrevik.changtingkit.verify;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import eventbus.EventDispatcher;

class SkipCallback extends EventDispatcher.Subscriber {

    final ChargeVerifier verifier;

    SkipCallback(ChargeVerifier chargeVerifier) {
        verifier = chargeVerifier;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        // Tests bit 5 of byte 1376; if it is set and the proxy reports support, onSkipped is not
        // called.
        if (switches1 != null && (switches1[1376] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 11014).isSupported) {
            return;
        }
        if (!verifier.d())
            verifier.listener.onSkipped(verifier.task);
    }
}
