/*
 * Shows a download management screen with two pages, DownloadMusicFragment and
 * DownloadMusicFragment2, in a ViewPager driven by a KwIndicator tab strip. onViewCreated sets up
 * the play control (horizontal layout only) and fills the titles list, then calls initViews, which
 * builds the tab adapter and the pages from those titles, so titles must be filled first.
 * onPlayingChanged switches the root background and tab text colors between deep and normal and
 * refreshes the indicator. The search icon opens search, and the back icon pops the navigation
 * stack.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadManageFragment extends BaseFragment implements View.OnClickListener {

    private KwIndicator indicator;
    private ViewPager viewPager;
    private TextNavigatorAdapter tabIndicatorAdapter;

    private List<String> titles;

    /**
     * The title bar and content layouts are chosen here by screen orientation, before inflation.
     */
    public DownloadManageFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_download_vertical);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_download);
        }
    }

    /**
     * 创建页面
     */
    private List<BaseFragment> createPageFragments() {
        // Pages are paired with titles by index. The loop runs over titles.size(), so titles must
        // not have more entries than the two pages. Each page gets its title and a source path of
        // this screen's source type plus that title.
        List<BaseFragment> pageFragments = new ArrayList<>();
        pageFragments.add(new DownloadMusicFragment());
        pageFragments.add(new DownloadMusicFragment2());
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i);
            Bundle bundle = createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title));
            pageFragments.get(i).setArguments(bundle);
        }
        return pageFragments;
    }

    private void initViews(View view) {
        TextView titleView = (TextView) view.findViewById(R.id.text_title);
        titleView.setText(getString(R.string.mine_download_manager));
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        view.findViewById(R.id.tv_icon_back).setOnClickListener(this);
        indicator = (KwIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The tab adapter is built from the same titles list, so tab i labels page i.
        tabIndicatorAdapter = ClassifiedTabFactory.createSmallTabs(getContext(), titles);
        indicator.setNavigatorAdapter(tabIndicatorAdapter);
        indicator.setVisibility(View.VISIBLE);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createPageFragments());
        viewPager.setAdapter(tabPagerAdapter);
        // The limit equals the page count (2), so both pages stay alive off screen.
        viewPager.setOffscreenPageLimit(tabPagerAdapter.getCount());

        // Bound after the adapter is set, so the indicator tracks the pager's pages.
        indicator.bindViewPager(viewPager);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        if (playing) {
            // Deep mode uses the deep background color; otherwise the main background color.
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color),getRootView());
        }
        // A color resource is passed, not a color value; the refresh below redraws the tabs with
        // it.
        if (tabIndicatorAdapter != null) {
            tabIndicatorAdapter.setTextColor(playing ? R.color.deep_text : R.color.shallow_text);
        }
        if (tabIndicatorAdapter != null) {
            tabIndicatorAdapter.setTextColor(playing ? R.color.deep_text : R.color.shallow_text);
        }
        if (indicator != null) {
            indicator.refresh();
        }
    }

    @Override
    public String getPageName() {
        // The name is computed once from a string resource and cached in the inherited field.
        if (pageName == null) {
            pageName = getString(R.string.mine_download_manager);
        }
        return pageName;
    }

    @Override
    public SourceType getSourceType() {
        if (sourceType == null) {
            // The path is the root plus the page name. It is passed to the pages and the play
            // control.
            sourceType = new SourceType(SourceType.ROOT).appendChild(getPageName());
        }
        return sourceType;
    }

    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        if (resourceId == R.id.iv_search) {
            SearchFragment.openSearch(v);
        } else if (resourceId == R.id.tv_icon_back) {
            // Back returns to the previous destination on the navigation stack.
            NavController controller = Navigation.findNavController(v);
            controller.popBackStack();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The play control exists only in the horizontal layout.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        // The order matches createPageFragments: downloaded music first, then the second category.
        titles = new ArrayList<>();
        titles.add(getString(R.string.mine_downloaded_music));
        titles.add(getString(R.string.mine_downloaded_ct));
        initViews(view);
        // Runs after initViews, so the adapter and indicator are set and the colors take effect at
        // once.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

}
