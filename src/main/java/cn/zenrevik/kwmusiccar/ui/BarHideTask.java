/*
 * A dispatcher task that hides the main activity's bottom tip bar by setting it to GONE. It can be
 * queued with a delay, as the activity's own TipHideTask is.
 */
package cn.zenrevik.kwmusiccar.ui;

import app.base2.MessageDispatcher;

import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class BarHideTask extends MessageDispatcher.MessageTask {
    final MainActivity activity;

    BarHideTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[534] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4274).isSupported) {
            return;
        }
        // The bar is reached through the package-private field, so the activity must have run
        // initViews first.
        activity.bottomBarLayout.setVisibility(View.GONE);
    }
}
