/*
 * Hosts a two-tab screen of downloaded and in-progress tracks, with a horizontal title strip above
 * a ViewPager. initViews fills tabTitles first, and createPages then builds the child fragments
 * and gives each its title arguments, so that order of calls matters. Taps on the strip move the
 * pager, and page changes move the strip's highlight and scroll it, keeping the two in step. The
 * content background follows the dark or light skin mode.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.adapter.TitleIndexAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class DownloadMusicFragment extends BaseFragment {
    private TitleIndexAdapter tabAdapter;
    private RecyclerView tabBar;
    /**
     * Filled in initViews; createPages indexes it together with the page list, so it must be set
     * first and have no more entries than there are pages.
     */
    public String[] tabTitles;
    private ViewPager viewPager;
    private View contentView;


    public DownloadMusicFragment() {
        setContentLayoutRes(R.layout.fragment_download_music);
    }

    /**
     * Page order must match tabTitles: index 0 is the downloaded list and index 1 the unfinished
     * downloads.
     */
    private List<BaseFragment> createPages() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[314] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2519);
            if (result.isSupported) {
                return (List) result.result;
            }
        }

        List<BaseFragment> fms = new ArrayList<>();
        MusicListFragment2 fragment = new MusicListFragment2();
        fragment.setPageListener(new LazyLoadFragment.PageListener() {
            @Override
            public void onPageChanged(int id) {

            }
        });

        fms.add(fragment);
        fms.add(new DownloadUnfinishedFragment());

        for (int i = 0; i < tabTitles.length; i++) {
            String subTitle = tabTitles[i];
            // Each page gets its title and a source type made by appending that title to this
            // fragment's own, plus a musiclist type of 12.
            Bundle args = BaseFragment.createArguments(subTitle, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(subTitle));
            args.putInt("key_musiclist_type", 12);
            fms.get(i).setArguments(args);
        }

        return fms;
    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[312] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2503).isSupported) {
            return;
        }
        tabTitles = new String[]{getString(R.string.mine_downloaded), getString(R.string.mine_downloading)};
        tabBar = view.findViewById(R.id.sliderBar);
        LinearLayoutManager layoutManager = new KwLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabBar.setLayoutManager(layoutManager);
        tabAdapter = new TitleIndexAdapter(tabTitles, true);
        tabBar.setAdapter(tabAdapter);
        contentView = view.findViewById(R.id.ll_content);

        viewPager = view.findViewById(R.id.viewpager);
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), createPages());
        viewPager.setAdapter(adapter);
        // Keeps every page alive off screen, so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[307] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 2462).isSupported) {
                    return;
                }
                // The highlight moves before the null check, so it updates even when the strip
                // cannot scroll.
                tabAdapter.setSelectedIndex(position);

                if (tabBar == null)
                    return;

                // Scrolls by half the gap between the selected tab and its mirror among the
                // visible tabs: with tabs 0 and 1 visible and position 1, the selected view is
                // child 1, the mirror is child 0+1-1 = 0, and the strip moves by (left of tab 1
                // minus left of tab 0) / 2.
                try {
                    childIndex = position;
                    int firstVisiblie = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();
                    View firstView = tabBar.getChildAt(position - firstVisiblie);
                    int leftOffset = firstView.getLeft();
                    View lastView = tabBar.getChildAt(firstVisiblie + (lastVisible - firstVisiblie) - position);
                    int rightOffset = lastView.getLeft();
                    tabBar.smoothScrollBy((leftOffset - rightOffset) / 2, 0);

                } catch (Exception e) {
                    // If a computed child is missing, getLeft throws and the strip just scrolls
                    // the tab into view.
                    if (tabBar != null)
                        tabBar.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter parent, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[307] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{parent, position}, this, 2459).isSupported) {
                    return;
                }
                // A tab tap only moves the pager; the highlight then follows through
                // onPageSelected.
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void onPlayingChanged(boolean isDark) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[316] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(isDark, this, 2530).isSupported) {
            return;
        }
        super.onPlayingChanged(isDark);

        // Only the content background is recolored here; redrawing the strip lets its items pick
        // up the new mode.
        if (isDark) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), contentView);
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), contentView);
        }
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[317] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2537).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[311] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2496).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[311] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2489).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Views are built before the first theme pass, so contentView and tabAdapter exist when
        // onPlayingChanged runs.
        initViews(view);
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }
}
