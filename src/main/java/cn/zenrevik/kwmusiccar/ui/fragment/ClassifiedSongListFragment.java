/*
 * Shows the song lists of one playlist category as swipeable tabs. onViewCreated reads the
 * category data from the fragment arguments into categoryLists, sets up the play control in
 * landscape, and calls initViews. initViews builds one tab title and one ClassifiedFragment per
 * entry, in the same order, and binds the KwIndicator to the ViewPager. Page changes come back
 * through onPageSelected, which records the index and logs an OPEN_PAGE event under the category's
 * source path, while onPlayingChanged recolors the background and tabs for deep or normal skin.
 * Most methods first test a SwordSwitches bit and return early when SwordProxy reports the call as
 * supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager.widget.ViewPager;

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.SongListTypeDetailData;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单分类 下的歌单列表
 */
public class ClassifiedSongListFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Set from the navigation arguments in onViewCreated; entry i supplies both tab title i and
     * page i.
     */
    private List<KwList<CategoryListInfo>> categoryLists;

    private KwIndicator indicator;
    private ViewPager viewPager;
    /**
     * Kept in a field across view recreation, so child fragments are built only the first time
     * initViews runs and a later view reuses them.
     */
    private TabPagerAdapter pagerAdapter;
    private FragmentManager fragmentManager;
    private View rootView3;
    private SongListTypeDetailData songListData;
    private TextNavigatorAdapter tabAdapter;
    public ClassifiedSongListFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(DeviceUtil.isVerticalScreen() ? R.layout.fragment_song_list_type_detail_vertical : R.layout.fragment_song_list_type_detail);
    }

    @Override
    public void onPlayingChanged(boolean isDeep) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[297] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isDeep, this, 2381).isSupported) {
            return;
        }
        // Deep mode uses deep_background and deep_text, and any other mode uses
        // main_background_color and shallow_text.
        super.onPlayingChanged(isDeep);
        if (isDeep) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
        }

        // Null checks cover calls that arrive before initViews has created the tab adapter and
        // indicator.
        if (tabAdapter != null) {
            tabAdapter.setTextColor(isDeep ? R.color.deep_text : R.color.shallow_text);
        }

        if (indicator != null) {
            // refreshTabs redraws the existing tabs so that the new text color takes effect.
            indicator.refreshTabs();
        }
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[293] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2350).isSupported) {
            return;
        }
        LinearLayout mRoot = (LinearLayout) view.findViewById(R.id.ll_content);
        // title
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        // With no category data the tab list is empty rather than failing.
        if (categoryLists != null) {
            for(int i = 0; i < categoryLists.size(); i++) {
                titles.add(categoryLists.get(i).getTag());
            }
        }
        tabAdapter = ClassifiedTabFactory.createBoldTabs(getContext(), titles);
        indicator.setNavigatorAdapter(tabAdapter);
        indicator.setVisibility(View.VISIBLE);

        AutoSplitTextView titleView = (AutoSplitTextView) view.findViewById(R.id.text_title);
        titleView.setText("");
        fragmentManager = getChildFragmentManager();
        // The adapter is created only once; createFragments needs categoryLists to be set, which
        // onViewCreated does before calling this method.
        if(pagerAdapter == null) {
            pagerAdapter = new TabPagerAdapter(fragmentManager, createFragments());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
        indicator.bindViewPager(viewPager);
        // Applies the current skin once, so the tabs and background match it before any later skin
        // change.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    private List<BaseFragment> createFragments() {
        byte[] switches1 = SwordSwitches.switches1;
        // Unlike the void methods, this one returns the proxy's result value as the fragment list
        // when the call is supported.
        if (switches1 != null && (switches1[294] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2360);
            if (result.isSupported) {
                return (List<BaseFragment>) result.result;
            }
        }
        List<BaseFragment> fragments = new ArrayList<>();
        // Example: tags "Pop" and "Rock" give two ClassifiedFragments with index 0 and 1, each
        // given its own KwList and a source path of this page's root plus the tag.
        for(int i = 0; i < categoryLists.size(); i++) {
            ClassifiedFragment fragment = new ClassifiedFragment();
            fragment.setPageTag(categoryLists.get(i).getTag());
            // makeNoEmptyStr feeds the tag into both the argument bundle and the source path.
            String tag = SourceType.makeNoEmptyStr(categoryLists.get(i).getTag());
            Bundle bundle = BaseFragment.createArguments(tag, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tag));
            bundle.putInt("index", i);
            bundle.putSerializable("list", categoryLists.get(i));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        return fragments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[290] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2322).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[290] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2327).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[293] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2346).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[291] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2336).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        rootView3 = getRootView();
        // The category data comes from the navigation arguments bundle, and its category lists
        // drive both the tabs and the pages.
        ClassifiedSongListFragmentArgs args = ClassifiedSongListFragmentArgs.fromBundle(getArguments());
        songListData = args.getCategoryList();
        categoryLists = songListData.getCategoryLists();
        // The embedded play control is set up only in landscape, and it is given this page's
        // source type.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());

        }

        // 初始化UI
        initViews(rootView3);
        // Called by hand so that the first page sets childIndex and logs its OPEN_PAGE event
        // without waiting for a swipe.
        onPageSelected(0);
    }

    @Override
    public void onPageSelected(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[296] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 2371).isSupported) {
            return;
        }
        // Positions outside the list, or a call before the data is loaded, are ignored.
        if(categoryLists == null || (position >= categoryLists.size())) {
            return;
        }

        // childIndex is not declared in this class; it receives the selected tab position.
        childIndex = position;
        KwList<CategoryListInfo> category = categoryLists.get(position);
        if(category != null) {
            String tag = SourceType.makeNoEmptyStr(category.getTag());
            // Example: selecting position 1 with tag "Rock" logs OPEN_PAGE under this page's
            // source path with "Rock" appended.
            LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tag).generatePath(), "OPEN_PAGE");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
