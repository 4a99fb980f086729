/*
 * Base fragment for the main tabs that keeps MainActivity's main-tab hidden flag in step with this
 * fragment's view and visibility. onViewCreated clears the flag and marks the view live.
 * onHiddenChanged mirrors the hidden state only while the view exists. onDestroyView sets
 * viewDestroyed, so later visibility changes stop reaching the activity.
 */
package cn.zenrevik.kwmusiccar.ui;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainTabFragment extends BaseFragment  {
    /**
     * Set to true once the view is gone so onHiddenChanged stops reporting, and cleared again in
     * onViewCreated when a new view is made.
     */
    private boolean viewDestroyed;

    /**
     * Compared with MainActivity.getCurrentTabIndex in onDestroyView. With this default of 0, an
     * instance that does not override it counts as the first tab.
     */
    public int getTabIndex() {
        return 0;
    }

    /**
     * Plays the item at position of the list the tab shows; tabs without a play list ignore it.
     */
    public void onPlayIndex(int position) {
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[413] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3309).isSupported) {
            return;
        }
        super.onDestroyView();
        viewDestroyed = true;
        MainActivity mainActivity = MainActivity.getInstance();
        // Only a tab that is not the current one marks the main tab hidden when its view goes
        // away; the current tab leaves the flag as it is. A null activity instance skips the
        // update.
        if (mainActivity != null && getTabIndex() != mainActivity.getCurrentTabIndex()) {
            mainActivity.setMainTabHidden(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[413] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isHidden, this, 3307).isSupported) {
            return;
        }
        super.onHiddenChanged(isHidden);
        if (!viewDestroyed) {
            MainActivity mainActivity = MainActivity.getInstance();
            if (mainActivity != null) {
                mainActivity.setMainTabHidden(isHidden);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[412] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3304).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        viewDestroyed = false;
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity != null) {
            mainActivity.setMainTabHidden(false);
        }
    }
}
