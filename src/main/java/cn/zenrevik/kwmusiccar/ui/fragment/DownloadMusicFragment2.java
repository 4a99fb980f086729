/*
 * Shows two tabs, for downloaded and downloading items, as a horizontal RecyclerView tab strip
 * above a ViewPager holding two child fragments. onViewCreated sets up the optional play control,
 * then initViews links the strip and the pager: selecting a page highlights and scrolls the
 * matching tab, and tapping a tab moves the pager. onPlayingChanged then repaints contentView and
 * the tabs for deep or normal mode, so initViews must run before it. Each method first offers its
 * call to SwordProxy and returns early when a set switch bit and a supported result say so.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.adapter.TitleIndexAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.mod.skin.SkinManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class DownloadMusicFragment2 extends BaseFragment {
    /**
     * Labels for the tab strip, index-aligned with the fragments from createFragments; filled in
     * by initViews.
     */
    public String[] tabTitles;
    private ViewPager viewPager;
    private TitleIndexAdapter tabAdapter;
    private RecyclerView sliderBar;
    private View contentView;

    public DownloadMusicFragment2() {
        setContentLayoutRes(R.layout.fragment_download_music);
    }

    /**
     * The list order fixes the page order: index 0 is DownloadedBookFragment and index 1 is
     * CtDownloadingFragment, matching the order of tabTitles.
     */
    private List<BaseFragment> createFragments() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[307] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2464);
            if (result.isSupported) {
                return (List<BaseFragment>) result.result;
            }
        }
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new DownloadedBookFragment());
        fragments.add(new CtDownloadingFragment());
        return fragments;
    }

    private void initViews(View rootView) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[306] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(rootView, this, 2453).isSupported) {
            return;
        }
        contentView = rootView.findViewById(R.id.ll_content);
        tabTitles = new String[]{
                getString(R.string.mine_downloaded),
                getString(R.string.mine_downloading)
        };
        sliderBar = rootView.findViewById(R.id.sliderBar);
        // Kept final so the page-change listener below can query visible item positions from it.
        final LinearLayoutManager linearLayoutManager = new KwLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        sliderBar.setLayoutManager(linearLayoutManager);
        tabAdapter = new TitleIndexAdapter(tabTitles, true);
        sliderBar.setAdapter(tabAdapter);
        viewPager = rootView.findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), createFragments());
        viewPager.setAdapter(adapter);
        // Setting the offscreen limit to the page count (2) keeps both child fragments attached
        // instead of dropping one when the user swipes.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[301] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 2415).isSupported) {
                    return;
                }
                // The tab highlight is updated before the scroll attempt, so it stays in step with
                // the pager even if the scroll code below throws.
                tabAdapter.setSelectedIndex(position);
                if (sliderBar == null) {
                    return;
                }
                try {
                    // Records the current page in the inherited childIndex field.
                    childIndex = position;
                    // Scroll the tab strip relative to the visible range; fall back to a plain scroll on failure
                    int start = linearLayoutManager.findFirstVisibleItemPosition();
                    int end = linearLayoutManager.findLastVisibleItemPosition();
                    // getChildAt takes an index among the attached children, not an adapter
                    // position, hence the subtraction. For example, with start 0 and position 1 it
                    // reads child 1. A tab outside the visible range yields null, and the
                    // resulting exception is caught below.
                    int startleft = sliderBar.getChildAt(position - start).getLeft();
                    int endleft = sliderBar.getChildAt(end - position).getLeft();
                    sliderBar.smoothScrollBy((startleft - endleft) / 2, 0);
                } catch (Exception e) {
                    if (sliderBar != null) {
                        sliderBar.smoothScrollToPosition(position);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[301] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 2410).isSupported) {
                    return;
                }
                // When the position differs from the current page, setCurrentItem fires
                // onPageSelected above. That callback handles the highlight and strip scroll, so
                // the click path needs no separate call.
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onPlayingChanged(boolean dark) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[308] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(dark), this, 2468).isSupported) {
            return;
        }
        super.onPlayingChanged(dark);
        // Both colors are resolved through SkinManager, so the active skin decides the actual
        // value for deep and normal mode.
        if (dark) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentView);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), contentView);
        }
        // onPlayingChanged can run before initViews has created the adapter, so the null check is needed.
        if (tabAdapter != null) tabAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[310] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2481).isSupported) {
            return;
        }
        // Adds nothing beyond the proxy check; teardown is left to BaseFragment.
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[305] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2447).isSupported) {
            return;
        }
        // Same pattern as onDestroy: only the proxy check, then the base implementation.
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[304] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2437).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The play control is set up only when the device does not hide it, and it takes this
        // fragment's source type.
        if (!DeviceUtil.isPlayControlHidden()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        // Views must exist before onPlayingChanged, which colors contentView and refreshes the tab
        // adapter.
        initViews(view);
        // The first paint uses the skin's current deep-mode state rather than waiting for a change
        // callback.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }
}
