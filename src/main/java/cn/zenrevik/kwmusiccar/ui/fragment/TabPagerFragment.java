package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import cn.zenrevik.base.uilib.TabMediator;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.mod.skin.SkinManager;

import com.google.android.material.tabs.TabLayout;
import com.kuwo.kwmusiccar.alhs.R;

public abstract class TabPagerFragment extends BaseFragment {

    protected TabLayout tabLayout;
    protected ViewPager2 viewPager;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private TabMediator tabMediator;

    public TabPagerFragment() {
        setLayoutRes(R.layout.fragment_tab_viewpaper);
    }

    private void setupTabs() {
        tabMediator = new TabMediator(tabLayout, viewPager, new TabMediator.ConfigureTabListener() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                configureTab(tab, position);
            }
        });
        tabMediator.attach();
    }

    public abstract FragmentStateAdapter createAdapter();

    public abstract void configureTab(@NonNull TabLayout.Tab tab, int position);

    private void setupPager() {
        FragmentStateAdapter adapter = createAdapter();
        if (adapter != null) {
            viewPager.setAdapter(adapter);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                childIndex = position;
                onPageSelected2(tabLayout, position);
            }
        };
        viewPager.setSaveEnabled(false);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    public abstract void onPageSelected2(TabLayout tabLayout, int position);

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        releaseTabMediator();
        if (viewPager != null) {
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }

    private void releaseTabMediator() {
        if (tabMediator != null) {
            tabMediator.detach();
        }
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        if (playing) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.content_root);

        // 返回按钮
        view.findViewById(R.id.tv_icon_back).setOnClickListener(v -> Navigation.findNavController(v).navigateUp());

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        setupPager();
        setupTabs();
        onPlayingChanged(true);
    }
}
