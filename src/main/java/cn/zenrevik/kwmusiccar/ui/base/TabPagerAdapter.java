package cn.zenrevik.kwmusiccar.ui.base;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringDecoder;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> items;
    protected Map<String, Bundle> savedStates = new HashMap<>();

    static {
        StringDecoder.decode("", "");
    }

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> items) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.items = items;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        BaseFragment fragment = (BaseFragment) object;
        StringDecoder.decode("", "");
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (items == null) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BaseFragment fragment = items.get(position);
        String pageTag = "pos" + position;
        Bundle bundle = savedStates.get(pageTag);
        Object o = super.instantiateItem(container, position);

        return o;
    }


}
