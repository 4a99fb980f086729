package cn.zenrevik.kwmusiccar.ui.view;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public AppBarStateListener() {
    }

    /**
     *
     * @param appBarLayout AppBarLayout
     * @param i verticalOffset
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[613] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{appBarLayout, i}, this, 4906).isSupported) {
            return;
        }
        int curState;
        if (i == 0) {
            curState = 0;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            curState = 1;
        } else {
            curState = 2;
        }
        onStateChanged(curState,i,Math.abs(i)/(float) appBarLayout.getTotalScrollRange());
    }

    /**
     *
     * @param state AppBar State
     * @param offset vertical offset
     * @param f  offset percentage
     */
    public abstract void onStateChanged(int state,int offset,float f);
}
