/*
 * Shows search results for one keyword as a tabbed ViewPager, with one child list fragment per
 * label in tabNames and a KwIndicator bound to the pager as the tab bar. The constructor builds
 * tabNames, adding the MV tab only when SettingsValues.isAlwaysEnabled() is true. initViews reads
 * the autoplay flag, search source and keyword from the fragment's arguments. The pager adapter
 * then creates each child on request and passes it those values through bindFragmentArgs.
 * getPageName reports a name for the tab currently shown, and onPlayingChanged recolors the tab
 * text; as elsewhere, a set switch bit with a supported SwordProxy result replaces a method's
 * body.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.indicator.ClassifiedTabFactory;
import app.indicator.TextNavigatorAdapter;
import app.settings.SettingsValues;

import callbacks.BaseCallback;
import callbacks.SwitchListener;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.SearchFrom;
import cn.zenrevik.base.log.SearchMode;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.TabPagerAdapter2;
import cn.zenrevik.kwmusiccar.ui.indicator.KwIndicator;
import cn.zenrevik.mvp.presenter.RequestCancelPresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseMvpFragment<BaseCallback, RequestCancelPresenter> implements BaseCallback, SwitchListener {
    /**
     * Argument key for the SearchFrom value. It is read from this fragment's arguments and written
     * into each child's Bundle under the same key.
     */
    public static final String KEY_FROM = "key_from";
    /**
     * The tab labels double as switch keys in createFragment and getPageName, so the constants
     * must stay distinct and match the strings stored in tabNames.
     */
    private static final String SONG = "单曲";
    private static final String MV = "MV";
    private static final String ARTIST = "歌手";
    private static final String ALBUM = "专辑";
    private static final String PLAYLIST = "歌单";
    private static final String AUDIOBOOK = "听书推荐";
    private KwIndicator indicator;
    private TextNavigatorAdapter navigatorAdapter;
    private ViewPager viewPager;
    private boolean autoPlay;
    /**
     * Used only when the fragment has no arguments. If arguments exist but lack KEY_FROM,
     * initViews replaces this value with null, because getSerializable returns null for a missing
     * key.
     */
    private SearchFrom searchFrom = SearchFrom.active;
    private List<String> tabNames;
    private String keyword;

    public SearchResultFragment() {
        setContentLayoutRes(R.layout.fragment_searchresult);
        // The order of additions is the tab order: six tabs when MV is added, otherwise five.
        tabNames = new ArrayList<>();
        tabNames.add(SONG);
        if (SettingsValues.isAlwaysEnabled())
            tabNames.add(MV);
        tabNames.add(ARTIST);
        tabNames.add(ALBUM);
        tabNames.add(PLAYLIST);
        tabNames.add(AUDIOBOOK);
        SearchMode.ALL.toString();
        SearchMode.MV.toString();
        SearchMode.ARTIST.toString();
        SearchMode.ALBUM.toString();
        SearchMode.PLAYLIST.toString();

    }

    private void initViews(View view) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[388] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(view, this, 3110).isSupported) {
            return;
        }
        // These fields must be set before the pager asks for fragments, because createFragment
        // copies autoPlay, searchFrom and keyword into every child.
        if (getArguments() != null) {
            // getBoolean yields false when the key is absent.
            autoPlay = getArguments().getBoolean("key_autoS_play");
            searchFrom = (SearchFrom) getArguments().getSerializable(KEY_FROM);
            keyword = getArguments().getString("key");
        }
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.viewpager);
        ViewUtils.setVisibilities(View.GONE, view.findViewById(R.id.layout_free_mode));
        // The tab views are built from the same tabNames list that the adapter counts, so tab
        // index and page index line up.
        navigatorAdapter = ClassifiedTabFactory.createTabs(getContext(), tabNames);
        indicator.setNavigatorAdapter(navigatorAdapter);
        indicator.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new TabPagerAdapter2(getChildFragmentManager()) {
            @Override
            public BaseFragment createFragment(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[387] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(position), this, 3104);
                    if (result.isSupported) {
                        return (BaseFragment) result.result;
                    }
                }
                KwLogManager.infoPlain("KwFragmentPageAdapter", "newInstance: " + position);
                BaseListFragment fragment = null;
                // A switch on a String compares with equals, so each entry in tabNames selects the
                // result fragment type of the constant it matches.
                switch (tabNames.get(position)) {
                    case SONG: {
                        fragment = new SearchMusicResultFragment();
                        break;
                    }
                    case MV: {
                        fragment = new SearchMvResultFragment();
                        break;
                    }
                    case ARTIST: {
                        fragment = new ArtistListFragment3();
                        break;
                    }
                    case ALBUM: {
                        fragment = new SearchResultAlbumFragment();
                        break;
                    }
                    case PLAYLIST: {
                        fragment = new SearchSongListResultFragment();
                        break;
                    }
                    case AUDIOBOOK: {
                        fragment = new SearchBookFragment();
                        break;
                    }
                }
                // Each child gets its own Bundle, built from its tab label and the values that
                // initViews read.
                bindFragmentArgs(tabNames.get(position), fragment, keyword);
                return fragment;
            }

            @Override
            public int getCount() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[389] >> 6 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3119);
                    if (result.isSupported) {
                        return ((Integer) result.result).intValue();
                    }
                }
                // The page count follows tabNames: six with the MV tab, five without it.
                return tabNames.size();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[388] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(Integer.valueOf(position), this, 3108).isSupported) {
                    return;
                }
                // Only stores the page in the inherited childIndex field; tab highlighting is left
                // to the indicator bound below.
                childIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps up to two pages on each side of the current one attached. For example, on tab 0,
        // pages 0 to 2 stay attached.
        viewPager.setOffscreenPageLimit(2);
        // Bound last, after the adapter and the page listener are in place.
        indicator.bindViewPager(viewPager);
    }

    private void bindFragmentArgs(String title, BaseFragment fragment, String keyword) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[392] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{title, fragment, keyword}, this, 3138).isSupported) {
            return;
        }
        // The child's source type uses this fragment's source type as the root, with the tab label
        // appended as a child.
        Bundle bundle1 = BaseFragment.createArguments(title, SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title));
        bundle1.putBoolean("key_autoS_play", autoPlay);
        bundle1.putString("key", keyword);
        bundle1.putSerializable(KEY_FROM, searchFrom);
        fragment.setArguments(bundle1);
    }

    @Override
    public void onPlayingChanged(boolean dark) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[391] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(dark), this, 3131).isSupported) {
            return;
        }
        super.onPlayingChanged(dark);
        // dark selects deep_text, otherwise shallow_text.
        if (navigatorAdapter != null) {
            navigatorAdapter.setTextColor(dark ? R.color.deep_text : R.color.shallow_text);
        }
        // onPlayingChanged may be called before initViews, so both views are null-checked.
        if (indicator != null) indicator.refresh();
    }

    /**
     * This fragment shows no reaction to a request failing or starting; both callbacks are empty.
     */
    @Override
    public void onRequestFailed(int errorCode) {
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void restoreViewState(Bundle extra) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[390] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(extra, this, 3125).isSupported) {
            return;
        }
        super.restoreViewState(extra);
    }

    @Override
    public RequestCancelPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[388] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3109);
            if (result.isSupported) {
                return (RequestCancelPresenter) result.result;
            }
        }
        // A new presenter is built on each call.
        return new RequestCancelPresenter();
    }

    @Override
    public String getPageName() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[392] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3143);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Before initViews runs, viewPager is null, so tab 0 is assumed. For example, with MV
        // disabled and page 1 current, the label is the artist tab and the result is
        // "SearchResultAuthor".
        int tabPosition = viewPager != null ? viewPager.getCurrentItem() : 0;
        if (tabNames != null && tabPosition < tabNames.size()) {
            switch (tabNames.get(tabPosition)) {
                case MV:
                    return "SearchResultMV";
                case SONG:
                    return "SearchResultMusic";
                case ARTIST:
                    return "SearchResultAuthor";
                case ALBUM:
                    return "SearchResultAlbum";
                case PLAYLIST:
                    return "SearchResultList";
                case AUDIOBOOK:
                    return "SearchResultBook";
            }
        }
        // Reached when the index is past the end of tabNames, or when the label matches no case.
        return super.getPageName();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[389] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3115).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // super runs first, then the views and the pager are built from the inflated layout.
        initViews(view);
    }
}
