package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.zenrevik.base.log.KwLogManager;

public abstract class TabPagerAdapter2 extends FragmentStatePagerAdapter {
    private static final String TAG = "KwFragmentPageAdapter";
    private static final String KEY_BUNDLE = "key_bundle";

    protected Bundle state = new Bundle();

    public TabPagerAdapter2(@NonNull FragmentManager fragmentManager) {
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public BaseFragment getItem(int position) {
        return createFragment(position);
    }

    public abstract BaseFragment createFragment(int position);

    public void restoreState2(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            state = savedInstanceState.getBundle(KEY_BUNDLE);
        }
        if (state == null) {
            state = new Bundle();
        }
    }

    public void saveState(Bundle outState) {
        outState.putBundle(KEY_BUNDLE, state);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String key = "pos" + position;
        KwLogManager.infoPlain(TAG, "fragment: "+ null);
        BaseFragment fragment= (BaseFragment)super.instantiateItem(container, position);
        fragment.setPageTag(key);
        return fragment;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            KwLogManager.info(TAG, "restoreState exception " + e.getMessage());
        }
    }

}
