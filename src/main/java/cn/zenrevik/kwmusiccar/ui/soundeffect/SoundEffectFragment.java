/*
 * Sound-effect page built on TabPagerFragment with tabs over a ViewPager2. The static navigate
 * methods turn a SourceType into a page URI and navigate to it. The instance fills tabTitles in
 * onViewCreated, and the pager adapter sizes itself from that list, building a galaxy effect page
 * at position 0 and the car effect settings page at 1, each given a page name and a path extended
 * from this page's SourceType. Tab views are custom TextViews that onPageSelected2 resizes to mark
 * the current tab. While the page shows, the main activity's pendant is hidden and its status bar
 * darkened, and onDestroyView undoes this once the destination has changed.
 */
package cn.zenrevik.kwmusiccar.ui.soundeffect;

import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.fragment.TabPagerFragment;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import com.google.android.material.tabs.TabLayout;
import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectFragment extends TabPagerFragment {
    /**
     * Base URI of this page; buildPagePath combines it with a SourceType to form the URI that
     * navigateWithPath navigates to.
     */
    private static final String contentUri = "content://cn.zenrevik.kwmusiccar.soundEffectFragment";

    /**
     * Tab labels, and also the page count of the pager adapter; loadTabTitles replaces it.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Finds the NavController that owns the view and hands off to navigateWithPath.
     */
    public static void navigateFromView(View view, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[605] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, sourceType}, null, 4842).isSupported) {
            return;
        }
        NavController nav = Navigation.findNavController(view);
        navigateWithPath(nav, sourceType);
    }

    /**
     * Navigates by URI with single-top launch, first popping the back stack up to and including
     * any soundEffectFragment entry, so repeated navigation replaces this page instead of stacking
     * another copy.
     */
    public static void navigateWithPath(NavController nav, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[605] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{nav, sourceType}, null, 4846).isSupported) {
            return;
        }
        String fullUri = BaseFragment.buildPagePath(contentUri, sourceType);
        NavOptions navOptions = new NavOptions.Builder()
                .setLaunchSingleTop(true)
                .setPopUpTo(R.id.soundEffectFragment, true)
                .build();
        nav.navigate(Uri.parse(fullUri), navOptions);

    }

    /**
     * Builds the pager adapter: its count is tabTitles.size() and each page is created per
     * position in createFragment.
     */
    @Override
    public FragmentStateAdapter createAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[607] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4860);
            if (proxyResult.isSupported) {
                return (FragmentStateAdapter) proxyResult.result;
            }
        }
        return new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[604] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(position, this, 4835);
                    if (proxyResult.isSupported) {
                        return (Fragment) proxyResult.result;
                    }
                }
                Fragment fragment;
                // Position 0 gives the galaxy effect page and position 1 the car effect settings
                // page; any other position returns null. For a parent path P, the child receives
                // keyPageName set to the page title and keyPagePath set to a copy of P with that
                // title appended, so this page's own SourceType is not changed.
                switch (position) {
                    case 0:
                        fragment = new GalaxySoundEffectFragment();
                        // Stores the resolved SourceType in the field; case 1 reads the field
                        // directly and relies on it having been filled here or by an earlier
                        // getSourceType call.
                        sourceType = getSourceType();
                        if (sourceType != null) {
                            String pageName = getString(R.string.galaxy_sound_effect);
                            SourceType pagePath = new SourceType(sourceType);
                            pagePath.appendChild(pageName);
                            Bundle extras = new Bundle();
                            extras.putSerializable("keyPageName", pageName);
                            extras.putSerializable("keyPagePath", pagePath);
                            fragment.setArguments(extras);
                        }
                        return fragment;
                    case 1:
                        fragment = new PeldeFenSettingFragment();
                        if (sourceType != null) {
                            String pageName = getString(R.string.car_sound_effect);
                            SourceType pagePath = new SourceType(sourceType);
                            pagePath.appendChild(pageName);
                            Bundle extras = new Bundle();
                            extras.putSerializable("keyPageName", pageName);
                            extras.putSerializable("keyPagePath", pagePath);
                            fragment.setArguments(extras);
                        }
                        return fragment;
                }
                return null;
            }

            @Override
            public int getItemCount() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[605] >> 3 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4844);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return tabTitles.size();
            }
        };
    }

    /**
     * Gives each tab a single-line TextView whose color follows the selector's states and whose
     * size is set in pixels from a dimension; onPageSelected2 casts these views back to TextView,
     * so every tab must be set up here first.
     */
    @Override
    public void configureTab(@NonNull TabLayout.Tab tab, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[607] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tab, position}, this, 4862).isSupported) {
            return;
        }
        TextView customView = new TextView(getActivity());
        customView.setText(tabTitles.get(position));
        customView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.sound_effect_tab_selector));
        customView.setMaxLines(1);
        customView.setSingleLine();
        customView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sound_effect_tab_txt));
        tab.setCustomView(customView);
    }

    /**
     * Walks every tab, giving the one at position the selected text size and all others the normal
     * size: with three tabs and position 1, tab 1 grows while tabs 0 and 2 go back to normal.
     */
    @Override
    public void onPageSelected2(TabLayout tabLayout, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[607] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tabLayout, position}, this, 4864).isSupported) {
            return;
        }
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
            if (i == position) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sound_effect_tab_selected_txt));
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sound_effect_tab_txt));
            }
        }
    }

    /**
     * Replaces tabTitles with a new list holding the galaxy effect title and returns it; the
     * adapter counts pages from this field, so a call also resets the page count.
     */
    public List<String> loadTabTitles() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[607] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4857);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        this.tabTitles = new ArrayList<>();
        this.tabTitles.add(getString(R.string.galaxy_sound_effect));
        return this.tabTitles;
    }

    /**
     * Returns a fixed title and stores it in the inherited pageName field as well.
     */
    @Override
    public String getPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1894] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 15156);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        this.pageName = "音效";
        return this.pageName;
    }

    /**
     * Reads the SourceType from the arguments once and caches it in the field; later calls return
     * the cached value.
     */
    @Override
    public SourceType getSourceType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[608] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 4870);
            if (proxyResult.isSupported) {
                return (SourceType) proxyResult.result;
            }
        }
        if (this.sourceType == null) {
            this.sourceType = getSourceTypeFromArgs();
        }
        return this.sourceType;
    }

    /**
     * Restores the pendant and the skin's status bar style only if the current destination is no
     * longer this page. If navigation destroys this view while the destination is still this page,
     * the hidden pendant and dark bar stay.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[606] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4855).isSupported) {
            return;
        }
        super.onDestroyView();
        MainActivity activity = MainActivity.getInstance();
        if (activity != null && activity.getCurrentDestinationId() != R.id.soundEffectFragment) {
            activity.setPendantVisible(true);
            activity.setStatusBarDark(SkinManager.getInstance().isDeepMode());
        }
    }

    /**
     * tabTitles is filled before super.onViewCreated so the adapter counts pages from a filled
     * list; after that the tab indicator is removed and page 0 is selected.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[606] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4850).isSupported) {
            return;
        }
        loadTabTitles();
        super.onViewCreated(view, savedInstanceState);
        tabLayout.setSelectedTabIndicator(null);
        tabLayout.setTabIndicatorFullWidth(false);
        viewPager.setCurrentItem(0);
        // Calls showEffectBlockedTip on entry; the boolean it returns is not used here.
        MusicOperationUtil.showEffectBlockedTip(getActivity());

        // Hides the pendant and forces a dark status bar while this page shows; onDestroyView
        // reverts both.
        MainActivity activity = MainActivity.getInstance();
        if (activity != null) {
            activity.setPendantVisible(false);
            activity.setStatusBarDark(true);
        }
    }
}
