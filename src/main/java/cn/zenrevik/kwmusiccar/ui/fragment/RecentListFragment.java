package cn.zenrevik.kwmusiccar.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import app.module.ModuleProvider;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.statistics.SourceType;

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import callbacks.SwitchListener;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近播放
 */
public class RecentListFragment extends BaseFragment implements View.OnClickListener,
        SwitchListener {

    public static final String recentUri = "content://cn.zenrevik.kwmusiccar.RecentListFragment";
    private KwIndicator indicator;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private boolean show51Tab = true;
    private boolean showVinylTab = true;

    private View playSmallLayout;

    public RecentListFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_recent_vertical);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_recent);
        }
    }

    private List<BaseFragment> createTabFragments() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[366] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2929);
            if (result.isSupported) {
                return (List<BaseFragment>) result.result;
            }
        }

        List<BaseFragment> fragments = new ArrayList<>();

        final MusicListFragment2 musicFragment = new MusicListFragment2();
        final RecentFragment recentFragment = new RecentFragment();
        final MusicListFragment2 vinylMusicListFrag = new MusicListFragment2();
        final MusicListFragment2 disk51MusicListFrag = new MusicListFragment2();

        fragments.add(musicFragment);
        fragments.add(recentFragment);

        if (showVinylTab) {
            fragments.add(vinylMusicListFrag);
        }
        if (show51Tab) {
            fragments.add(disk51MusicListFrag);
        }

        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            Bundle bundle = createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title));
            if (i == 0) {
                bundle.putInt("key_musiclist_type", 1);
            } else if (i == 2) {
                bundle.putInt("key_musiclist_type", 20);
            } else if (i == 3) {
                bundle.putInt("key_musiclist_type", 21);
            }
            fragments.get(i).setArguments(bundle);
            ((LazyLoadFragment) fragments.get(i)).setPageListener(new LazyLoadFragment.PageListener() {
                @Override
                public void onPageChanged(int page) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[360] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(page, this, 2884).isSupported) {
                        return;
                    }

                    if (playSmallLayout != null) {
                        if (page == 0) {
                            playSmallLayout.setVisibility(View.VISIBLE);
                        } else {
                            playSmallLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        return fragments;
    }

    private void initViews(View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[365] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(rootView, this, 2926).isSupported) {
            return;
        }

        playSmallLayout = rootView.findViewById(R.id.layout_play_small);

        TextView titleText = rootView.findViewById(R.id.text_title);
        titleText.setText(getString(R.string.text_recently));
        rootView.findViewById(R.id.iv_search).
                setOnClickListener(RecentListFragment.this);
        rootView.findViewById(R.id.tv_icon_back).
                setOnClickListener(RecentListFragment.this);

        indicator = rootView.findViewById(R.id.indicator);
        viewPager = rootView.findViewById(R.id.viewpager);

        TextNavigatorAdapter textNavigatorAdapter = ClassifiedTabFactory.createSmallTabs(getContext(),
                tabTitles);
        indicator.setNavigatorAdapter(textNavigatorAdapter);
        indicator.setVisibility(View.VISIBLE);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createTabFragments());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        indicator.bindViewPager(viewPager);
    }


    public static void openRecentList(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[364] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(view, null, 2914).isSupported) {
            return;
        }

        NavController navController = Navigation.findNavController(view);
        NavControllerUtils.navigateToUri(navController, Uri.parse(recentUri));
    }


    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[367] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(isPlaying, this, 2941).isSupported) {
            return;
        }

        super.onPlayingChanged(isPlaying);
        if (isPlaying) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),
                    getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color),
                    getRootView());
        }

        if (indicator != null) {
            indicator.refreshSkin();
        }
    }

    @Override
    public String getTabName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1892] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15141);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return "PlayRecord";
    }

    @Override
    public String getPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[368] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2947);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        if (pageName == null) {
            pageName = getString(R.string.text_recently);
        }
        return pageName;
    }

    @Override
    public SourceType getSourceType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[368] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2946);
            if (result.isSupported) {
                return (SourceType) result.result;
            }
        }

        if (sourceType == null) {
            sourceType = new SourceType(SourceType.ROOT).appendChild(getPageName());
        }
        return sourceType;
    }


    @Override
    public void onClick(View v) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[366] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(v, this, 2936).isSupported) {
            return;
        }

        switch (v.getId()) {
            case R.id.iv_search:
                SearchFragment.openSearch(v);
                break;
            case R.id.tv_icon_back:
                NavController navController = Navigation.findNavController(v);
                navController.popBackStack();
                break;
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[368] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2945).isSupported) {
            return;
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[365] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 2925).isSupported) {
            return;
        }

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[364] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2920).isSupported) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }

        tabTitles = new ArrayList<>();

        tabTitles.add(getString(R.string.mine_downloaded_music));
        tabTitles.add(getString(R.string.mine_downloaded_ct));

        if (showVinylTab) {
            tabTitles.add(getString(R.string.text_item_name_vinyl));
        }
        if (show51Tab) {
            tabTitles.add(getString(R.string.text_item_name_51));
        }
        initViews(view);

        // play_record_list (PageOperationHelper) opens the page with auto_play: the recent songs
        // play from the newest, once.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getBoolean("auto_play")) {
            arguments.remove("auto_play");
            MusicList recent = ModuleProvider.getListManager().getList("最近播放");
            if (recent != null && !recent.isEmpty()) {
                KwPlayController.getInstance().replaceAndPlayTouch(recent.toList(), 0);
            }
        }

        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }


}
