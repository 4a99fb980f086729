/*
 * A dispatcher task that sends the task holding the main activity to the background, so the app
 * keeps running behind other screens. Its one field is the activity passed to the constructor.
 */
package cn.zenrevik.kwmusiccar.ui;

import app.base2.MessageDispatcher;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class BackToHomeTask extends MessageDispatcher.MessageTask {
    final MainActivity activity;

    BackToHomeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[532] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4260).isSupported) {
            return;
        }
        activity.moveTaskToBack(true);
    }
}
