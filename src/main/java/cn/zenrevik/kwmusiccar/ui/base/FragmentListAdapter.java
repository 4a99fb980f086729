/*
 * Supplies a ViewPager2 with a fixed set of page fragments kept in its own list: setFragments
 * replaces the list contents, getItemCount reports its size and createFragment returns the stored
 * instance at each position. Each method first checks a bit in SwordSwitches.switches1, and when
 * that bit is set and SwordProxy reports the call as supported, the proxy's answer is used and the
 * body below is skipped.
 */
package cn.zenrevik.kwmusiccar.ui.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class FragmentListAdapter extends FragmentStateAdapter {
    /**
     * The adapter owns this list; setFragments clears and refills it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public FragmentListAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void setFragments(List<Fragment> fragments) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[216] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(fragments, this, 1729).isSupported) {
            return;
        }
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[216] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 1736);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
        }
        // Returns the same instance that was passed in, not a new one; position must be below
        // getItemCount.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[217] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 1742);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return fragments == null ? 0 : fragments.size();
    }
}
