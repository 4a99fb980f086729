/*
 * Shows FM categories as a row of tabs over a ViewPager2, with one RadioFmCategoryDetailFragment
 * page per category. restoreViewState creates the StateView and asks the presenter for the list.
 * The presenter then drives onRequestStart, showFmList or onRequestFailed, which switch the
 * StateView between loading, content and error states. showFmList stores the categories, and
 * setupTabs hands them to the pager adapter and builds the tabs through a fresh TabMediator. Tabs
 * are rebuilt on each skin change because their text colors are fixed when each tab view is made,
 * and a page-change callback restyles the tabs so only the selected one is bold and carries the
 * top_navi_line drawable.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmcategory;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.fm.FmCategory;
import app.image.ImageHelper;

import cn.zenrevik.base.uilib.TabMediator;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmsublist.RadioFmCategoryDetailFragment;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.skin.SkinManager;

import com.google.android.material.tabs.TabLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class RadioFmCategoryFragment extends BaseMvpFragment<RadioFmCategoryView, RadioFmCategoryPresenter>
        implements RadioFmCategoryView {

    /**
     * Created in restoreViewState only when a root view exists, so every use checks it for null.
     */
    private StateView stateView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private RadioFmPagerAdapter pagerAdapter;
    /**
     * Links tabLayout to viewPager. It is replaced on each setupTabs call and detached in
     * onDestroyView.
     */
    private TabMediator tabMediator;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * The fragment's own copy of the last list received, kept so onSkinChanged can rebuild the
     * tabs.
     */
    private final List<FmCategory> categories = new ArrayList<>();

    /**
     * Only picks the layouts here; the views are looked up later in onViewCreated.
     */
    public RadioFmCategoryFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_radio_fm_category);
    }

    /**
     * Retry action handed to StateView; it repeats the request for the category list.
     */
    private void reloadData() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[432] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3458).isSupported) {
            return;
        }
        presenter.requestFmList();
    }
    @Override
    public RadioFmCategoryPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[424] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3399);
            if (result.isSupported) {
                return (RadioFmCategoryPresenter) result.result;
            }
        }
        return new RadioFmCategoryPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[424] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3396).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[425] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{rootView, savedInstanceState}, this, 3403).isSupported) {
            return;
        }
        super.onViewCreated(rootView, savedInstanceState);
        android.widget.TextView titleView = rootView.findViewById(R.id.text_title);
        titleView.setText(getResources().getText(R.string.fm_category));
        rootView.findViewById(R.id.radio_fm_category_layout);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout.setTabIndicatorFullWidth(false);

        // The play control bar is set up only on non-tablet devices, so getPlayControl can be null
        // on tablets, which onSkinChanged checks for.
        if (!DeviceUtil.isTablet()) {
            initPlayControl(rootView);
            getPlayControl().setSourceType(getSourceType());
        }

        pagerAdapter = new RadioFmPagerAdapter(this);
        // State saving is off, so the pager does not restore its pages or position; pages are
        // rebuilt from the category list instead.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(pagerAdapter);

        // Restyles the tabs each time a page becomes selected.
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[420] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 3362).isSupported) {
                    return;
                }
                updateTabStyles(tabLayout, position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Keeps one page on each side of the current one created.
        viewPager.setOffscreenPageLimit(1);

        // Applies the current theme at once. If categories arrived before the view existed, this
        // call also builds their tabs.
        onSkinChanged(SkinManager.getInstance().isDeepMode());
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[426] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3411).isSupported) {
            return;
        }
        super.onDestroyView();
        // The callback and the mediator are tied to views that are being torn down, so they are
        // unhooked here. Either may be null if the view was never fully set up.
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (tabMediator != null) {
            tabMediator.detach();
        }
    }

    /**
     * Callback given to TabMediator with a tab and its position. The raw List is cast element by
     * element, so position must be inside categories.
     */
    private void configureTab(List categories, TabLayout.Tab tab, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[432] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{categories, tab, position}, this, 3460).isSupported) {
            return;
        }
        setTabView(tab, ((FmCategory) categories.get(position)).getName());
    }

    private void setTabView(TabLayout.Tab tabView, String tabName) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[427] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tabView, tabName}, this, 3421).isSupported) {
            return;
        }
        // A new TextView is made on each call. Its color state list is chosen from the deep mode
        // at this moment and is not updated later, which is why onSkinChanged rebuilds the tabs.
        android.widget.TextView tabTextView = new android.widget.TextView(getActivity());
        tabTextView.setText(tabName);
        int colorResId = !SkinManager.getInstance().isDeepMode()
                ? R.color.fm_category_tab_selector : R.color.fm_category_tab_selector_deep;
        tabTextView.setTextColor(ContextCompat.getColorStateList(getContext(), colorResId));
        // The size is set in raw pixels because the dimension is already resolved to pixels.
        tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fm_category_tab_txt));
        tabTextView.setGravity(Gravity.CENTER_HORIZONTAL);

        tabView.setCustomView(tabTextView);
    }

    private void updateTabStyles(TabLayout tabLayout, int selectedPosition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[428] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tabLayout, selectedPosition}, this, 3429).isSupported) {
            return;
        }
        // Relies on every tab having a TextView custom view from setTabView; a tab without one
        // would fail the cast or the later access.
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            android.widget.TextView tabTextView = (android.widget.TextView) tab.getCustomView();
            // Example: with three tabs and selectedPosition 1, tab 1 is bold with the
            // top_navi_line drawable, and tabs 0 and 2 are normal with -1.
            if (i == selectedPosition) {
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ImageHelper.setSkinCompoundDrawable(tabTextView, R.drawable.top_navi_line);
            } else {
                ImageHelper.setSkinCompoundDrawable(tabTextView, -1);
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    private void setupTabs(List<FmCategory> categories) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[426] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(categories, this, 3414).isSupported) {
            return;
        }
        // The adapter exists only after onViewCreated. Before that this call does nothing, and the
        // stored categories are applied when onViewCreated calls onSkinChanged.
        if (pagerAdapter == null) {
            return;
        }
        // The pager adapter keeps its own copy, so later changes to the caller's list do not alter
        // the pages.
        pagerAdapter.setCategories(categories);
        pagerAdapter.notifyDataSetChanged();

        // The previous mediator is detached first so that only the new one links the tab row and
        // the pager.
        if (tabMediator != null) {
            tabMediator.detach();
        }
        // The lambda captures the list passed in, which from showFmList is the caller's list
        // rather than the field copy.
        tabMediator = new TabMediator(tabLayout, viewPager,
                (tab, position) -> configureTab(categories, tab, position));
        tabMediator.attach();

    }


    @Override
    public void showFmList(List<FmCategory> categories) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[431] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(categories, this, 3453).isSupported) {
            return;
        }
        // Any loading or error state is cleared first, even when categories is null.
        if (stateView != null) {
            stateView.hideState();
        }
        // A null list leaves the previous tabs and the stored categories in place.
        if (categories == null) {
            return;
        }
        // The field is replaced, not appended to, so categories do not pile up across reloads.
        this.categories.clear();
        this.categories.addAll(categories);
        setupTabs(categories);
    }

    @Override
    public void onSkinChanged(boolean deepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[425] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(deepMode, this, 3407).isSupported) {
            return;
        }
        super.onSkinChanged(deepMode);
        int color = SkinManager.getInstance().getColor(
                deepMode ? R.color.deep_background : R.color.main_background_color);
        ViewUtils.setBackgroundColors(color, getRootView());
        PlayControlPanel playControlPanel = getPlayControl();
        if (playControlPanel != null) {
            playControlPanel.applyTheme(deepMode);
        }
        // Tabs are rebuilt only when a list is already stored; with none, the tab row is left
        // untouched.
        if (categories.size() > 0) {
            setupTabs(categories);
        }
    }

    @Override
    public void restoreViewState(Bundle arguments) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[429] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(arguments, this, 3439).isSupported) {
            return;
        }
        super.restoreViewState(arguments);
        // StateView needs the root view. Without one it stays null, and state changes from the
        // presenter are ignored.
        View rootView = getRootView();
        if (rootView != null) {
            stateView = new StateView(rootView, this::reloadData);
        }
        // The view is attached before the request so the presenter has a target for its callbacks.
        presenter.attachView(this);
        presenter.requestFmList();
    }

    /**
     * Creates one detail page per stored category; its list is filled only through setCategories.
     */
    static class RadioFmPagerAdapter extends FragmentStateAdapter {

        private final List<FmCategory> categories = new ArrayList<>();

        public RadioFmPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        public void setCategories(List<FmCategory> categories) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[422] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(categories, this, 3379).isSupported) {
                return;
            }
            // Replaces the previous list rather than merging, so getItemCount matches the latest
            // call.
            this.categories.clear();
            this.categories.addAll(categories);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[421] >> 0 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(position, this, 3369);
                if (result.isSupported) {
                    return (Fragment) result.result;
                }
            }
            // Builds a fresh page for the category id at this position.
            return new RadioFmCategoryDetailFragment(1, categories.get(position).getId());
        }

        @Override
        public int getItemCount() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[421] >> 6 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3375);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return categories.size();
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[430] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3442).isSupported) {
            return;
        }
        // Shows the loading state while the category list is fetched; the call is ignored if no
        // StateView exists yet.
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[430] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 3447).isSupported) {
            return;
        }
        // Without a StateView there is nowhere to show the error, so it is dropped.
        if (stateView == null) {
            return;
        }
        // The current state is hidden before the matching one is shown.
        stateView.hideState();
        // 3: empty result, 2: network error, anything else: server error
        if (errorCode == 3) {
            stateView.showEmpty();
        } else if (errorCode == 2) {
            stateView.showNetworkError();
        } else {
            stateView.showServerError();
        }
    }
}
