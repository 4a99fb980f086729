/*
 * Shows FM stations grouped by location: a TabLayout of location names sits over a ViewPager2 that
 * holds one RadioFmCategoryDetailFragment page per location. restoreViewState attaches the
 * presenter and asks it for locations. Results arrive in showLocations, which copies the list into
 * this fragment and into the pager adapter and then rebuilds the tab mediator. A StateView over
 * the root view shows loading, empty and error screens, and its retry reloads through the
 * presenter. onViewCreated must create the adapter before any binding can happen, because
 * bindLocations does nothing while pagerAdapter is null. Every method except the constructor opens
 * with a SwordSwitches/SwordProxy guard that can end it early.
 */
package cn.zenrevik.kwmusiccar.ui.homeradio.radiofm.radiofmlocation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.image.ImageHelper;
import cn.zenrevik.base.bean.fm.Location;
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

public class RadioFmLocationFragment
    extends BaseMvpFragment<RadioFmLocationView, RadioFmLocationPresenter>
        implements RadioFmLocationView {
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private LocationPagerAdapter pagerAdapter;
    /**
     * Kept so onDestroyView can unregister the same callback instance that onViewCreated
     * registered.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Replaced on every bindLocations call; the previous mediator is detached first so it stops
     * driving the tabs before the new one attaches.
     */
    private TabMediator tabLayoutMediator;
    /**
     * Created only when restoreViewState finds a root view; every method that uses it checks for
     * null first.
     */
    private StateView loadingHelper;
    /**
     * This fragment's own copy of the last non-null list passed to showLocations, kept so
     * onSkinChanged can rebuild the tabs. It starts empty and is only cleared and refilled, never
     * reassigned.
     */
    private List<Location> locations = new ArrayList<>();

    /**
     * Only sets the layout resources; the view fields stay null until onViewCreated runs.
     */
    public RadioFmLocationFragment() {
        super();
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_radio_fm_category);
    }

    /**
     * Retry action for the StateView; it reloads the whole location list through the presenter.
     */
    private void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[441] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3531).isSupported) {
            return;
        }
        presenter.loadLocations();
    }

    /**
     * Mediator callback that labels the tab at position with the name of the location at the same
     * index in the captured list. For example, with a list of [A, B], position 1 gets the label
     * "B". The position must be within that list's size.
     */
    private void bindTabItem(List<Location> locations, TabLayout.Tab tab, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[441] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{locations, tab, Integer.valueOf(position)}, this, 3534).isSupported) {
            return;
        }
        setTabView(tab, locations.get(position).getName());
    }

    /**
     * Builds a new TextView for each tab. The colour selector is chosen from the skin mode at
     * creation time, which is why onSkinChanged rebuilds the tabs instead of recolouring them. The
     * text size uses COMPLEX_UNIT_PX with a pixel dimension so the value is not scaled for density
     * a second time.
     */
    private void setTabView(TabLayout.Tab tab, String name) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[437] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tab, name}, this, 3498).isSupported) {
            return;
        }
        TextView tabView = new TextView(getActivity());
        tabView.setText(name);
        int resId = SkinManager.getInstance().isDeepMode()
                ? R.color.fm_category_tab_selector_deep : R.color.fm_category_tab_selector;
        tabView.setTextColor(ContextCompat.getColorStateList(getContext(), resId));
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.fm_category_tab_txt));
        tabView.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setCustomView(tabView);
    }

    /**
     * Makes the selected tab bold with the top_navi_line drawable and sets every other tab to
     * normal weight with -1. Each custom view is cast to TextView, so this relies on setTabView
     * having set a TextView on every tab.
     */
    private void updateTabStyles(TabLayout tabLayout, int seletedPosition) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[437] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tabLayout, Integer.valueOf(seletedPosition)}, this, 3503).isSupported) {
            return;
        }
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = (TextView) tabLayout.getTabAt(i).getCustomView();
            if (i == seletedPosition) {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ImageHelper.setSkinCompoundDrawable(tabView, R.drawable.top_navi_line);
            } else {
                tabView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ImageHelper.setSkinCompoundDrawable(tabView, -1);
            }
        }
    }

    /**
     * Copies the list into the adapter, notifies it, then builds a new mediator so the tab count
     * and labels follow the new data. The label lambda reads from the locations argument, not from
     * the field. Nothing happens before onViewCreated has created pagerAdapter.
     */
    private void bindLocations(List<Location> locations) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[436] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(locations, this, 3491).isSupported) {
            return;
        }
        if (pagerAdapter != null) {
            pagerAdapter.setLocations(locations);
            pagerAdapter.notifyDataSetChanged();
            if (tabLayoutMediator != null) {
                tabLayoutMediator.detach();
            }
            tabLayoutMediator = new TabMediator(tabLayout, viewPager,
                    (tab, position) -> bindTabItem(locations, tab, position));
            tabLayoutMediator.attach();
        }
    }

    /**
     * Repaints the root background and the play control for the new mode. It then rebinds the
     * saved locations so the tabs are recreated with the matching colour selector. If no locations
     * are held yet, showLocations builds the tabs later.
     */
    @Override
    public void onSkinChanged(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[434] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(Boolean.valueOf(isDeepMode), this, 3479).isSupported) {
            return;
        }
        super.onSkinChanged(isDeepMode);
        int bgColor = SkinManager.getInstance().getColor(isDeepMode ? R.color.deep_background
                : R.color.main_background_color);
        ViewUtils.setBackgroundColors(bgColor, getRootView());
        PlayControlPanel controlPanel = getPlayControl();
        if (controlPanel != null) {
            controlPanel.applyTheme(isDeepMode);
        }
        List<Location> locations = this.locations;
        if (locations != null && locations.size() > 0) {
            bindLocations(this.locations);
        }
    }

    /**
     * Shows the loading screen only once restoreViewState has created the StateView; earlier calls
     * have no visible effect.
     */
    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[439] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3517).isSupported) {
            return;
        }
        if (loadingHelper != null) {
            loadingHelper.showLoading();
        }
    }

    /**
     * The StateView is built first, and the presenter is attached before loadLocations is called,
     * so the results have a view to reach. If the root view is null there is no StateView, but the
     * load still runs.
     */
    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[438] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 3511).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        View view = getRootView();
        if (view != null) {
            loadingHelper = new StateView(view, () -> {
                onRetry(); }
            );
        }
        presenter.attachView(this);
        presenter.loadLocations();
    }

    /**
     * Hides any loading or error screen first, even when the list is null. A null list leaves the
     * previous locations and tabs unchanged. A non-null list is copied into the field before
     * binding so later skin changes can bind it again.
     */
    @Override
    public void showLocations(List<Location> locations) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[440] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(locations, this, 3525).isSupported) {
            return;
        }
        if (loadingHelper != null) {
            loadingHelper.hideState();
        }
        if (locations == null) {
            return;
        }
        this.locations.clear();
        this.locations.addAll(locations);
        bindLocations(locations);
    }

    /**
     * Returns the proxy's presenter when the guard applies; otherwise creates a new
     * RadioFmLocationPresenter.
     */
    @Override
    public RadioFmLocationPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[433] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3469);
            if (result.isSupported) {
                return (RadioFmLocationPresenter) result.result;
            }
        }
        return new RadioFmLocationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[433] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 3466).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters the page callback and detaches the mediator so the old ViewPager2 and TabLayout
     * stop calling back into this fragment. The fields themselves are replaced the next time
     * onViewCreated runs.
     */
    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[435] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 3485).isSupported) {
            return;
        }
        super.onDestroyView();
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[433] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3471).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.text_title)).setText(getResources().getText(R.string.fm_city));
        view.findViewById(R.id.radio_fm_category_layout);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewpager);

        // The play control is set up only when the device does not hide it; onSkinChanged
        // null-checks getPlayControl to cover the hidden case.
        if (!DeviceUtil.isPlayControlHidden()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }

        // init view page and tab bar
        pagerAdapter = new LocationPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Turns off ViewPager2's own state saving, so after recreation the pages come only from
        // the adapter and the newly loaded locations.
        viewPager.setSaveEnabled(false);
        // Restyles the tabs whenever a page is selected, which keeps the bold text and indicator
        // drawable in step with the visible page.
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[429] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(Integer.valueOf(position), this, 3434).isSupported) {
                    return;
                }
                updateTabStyles(tabLayout, position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Applies the current skin after the adapter exists, so bindLocations can run if locations
        // are already held.
        onSkinChanged(SkinManager.getInstance().isDeepMode());
    }

    /**
     * Maps each result type to a StateView screen: 3 shows the empty screen, 2 shows the network
     * error, and any other value (for example 5) shows the server error. hideState runs first so
     * only the new screen remains. Without a StateView the failure is not shown.
     */
    @Override
    public void onRequestFailed(int resultType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[440] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(resultType), this, 3522).isSupported) {
            return;
        }
        if (loadingHelper == null) {
            return;
        }
        loadingHelper.hideState();
        if (resultType == 3) {
            loadingHelper.showEmpty();
        } else if (resultType == 2) {
            loadingHelper.showNetworkError();
        } else {
            loadingHelper.showServerError();
        }
    }

    /**
     * Pager adapter that keeps its own copy of the locations; each page is a detail fragment for
     * the location at that index.
     */
    static class LocationPagerAdapter extends FragmentStateAdapter {

        private final List<Location> locations = new ArrayList<>();

        public LocationPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        /**
         * Replaces the list's contents rather than the reference, so later edits to the caller's
         * list do not change the pages. The argument must be non-null because addAll is called on
         * it, and notifyDataSetChanged must follow, as bindLocations does.
         */
        public void setLocations(List<Location> locations) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[431] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(locations, this, 3451).isSupported) {
                return;
            }
            this.locations.clear();
            this.locations.addAll(locations);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[430] >> 2 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 3443);
                if (result.isSupported) {
                    return (Fragment) result.result;
                }
            }
            // Each page is built from the id of the location at its index, so position must be
            // below getItemCount.
            return new RadioFmCategoryDetailFragment(2,
                    locations.get(position).getLocationId());
        }

        @Override
        public int getItemCount() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[430] >> 7 & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3448);
                if (result.isSupported) {
                    return ((Integer) result.result).intValue();
                }
            }
            // The page count equals the size of the copied list, so an empty list gives no pages.
            return locations.size();
        }
    }
}
