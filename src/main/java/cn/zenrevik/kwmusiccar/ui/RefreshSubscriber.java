/*
 * A typed dispatcher listener for DailyTimeListener subscribers. Each call is passed on as
 * onTimeChanged to the observer it inherits, unless the SwordProxy check takes over first.
 */
package cn.zenrevik.kwmusiccar.ui;

import app.base2.MessageDispatcher;
import observer.DailyTimeListener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class RefreshSubscriber extends MessageDispatcher.TypedListener<DailyTimeListener> {
    final MainActivity activity;

    RefreshSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[532] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4262).isSupported) {
            return;
        }
        // observer is inherited from MessageDispatcher.TypedListener and is not declared here.
        observer.onTimeChanged();
    }
}
