/*
 * Builds the favorites screen: a title, a tab indicator and a ViewPager whose pages are
 * lazy-loading child fragments for songs, song lists, optional vinyl, artists, albums and books.
 * onViewCreated fills tabNames first, then setupViews uses that list both for the indicator titles
 * and, through createTabFragments, for each page's arguments. Because of this, the name list and
 * the fragment list must keep the same order and length. The static navigate methods open the
 * screen through a content URI for VIP users and show a notice dialog otherwise. Skin changes
 * recolor the background and refresh the indicator.
 */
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

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;

import callbacks.SwitchListener;

import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.LazyLoadFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.userinfo.UserInfoManager;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends BaseFragment implements SwitchListener {
    private KwIndicator indicator;
    private ViewPager viewPager;
    /**
     * Shown only while a child page reports position 0 through its page listener. It stays null in
     * vertical layouts that lack the view, and the listener checks for that.
     */
    private View playSmallLayout;
    private List<String> displayTitles;
    private List<String> tabNames;

    /**
     * Read by both onViewCreated and createTabFragments, so the vinyl tab name and the vinyl
     * fragment are added or left out together, keeping indexes aligned.
     */
    private boolean showVinyl = true;
    /**
     * Base URI for this screen's navigation; buildPagePath adds the caller's source type to it
     * before it is parsed.
     */
    private static final String COLLECTION_URI = "content://cn.zenrevik.kwmusiccar.myCollectionFragment";

    /**
     * Picks vertical or landscape layouts once, at construction, based on the device orientation.
     */
    public MyCollectionFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setTopLayoutRes(R.layout.fragment_title_vertical);
            setContentLayoutRes(R.layout.fragment_mycollection_vertical);
        } else {
            setTopLayoutRes(R.layout.fragment_title);
            setContentLayoutRes(R.layout.fragment_mycollection);
        }

    }

    /**
     * Returns the pages in the same order as tabNames, because page i is labelled with
     * tabNames.get(i). With showVinyl true there are six pages, and index 2 is the vinyl page
     * paired with the vinyl label. Every page must be a LazyLoadFragment, or the cast in the loop
     * throws.
     */
    private List<BaseFragment> createTabFragments() {
        // Hot-patch hook: when enabled, a patched implementation may take over this call.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[359] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2876);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new MusicListFragment2());
        fragments.add(new SongListFragment());
        if (showVinyl) {
            fragments.add(new VinylSongListFragment());
        }
        fragments.add(new ArtistListFragment2());
        fragments.add(new AlbumListFragment());
        fragments.add(new BookCollectionFragment());
        for (int i = 0; i < fragments.size(); i++) {
            LazyLoadFragment fragment = (LazyLoadFragment) fragments.get(i);
            // The listener toggles the shared small play layout: position 0 makes it visible, and
            // any other position hides it.
            fragment.setPageListener(new LazyLoadFragment.PageListener() {
                @Override
                public void onPageChanged(int position) {
                    byte[] switches1 = SwordSwitches.switches1;
                    if (switches1 != null && (switches1[340] >> 3 & 1) > 0
                            && SwordProxy.proxyOneArg(position, this, 2724).isSupported) {
                        return;
                    }
                    if (playSmallLayout != null) {
                        if (position == 0) {
                            playSmallLayout.setVisibility(View.VISIBLE);
                        } else {
                            playSmallLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // tabNames must already be filled, which onViewCreated does before calling setupViews;
            // otherwise this throws.
            String tabName = tabNames.get(i);
            // Each page's source type is this screen's source type as the root, with the tab name
            // appended as a child, so statistics can tell the tabs apart.
            Bundle fragmentArgs = BaseFragment.createArguments(tabName,
                    SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(tabName));
            // Every page receives the same list type value under this key.
            fragmentArgs.putInt("key_musiclist_type", 16);
            fragment.setArguments(fragmentArgs);
        }

        return fragments;
    }

    /**
     * Wires the title, the indicator and the pager. It needs tabNames to be set already, because
     * both the titles and the fragments are derived from it.
     */
    private void setupViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[358] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 2867).isSupported) {
            return;
        }
        TextView titleView = view.findViewById(R.id.text_title);
        playSmallLayout = view.findViewById(R.id.layout_play_small);
        titleView.setText(getString(R.string.mine_collect));
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewpager);
        // The indicator gets its own copy of the tab names rather than the list used for the page
        // arguments.
        displayTitles = new ArrayList<>(tabNames);
        // Vertical screens use the full tab style and landscape screens use the smaller one.
        TextNavigatorAdapter adapter = DeviceUtil.isVerticalScreen() ? ClassifiedTabFactory.createTabs(getContext(),
                displayTitles) : ClassifiedTabFactory.createSmallTabs(getContext(), displayTitles);
        indicator.setNavigatorAdapter(adapter);
        indicator.setVisibility(View.VISIBLE);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), createTabFragments());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[340] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(position, this, 2723).isSupported) {
                    return;
                }
                // Remembers the selected page in the inherited childIndex field.
                childIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The limit equals the page count (six with vinyl), so every page stays alive once created
        // instead of being destroyed when the user swipes away.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        // Bound after the adapter is set, so the indicator can follow the pager's pages.
        indicator.bindViewPager(viewPager);
        boolean isDeepMode = SkinManager.getInstance().isDeepMode();
        // Applies the current skin once, now that the indicator exists.
        onPlayingChanged(isDeepMode);
    }

    /**
     * Resolves the NavController from the given view and delegates to navigateToCollection.
     */
    public static void navigateTo(View view, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[344] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, sourceType}, null, 2755).isSupported) {
            return;
        }
        NavController navController = Navigation.findNavController(view);
        navigateToCollection(navController, sourceType);
    }

    public static void navigateToCollection(NavController navController, SourceType sourceType) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[344] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{navController, sourceType}, null, 2757).isSupported) {
            return;
        }
        // Non-VIP users never reach the screen; they get a notice dialog instead.
        if (UserInfoManager.isVip()) {
            String uri = BaseFragment.buildPagePath(COLLECTION_URI, sourceType);
            // Navigates to the parsed page URI, passing R.id.mainFragment to the checked
            // navigation helper.
            NavControllerUtils.navigateToUriChecked(navController, Uri.parse(uri), null, R.id.mainFragment);
        } else {
            MainActivity mainActivity = MainActivity.getInstance();
            // If no MainActivity instance is available, non-VIP users get neither navigation nor a
            // dialog.
            if (mainActivity != null) {
                DialogUtils.showNoticeDialog(mainActivity);
            }
        }
    }

    @Override
    public void onPlayingChanged(boolean isDeepMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[360] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(isDeepMode, this, 2888).isSupported) {
            return;
        }
        super.onPlayingChanged(isDeepMode);
        if (isDeepMode) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color), getRootView());
        }
        if (indicator != null) {
            indicator.refreshSkin();
        }
    }

    @Override
    public String getTabName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[1892] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 15139);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "UserFavorite";
    }

    @Override
    public String getPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[361] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2892);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The localized page name is loaded on first use and cached in the inherited field.
        if (pageName == null) {
            pageName = getString(R.string.text_favorite);
        }
        return pageName;
    }

    @Override
    public SourceType getSourceType() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[361] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2896);
            if (result.isSupported) {
                return (SourceType) result.result;
            }
        }
        // The source type is read from the fragment arguments once and then cached.
        if (sourceType == null) {
            sourceType = getSourceTypeFromArgs();
        }
        return sourceType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[345] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2767).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[360] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2883).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[360] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2885).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[346] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2773).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Starts a throttled cloud list sync each time the view is created.
        MusicOperationUtil.syncCloudListThrottled();
        // The play control exists only in landscape layouts; it is tagged with this screen's
        // source type.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        // Rebuilt on every view creation. The order here defines the tab order and must match
        // createTabFragments.
        tabNames = new ArrayList<>();
        tabNames.add(getString(R.string.single));
        tabNames.add(getString(R.string.songlist));
        if (showVinyl) {
            tabNames.add(getString(R.string.text_item_name_vinyl));
        }
        tabNames.add(getString(R.string.singer));
        tabNames.add(getString(R.string.album));
        tabNames.add(getString(R.string.book_collect));
        setupViews(view);
    }
}
