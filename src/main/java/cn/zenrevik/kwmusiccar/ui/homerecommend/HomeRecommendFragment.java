/*
 * Shows the home recommendation page. The presenter delivers song lists to showSongLists, which
 * groups them into tabs by their pic value, builds a TabEntityView for each tab and adds it to a
 * vertical or horizontal layout; the layout is chosen in the constructor. Ads come in through
 * showAds, showAd and showBanners: the ad tab is built while grouping but only attached once its
 * ads arrive, and the popup ad and the strong-login notice share one DialogQueue. The fields
 * tabViews, homeContent and visibleOnResume tie the lifecycle callbacks together: onPageHidden
 * pauses the banners and clears visibleOnResume, and onPageShown then replays onFragmentVisible.
 * Each method first tests a bit of SwordSwitches.switches1, and when the bit is set and SwordProxy
 * reports the call supported, it skips its own body (or returns the proxy result).
 */
package cn.zenrevik.kwmusiccar.ui.homerecommend;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import ad.AdInfo;
import admodel.AdItem2;
import app.base2.MessageDispatcher;
import app.module.ModuleProvider;
import app.slots.Slots;
import app.spacing.BottomSpacingDecoration;
import app.spacing.ColumnEdgeDecoration;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.CoverInfo;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ad.AdCallback;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.MainFragmentDirections;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogQueue;
import cn.zenrevik.kwmusiccar.ui.dialog.NoticeDialog;
import cn.zenrevik.kwmusiccar.ui.homeradio.TabEntityView;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mod.stronglogin.StrongLoginManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import pay2.PersonalRecConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HomeRecommendFragment extends BaseMvpFragment<HomeRecommendView, HomeRecommendPresenter> implements HomeRecommendView,
        StateView.OnStateRetryListener {

    private static final String TAG = "HomeRecommendFragment";

    /**
     * Song lists with this key are drawn into the fixed billboard container of the layout instead
     * of being appended to recommendList.
     */
    private static final String BILLBOARD_TAB_KEY = "2";
    /**
     * Song lists whose pic equals this key are dropped while grouping, so they never get a tab.
     */
    private static final String EXCLUDED_TAB_KEY = "3";
    /**
     * Synthetic tab key added after grouping. Its list holds a copy of every song list received,
     * and it is the only tab built with the ad layout.
     */
    private static final String AD_BANNER_KEY = "ad_banner";
    /**
     * One TabEntityView per tab key, rebuilt by showSongLists. The ad tab joins only when showAds
     * receives its ads. Skin, refresh, banner toggling and release all iterate this map, so a tab
     * missing from it gets none of them.
     */
    private Map<String, TabEntityView<SongListInfo>> tabViews;
    private StateView stateView;
    private NavController navController;
    /**
     * Last list given to showSongLists. It is saved under "list" in onSaveInstanceState and read
     * back in onViewStateRestored, so restoreViewState can redraw without a new request.
     */
    private KwList<SongListInfo> cachedSongList;
    /**
     * Maps a tab key (a song list's pic) to every song list carrying that key, in incoming order.
     */
    private Map<String, List<SongListInfo>> songListsByTab;
    /**
     * Maps a tab key to the tag of the first song list seen with that key. It serves as the tab
     * title and as the title of the "more" page.
     */
    private Map<String, String> titleByTab;
    private List<SongListInfo> songList;
    /**
     * Fixed in the constructor from the screen orientation. It picks the layout resource, the span
     * counts, the decorations and whether the play panels exist.
     */
    private boolean isVerticalLayout = false;
    private PersonalRecommendView homeContent;
    private FrameLayout homeScrollView;
    private View bigPlayLayout;
    private View smallPlayLayout;
    private LinearLayout recommendList;
    /**
     * Built in showSongLists for the ad key but kept out of tabViews until showAds hands it
     * RECOMMAND_VER_BANNER ads.
     */
    private TabEntityView<SongListInfo> bannerTab;
    /**
     * The container of bannerTab. It is appended to recommendList only in showAds, so the ad tab
     * stays off screen until ads arrive.
     */
    private FrameLayout bannerLayout;
    /**
     * True until the first onPageHidden. While true, onFragmentVisible may load the popup ad
     * before checking strong login. Once false, onPageShown calls onFragmentVisible again and only
     * strong login is checked.
     */
    private boolean visibleOnResume = true;
    /**
     * Read only to build the queue key of the popup dialog in showBanners. When it is null the key
     * is just "popupAd".
     */
    private AdInfo popupAd;

    /**
     * Serialises the popup ad (enqueued with 1) and the strong-login notice (enqueued with 2).
     * Each queued dialog gets a Runnable next, which the code here runs once that dialog has
     * closed or failed to show, so the queue can move on.
     */
    private DialogQueue dialogQueue = new DialogQueue(this);

    /**
     * Registered under Slots.AD_CALLBACK in onViewCreated and removed in onDestroyView. Every
     * callback body is empty, so ad events cause no action in this fragment.
     */
    AdCallback adListener = new AdCallback() {

        @Override
        public void onAdShown(AdItem2 adItem2) {

        }

        @Override
        public void onAdClicked(AdItem2 adItem2) {

        }

        @Override
        public void onAdReady() {

        }

        @Override
        public void onAdClosed(AdItem2 adItem2) {

        }

        @Override
        public void onAdChanged(AdItem2 oldAd, int oldIndex, AdItem2 currentAd, int newIndex) {

        }
    };


    /**
     * Picks the layout at construction time, so the orientation when the fragment is created fixes
     * its layout for the fragment's whole life.
     */
    public HomeRecommendFragment() {
        isVerticalLayout = DeviceUtil.isVerticalScreen();
        if(isVerticalLayout){
            setContentLayoutRes(R.layout.fragment_recommend_vertical);
        }else{
            setContentLayoutRes(R.layout.fragment_recommend);
        }
    }

    /**
     * Returns "HomeTab" unless SwordProxy supplies another name.
     */
    @Override
    public String getTabName() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[1893] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 15152);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "HomeTab";
    }


    /**
     * Returns a new HomeRecommendPresenter unless SwordProxy supplies the instance.
     */
    @Override
    public HomeRecommendPresenter createPresenter() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[455] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3643);
            if (proxyOneArg.isSupported) {
                return (HomeRecommendPresenter) proxyOneArg.result;
            }
        }
        return new HomeRecommendPresenter();
    }

    /**
     * Each call builds a fresh listener, and each tab gets its own. Taps on a song list open its
     * detail page through onSongItemClick.
     */
    private BaseRecyclerAdapter.OnItemClickListener createItemClickListener() {
        return (adapter, position) -> this.onSongItemClick(adapter, position);
    }

    /**
     * Wired to the tabs as the item event listener. It routes to onSongItemLongClick, which plays
     * or pauses instead of navigating.
     */
    private BaseRecyclerAdapter.OnItemClickListener createItemLongClickListener() {
        return (adapter, position) -> this.onSongItemLongClick(adapter, position);
    }

    /**
     * Captures one tab's key and songs. openMoreList receives the key as its pic parameter and
     * looks up the title from it.
     */
    private View.OnClickListener createMoreClickListener(String title, List<SongListInfo> songs) {
        return v -> {
            openMoreList(title, songs, v);
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[454] >> 5) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3638).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // navController must be resolved here, because onViewCreated passes it to
        // PersonalRecommendView and the item handlers navigate with it.
        navController = NavHostFragment.findNavController(this);
        presenter.attachView(this);
    }


    @Override
    public void onDestroyView() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[458] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3667).isSupported) {
            return;
        }
        super.onDestroyView();
        presenter.unregisterSkinListener();
        if (homeContent != null)
            homeContent.unregisterListeners();
        if (tabViews != null) {
            for (Map.Entry<String, TabEntityView<SongListInfo>> itemEntry : tabViews.entrySet()) {
                itemEntry.getValue().release();
            }
        }
        presenter.unregisterTimeReceiver(getActivity());
        MessageDispatcher.getInstance().removeListener(Slots.AD_CALLBACK, adListener);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[494] >> 4) & 1) > 0 && SwordProxy.proxyOneArg(outState, this, 3957).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        // Keeps the received song lists across recreation, so restoreViewState can redraw from
        // cachedSongList instead of requesting again.
        outState.putSerializable("list", cachedSongList);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[455] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3646).isSupported) {
            return;
        }
        stateView = new StateView(view, this);
        super.onViewCreated(view, savedInstanceState);
        FrameLayout recPersonLayout = view.findViewById(R.id.layout_personal_recommand_control);
        homeScrollView = view.findViewById(R.id.scrollView_home);
        // View.setOnScrollChangeListener needs API 23 or later, and only the horizontal layout has
        // the big and small play panels toggled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isVerticalLayout) {
            homeScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    byte[] bytes2 = SwordSwitches.switches1;
                    if (bytes2 != null && ((bytes2[442] >> 7) & 1) > 0
                            && SwordProxy.proxyMoreArgs(new Object[]{v, scrollX, scrollY, oldScrollX, oldScrollY}, this, 3544).isSupported) {
                        return;
                    }
                    // The small panel appears once the page has scrolled past the big panel.
                    // Example: a 400 px wide big panel plus an x36 dimension of 36 px gives 436,
                    // so scrollX 500 shows the small panel and scrollX 300 hides it. When
                    // bigPlayLayout is null, 300 px is used.
                    int lim = (int) (bigPlayLayout != null ? bigPlayLayout.getWidth()
                            + getResources().getDimensionPixelOffset(R.dimen.x36)
                            : 300);
                    if (scrollX > lim)
                        smallPlayLayout.setVisibility(View.VISIBLE);
                    else
                        smallPlayLayout.setVisibility(View.GONE);
                }
            });
        }
        recommendList = view.findViewById(R.id.ll_recommend_list);
        // The play panels exist only in the horizontal layout. The scroll listener above is
        // registered under the same condition.
        if (!isVerticalLayout) {
            bigPlayLayout = view.findViewById(R.id.layout_play_big);
            smallPlayLayout = view.findViewById(R.id.layout_play_small);
        }
        // homeContent is created only while attached to an activity. Every later use null-checks
        // it.
        if (getActivity() != null) {
            homeContent = new PersonalRecommendView(getActivity(), isVerticalLayout, presenter, navController);
            homeContent.setSourceType(getSourceType());
            homeContent.refreshPresenter();
            recPersonLayout.addView(homeContent.getRootView());
        }

        // The play control panel is set up only for a horizontal screen. onPlayingChanged
        // null-checks getPlayControl for this reason.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControl(view);
            getPlayControl().setSourceType(getSourceType());
        }
        // Applies the current deep or normal skin straight away. Tabs built later get it again at
        // the end of showSongLists.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
        FrameLayout layoutContent = view.findViewById(R.id.frameLayout_content);
        // Making the content focusable and requesting focus gives the page initial focus.
        // onFragmentPause later moves focus to the root view.
        layoutContent.setFocusable(true);
        layoutContent.setFocusableInTouchMode(true);
        layoutContent.requestFocus();
        MessageDispatcher.getInstance().addTypedListener(Slots.AD_CALLBACK, adListener);
        // Player state changes refresh every tab through onPlayerStateChanged.
        setPlayerStateListener(this::onPlayerStateChanged);
        presenter.registerSkinListener();

    }

    /**
     * Reads back the list saved by onSaveInstanceState. restoreViewState decides from it whether a
     * reload is needed.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[455] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 3641).isSupported) {
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            cachedSongList = (KwList<SongListInfo>) savedInstanceState.getSerializable("list");
        }
    }

    @Override
    public void showSongsForItem(List<Music> musics, BaseQukuItem item) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[491] >> 0) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{musics, item}, this, 3929).isSupported) {
            return;
        }
        if (stateView != null) {
            stateView.hideState();
        }
        KwPlayController.getInstance().replaceAndPlayTouch(musics, 0);
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", item.getId() + "", true);
    }

    /**
     * When offline, MainActivity.sRunning is set to true and no callback is added.
     * showStrongLoginDialog shows nothing while sRunning is true, so no strong-login notice
     * appears after an offline check.
     */
    private void checkStrongLogin() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[490] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3923).isSupported) {
            if (!NetworkStateUtil.isNetworkAvailable()) {
                MainActivity.sRunning = true;
                return;
            }
            // The login manager decides later whether to show; showStrongLoginDialog receives that
            // decision as its boolean.
            StrongLoginManager.getInstance().addLoginCallback(this::showStrongLoginDialog);
        }
    }

    @Override
    public void onRequestStart() {
        byte[] bytes = SwordSwitches.switches1;
        if ((bytes == null || ((bytes[475] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3804).isSupported) && stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if ((switches1 == null || ((switches1[485] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(code), this, 3883).isSupported) && stateView != null) {
            stateView.hideState();
            if (tabViews != null && tabViews.size() > 0)
                return;
            if (code == 3) {
                stateView.showEmpty();
            } else if (code == 2) {
                stateView.showNetworkError();
            } else {
                stateView.showServerError();
            }
        }
    }

    /**
     * The source path is built as root, then the list's tag, then its name. Example: a list tagged
     * "Pop" named "Hits" gives root → Pop → Hits. That path goes into the detail navigation and
     * the OPEN_PAGE log.
     */
    private void onSongItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[497] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 3978).isSupported) {
            SongListInfo songList = (SongListInfo) adapter.getItem(position);
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            if (songList != null) {
                sourceType.appendChild(SourceType.makeNoEmptyStr(songList.getTag()));
                sourceType.appendChild(SourceType.makeNoEmptyStr(songList.getName()));
            }
            // The navigation is issued with R.id.mainFragment as the destination it is checked
            // against.
            NavControllerUtils.navigateByDirectionChecked(navController,
                    MainFragmentDirections.actionMainToSongListDetail(songList, songList.getName(), sourceType), R.id.mainFragment);
            LogReporter.logKeyValue(sourceType.generatePath(true), "OPEN_PAGE");
        }
    }

    /**
     * When the tapped list is the one last played, this toggles playback instead of loading it
     * again.
     */
    private void onSongItemLongClick(BaseRecyclerAdapter adapter, int position) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[495] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 3964).isSupported) {
            SongListInfo songList = (SongListInfo) adapter.getItem(position);
            if (songList != null) {
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                sourceType.appendChild(SourceType.makeNoEmptyStr(songList.getTag()));
                sourceType.appendChild(SourceType.makeNoEmptyStr(songList.getName()));
                // The id is compared as a string with the value written by showSongsForItem.
                // Example: if list 42 was played last, pressing list 42 toggles playback, while
                // pressing list 7 loads list 7.
                if (ConfigManager2.getString("appconfig", "key_pre_play_list_from", "").equals(songList.getId() + "")) {
                    KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                    // Playing and buffering both count as active and lead to a pause. Any other
                    // status resumes through continuePlay2.
                    if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                        ModuleProvider.getPlayQueue().pause();
                        LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
                    } else {
                        KwPlayController.getInstance().continuePlay2(1);
                        LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
                    }
                } else {
                    // Loading needs the network; offline, only a toast is posted.
                    if (NetworkStateUtil.isNetworkAvailable()) {
                        presenter.loadItemMusic(songList, 0, sourceType);
                    } else {
                        ToastUtil.postToast(getResources().getString(R.string.network_error));
                    }
                }
            }
        }
    }

    /**
     * pic is the tab key, not an image. The title comes from titleByTab, and the whole song list
     * of the tab is passed as Recommend_List.
     */
    private void openMoreList(String pic, List songs, View view) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[497] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{pic, songs, view}, this, 3981).isSupported) {
            Bundle bundle = new Bundle();
            String tag = titleByTab.get(pic);
            bundle.putString("Title", tag);
            bundle.putSerializable("Recommend_List", (Serializable) songs);
            // The page name and path are added only when the key has a title, so a missing title
            // still navigates, just without them.
            if (tag != null) {
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                sourceType.appendChild(tag);
                bundle.putString("keyPageName", tag);
                bundle.putSerializable("keyPagePath", sourceType);
            }
            NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_recommendFragment, bundle, R.id.mainFragment);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[457] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isVisibleToUser), this, 3664).isSupported) {
            super.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Enqueues the notice only when login is required and no notice has been shown yet
     * (MainActivity.sRunning false).
     */
    private void showStrongLoginDialog(final boolean show) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[494] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(show), this, 3960).isSupported) {
            if (show && !MainActivity.sRunning) {
                dialogQueue.enqueue("stronglogin", 2, false, new DialogQueue.QueuedDialog() {
                    @Override
                    public boolean tryShow(Runnable next) {
                        byte[] bytes2 = SwordSwitches.switches1;
                        if (bytes2 != null && ((bytes2[444] >> 3) & 1) > 0) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(next, this, 3556);
                            if (proxyOneArg.isSupported) {
                                return ((Boolean) proxyOneArg.result).booleanValue();
                            }
                        }
                        // Returning false while another NoticeDialog is showing reports the dialog
                        // as not shown.
                        if (NoticeDialog.isShowing) {
                            return false;
                        }
                        Dialog dialog = new NoticeDialog(HomeRecommendFragment.this.getActivity());
                        dialog.show();
                        // The dismiss listener runs next so the dialog queue can continue after
                        // the notice closes.
                        dialog.setOnDismissListener((di) -> {
                            byte[] bytes3 = SwordSwitches.switches1;
                            if (bytes3 == null || ((bytes3[445] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{next, di}, null, 3561).isSupported) {
                                next.run();
                            }
                        });
                        // Setting sRunning after showing stops later callbacks from enqueueing a
                        // second notice.
                        MainActivity.sRunning = true;
                        return true;
                    }

                    @Override
                    public void dismiss() {
                    }
                });
            }
        }
    }

    /**
     * Redraws every tab so its items can reflect the new player state.
     */
    private void onPlayerStateChanged(PlayerState playerState) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[498] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(playerState, this, 3986).isSupported) {
            if (tabViews != null) {
                for (Map.Entry<String, TabEntityView<SongListInfo>> itemEntry : tabViews.entrySet()) {
                    itemEntry.getValue().refresh();
                }
            }
        }
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[459] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(bundle, this, 3676).isSupported) {
            super.restoreViewState(bundle);
            if (cachedSongList != null && cachedSongList.size() > 0) {
                KwLogManager.infoPlain(TAG, "onFragmentFirstVisible 恢复，走缓存");
                showSongLists(cachedSongList);
            } else {
                presenter.loadInitialData();
            }
            presenter.refreshPersonRec();
            // Paired with unregisterTimeReceiver in onDestroyView.
            presenter.registerTimeReceiver(getActivity());
            onFragmentVisible();
        }
    }

    /**
     * On the first visibility the popup ad comes before strong login. If the popup cache has
     * expired, the ad is requested and showBanners checks strong login after the popup closes or
     * fails. Otherwise strong login is checked at once. On later visibilities only strong login is
     * checked.
     */
    private void onFragmentVisible() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[489] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3917).isSupported) {
            if (visibleOnResume) {
                if (CacheManager.getInstance().isExpired("AD_CACHE", AdType.HOME_POPUP.toString())) {
                    presenter.loadPopupAd(AdType.HOME_POPUP);
                } else {
                    KwLogManager.infoPlain(TAG, " AdType.HOME_POPUP isOutFile false");
                    checkStrongLogin();
                }
            } else {
                checkStrongLogin();
            }
            // Resumes the personal recommendation banner. onPageHidden pauses it.
            if (homeContent != null)
                homeContent.resumeBanner();
            // Tab banners run only while the fragment is visible. onPageHidden turns them off
            // again.
            if (tabViews != null) {
                for (Map.Entry<String, TabEntityView<SongListInfo>> itemEntry : tabViews.entrySet()) {
                    itemEntry.getValue().setBannerEnabled(true);
                }
            }
        }
    }

    @Override
    public void onPageHidden() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 == null || ((switches1[488] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3912).isSupported) {
            super.onPageHidden();
            visibleOnResume = false;
            if (homeContent != null)
                homeContent.pauseBanner();
            if (tabViews != null) {
                for (Map.Entry<String, TabEntityView<SongListInfo>> itemEntry : tabViews.entrySet()) {
                    itemEntry.getValue().setBannerEnabled(false);
                }
            }
        }
    }

    @Override
    public void onFragmentPause() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[465] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3726).isSupported) {
            super.onFragmentPause();
            KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
            if (getView() != null) {
                getView().requestFocus();
            }
        }
    }

    @Override
    public void onPageShown() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[460] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3684).isSupported) {
            super.onPageShown();
            // After a stop the page shows again: the banners restart and strong login is checked.
            if (!visibleOnResume) {
                onFragmentVisible();
            }
            KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
            // Both must exist: presenter from createPresenter and homeContent from onViewCreated.
            if (presenter != null && homeContent != null) {
                presenter.refreshPersonRec();
            }
        }
    }

    @Override
    public void onPlayingChanged(boolean dark) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[457] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(dark), this, 3658).isSupported) {
            if (tabViews != null) {
                Iterator<Map.Entry<String, TabEntityView<SongListInfo>>> it = tabViews.entrySet().iterator();
                while (it.hasNext()) {
                    it.next().getValue().applySkin(dark);
                }
            }
            if (stateView != null)
                stateView.refreshTextColor();
            PlayControlPanel playControlPanel = getPlayControl();
            if (playControlPanel != null) {
                playControlPanel.applyTheme(dark);
            }
            if (homeContent != null)
                homeContent.applyTheme(dark);
        }
    }

    @Override
    public void showSongLists(KwList<SongListInfo> songList) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[485] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(songList, this, 3888).isSupported) {
            stateView.hideState();
            cachedSongList = songList;
            this.songList = songList.getItems();
            songListsByTab = new HashMap<>();
            titleByTab = new HashMap<>();
            for (int i = 0; i < this.songList.size(); i++) {
                SongListInfo songListInfo = this.songList.get(i);
                // The excluded key is skipped before grouping, so it gets neither a list nor a
                // title.
                if (EXCLUDED_TAB_KEY.equals(songListInfo.getPic()))
                    continue;
                // The first song list with a new key creates the list and fixes the tab title from
                // its tag. Later lists with the same key are only appended. Example: lists with
                // pic 1, 2, 1 give key 1 two lists titled by the first one.
                if (!songListsByTab.containsKey(songListInfo.getPic())) {
                    List<SongListInfo> songListInfoList = new ArrayList<>();
                    songListInfoList.add(songListInfo);
                    songListsByTab.put(songListInfo.getPic(), songListInfoList);
                    titleByTab.put(songListInfo.getPic(), songListInfo.getTag());
                } else {
                    List<SongListInfo> songListInfoList = songListsByTab.get(songListInfo.getPic());
                    if (songListInfoList != null) {
                        songListInfoList.add(songListInfo);
                    }
                }
            }
            // The ad tab gets a copy of the full list, including excluded entries, and a fixed
            // title so it passes the blank-title check below.
            songListsByTab.put(AD_BANNER_KEY, new ArrayList<>(this.songList));
            titleByTab.put(AD_BANNER_KEY, "广告");
            tabViews = new HashMap<>();
            boolean isDeepSkin = false;
            // The tabs follow HashMap iteration order, so their order in recommendList need not
            // match the incoming list.
            Iterator<Map.Entry<String, List<SongListInfo>>> it = songListsByTab.entrySet().iterator();
            while (it.hasNext()) {
                // Defaults are reset on each pass: 4 columns for vertical, 2 for horizontal, item
                // space 4, and the deep skin only for horizontal.
                int spanCount = isVerticalLayout ? 4 : 2;
                int itemSpace = 4;
                isDeepSkin = !isVerticalLayout;
                int decorationSpace = 0;
                Map.Entry<String, List<SongListInfo>> itemEntry = it.next();
                String pic = itemEntry.getKey();
                String title = titleByTab.get(pic);
                List<SongListInfo> songs = itemEntry.getValue();
                Log.e("kuwolog", "key:" + pic + "title:" + title);
                // Keys without a title get no view at all.
                if (!StringUtils.isNullOrBlank(title)) {
                    FrameLayout tabLayout;
                    boolean showTitle = true;
                    boolean isBillboard = false;
                    // The billboard reuses its fixed container and clears it first, so a repeated
                    // call does not stack old views. It has no title, and horizontally it uses 3
                    // columns and item space 3.
                    if (BILLBOARD_TAB_KEY.equals(pic)) {
                        tabLayout = (FrameLayout) homeScrollView.findViewById(R.id.layout_billboard_songlist_control);
                        tabLayout.removeAllViews();
                        isBillboard = true;
                        showTitle = false;
                        isDeepSkin = false;
                        itemSpace = isVerticalLayout ? 4 : 3;
                        spanCount = isVerticalLayout ? 4 : 3;
                    } else {
                        tabLayout = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_item, null);
                        // Horizontally the width is home_rec_list_width; vertically it is -1
                        // (match parent). The height is -1 in both cases.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(!isVerticalLayout ? getResources().getDimensionPixelOffset(R.dimen.home_rec_list_width) : -1, -1);
                        if (isVerticalLayout)
                            layoutParams.topMargin = SkinManager.getInstance().getResInt(R.dimen.x33);
                        else {
                            layoutParams.leftMargin = SkinManager.getInstance().getResInt(R.dimen.x18);
                            layoutParams.rightMargin = SkinManager.getInstance().getResInt(R.dimen.x18);
                        }
                        tabLayout.setLayoutParams(layoutParams);
                    }

                    tabLayout.setVisibility(View.VISIBLE);
                    TabEntityView.TabEntityBuilder<SongListInfo> child = new TabEntityView.TabEntityBuilder<SongListInfo>(getActivity()).setContainer(tabLayout).setTitleVisible(!AD_BANNER_KEY.equals(pic))
                            .setTitle(title).setDeepTheme(isDeepSkin).setItemSpace(itemSpace).setAdapterPadding(2)
                            .setAdapterPadding(1).setSpanCount(spanCount).setShowTitle(showTitle)
                            .setMoreClickListener(createMoreClickListener(pic, songs)).setItemClickListener(createItemClickListener())
                            .setItemEventListener(createItemLongClickListener());
                    // Horizontal tabs get tab backgrounds. Vertical tabs get bottom spacing and a
                    // shown background.
                    if (!isVerticalLayout)
                        child.setTabHeight(R.drawable.home_background_tab).setDeepBackground(R.drawable.home_background_tab_deep);
                    else {
                        child.setItemDecoration(new BottomSpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x16), decorationSpace));
                        child.setShowBackground(true);
                    }
                    // The horizontal billboard swaps in its own tab and item layouts and a
                    // column-edge decoration.
                    if (isBillboard && !isVerticalLayout) {
                        child.setTabLayout(R.layout.layout_tab_entity_billboard);
                        child.setItemLayout(R.layout.item_tab_entity_billboard);
                        child.setItemDecoration(new ColumnEdgeDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x16), decorationSpace));
                    }
                    // The ad tab is built with buildWithLayout(1). It stays out of tabViews and
                    // recommendList until showAds receives RECOMMAND_VER_BANNER ads, which
                    // loadFocusPicAd requests here.
                    if (AD_BANNER_KEY.equals(pic)) {
                        child.setTabLayout(R.layout.layout_tab_entity_ad);
                        bannerTab = child.buildWithLayout(1);
                        presenter.loadFocusPicAd(AdType.RECOMMAND_VER_BANNER);
                        bannerLayout = tabLayout;
                    }else{
                        TabEntityView<SongListInfo> tabEntity = child.build();
                        tabEntity.setData(songs);
                        tabViews.put(pic, tabEntity);
                        // The billboard already sits in its fixed container, so only the other
                        // tabs are appended to recommendList.
                        if (!isBillboard) {
                            recommendList.addView(tabLayout);
                        }
                    }
                }
            }
            // Applies the current skin to the newly built tabs, which did not exist when
            // onViewCreated first applied it.
            onPlayingChanged(SkinManager.getInstance().isDeepMode());
            sendPageLog("MAIN_RECOMMEND");
        }
    }

    @Override
    public void showAds(List<AdInfo> ads, AdType adType) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[492] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{ads, adType}, this, 3937).isSupported) {
            switch (adType) {
                case HOME_BANNER:
                    if (homeContent != null) {
                        homeContent.onAdLoaded(ads, adType);
                    }
                    break;
                case RECOMMAND_VER_BANNER:
                    if (bannerTab != null) {
                        bannerTab.setAdData(ads, adType);
                        tabViews.put(AD_BANNER_KEY, bannerTab);
                        recommendList.addView(bannerLayout);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showBanners(AdInfo adInfo) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[493] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(adInfo, this, 3947).isSupported) {
            Activity activity = getActivity();
            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                dialogQueue.enqueue("popupAd" + (popupAd == null ? "" : popupAd.id), 1, false, new DialogQueue.QueuedDialog() {
                    @Override
                    public boolean tryShow(Runnable next) {
                        byte[] bytes2 = SwordSwitches.switches1;
                        if (bytes2 != null && ((bytes2[445] >> 4) & 1) > 0) {
                            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(next, this, 3565);
                            if (proxyOneArg.isSupported) {
                                return ((Boolean) proxyOneArg.result).booleanValue();
                            }
                        }
                        // showAdDialog reports whether the popup was shown. Its close callback
                        // checks strong login and then runs next, so the login notice always
                        // follows the popup.
                        boolean showResult = AdManager.getInstance().showAdDialog(AdType.HOME_POPUP, getContext(), adInfo, (dialog) -> {
                            byte[] bytes3 = SwordSwitches.switches1;
                            if (bytes3 == null || ((bytes3[446] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{next, dialog}, this, 3575).isSupported) {
                                checkStrongLogin();
                                next.run();
                            }
                        });
                        // When the popup could not be shown, the same follow-up runs at once, so
                        // strong login is still checked and the queue still advances.
                        if (!showResult) {
                            checkStrongLogin();
                            next.run();
                        }
                        return showResult;
                    }

                    // Closing the queued entry closes the ad dialog through AdManager.
                    @Override
                    public void dismiss() {
                        byte[] bytes2 = SwordSwitches.switches1;
                        if (bytes2 == null || ((bytes2[446] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3570).isSupported) {
                            AdManager.getInstance().dismissAdDialog();
                        }
                    }
                });
            }
        }
    }


    @Override
    public void showRecommendSection(RecommendItemType item) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[491] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(item, this, 3933).isSupported) {
            if (homeContent != null) {
                homeContent.loadCoverImage(item == null ? null : new CoverInfo(item.imageUrl, item.coverResId));
            }
        }
    }

    @Override
    public void showAd(AdType adType) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes != null && ((bytes[492] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(adType, this, 3943).isSupported) {
            return;
        }
        if (adType == AdType.HOME_BANNER) {
            if (homeContent != null) {
                homeContent.onAdLoadFailed();
            }
        }
    }

    @Override
    public void showSpecialTopic(PersonalRecConfig specialTopic) {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[494] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(specialTopic, this, 3954).isSupported) {
            if (homeContent != null) {
                homeContent.onRecommendLoaded(specialTopic);
            }
        }
    }


    @Override
    public void onRetry() {
        byte[] bytes = SwordSwitches.switches1;
        if (bytes == null || ((bytes[490] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3926).isSupported) {
            startPageLog();
            presenter.loadInitialData();
        }
    }
}
