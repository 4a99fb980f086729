/*
 * Shows the home "zhenxuan" page. It lays out four content groups (vinyl albums, surround albums,
 * hi-res modules and VIP song lists) as full tabs in landscape, or as four entry tiles on a
 * vertical screen. The constructor picks the layout by orientation, onViewCreated builds the
 * matching ConcatAdapter, and restoreViewState attaches the presenter and fires the four list
 * requests whose show, loading and error callbacks fill the matching TabEntityView. Item clicks
 * either navigate through the NavController taken in onCreate, or start or toggle playback. The
 * toggle relies on the "key_pre_play_list_from" config string that showSongs saves, which tells
 * whether the tapped item is the list already queued.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ad.AdApi;
import ad.AdInfo;
import app.module.ModuleProvider;
import image.ItemImageTransform;
import app.spacing.SpacingDecoration;
import app.spacing.TopHorizontalDecoration;

import cn.zenrevik.base.bean.ApiResponse;
import cn.zenrevik.base.bean.HiResZone;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.cache.CacheManager;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.commercialization.AdManager;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.MainFragmentDirections;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.homeradio.TabEntityView;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.playcontrol.PlayControlPanel;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.open.DataCallback;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the fragment and as the ZhenxuanView the presenter calls back into. Every
 * callback therefore has to tolerate tabs that were never built.
 */
public class HomeZhenxuanFragment extends BaseMvpFragment<ZhenxuanView, ZhenxuanPresenter> implements ZhenxuanView {
    private static final String TAG = "HomeZhenxuanFragment";
    /**
     * The four tab fields are only assigned by initTabs, which runs only on the landscape path. On
     * a vertical screen they stay null, which is why every callback checks them first.
     */
    private TabEntityView<VinylAlbumInfo> vinylTab;
    private TabEntityView<AlbumInfo> fiveOneTab;
    private TabEntityView<HiResZone.HiResModule> hiResTab;
    private TabEntityView<VipSongListInfo> songListTab;
    private RecyclerView rvRecommend;
    private PlayControlPanel playerHelper;
    /**
     * Taken in onCreate, so it already exists before any click handler can navigate with it.
     */
    private NavController navController;
    // the popup ad is requested only until the first answer arrives
    private boolean popupAdPending = true;

    /**
     * Returns a new presenter on every call, so callers that need the attached presenter must use
     * the inherited presenter field.
     */
    @Override
    public ZhenxuanPresenter createPresenter() {
        return new ZhenxuanPresenter();
    }

    /**
     * Loading and error callbacks each touch only the tab tied to their own request. With no tabs
     * built they do nothing.
     */
    @Override
    public void showLoading() {
        if (hiResTab != null)
            hiResTab.releaseStyle();
    }

    @Override
    public void showTrackError(int responseCode) {
        // The response code is handed to the tab's indicator with false as its second argument.
        // Retrying happens through the tab's style callback, which for this tab is reloadHiRes.
        if (hiResTab != null)
            hiResTab.setIndicatorState(responseCode, false);
    }

    @Override
    public void showHiResZones(List<HiResZone> hiResZoneList) {
        // The page log is sent on every data arrival, even when the tab is missing or the list is
        // empty.
        sendPageLog("MAIN_ZHENXUAN");
        // An empty list returns before the search, so the tab keeps whatever data it already had.
        // A null list would throw on size().
        if (hiResTab == null || hiResZoneList.size() == 0) {
            return;
        }
        // Only the first zone whose desc is the string "8" feeds the tab, and the loop stops
        // there. If no zone matches, the tab is left unchanged.
        for (HiResZone hiResZone : hiResZoneList) {
            if ("8".equals(hiResZone.getDesc())) {
                List<HiResZone.HiResModule> listData = hiResZone.getModules();
                hiResTab.setData(listData);
                break;
            }
        }
    }

    @Override
    public void showAlbumLoading() {
        if (fiveOneTab != null)
            fiveOneTab.releaseStyle();
    }

    @Override
    public void showAlbumListError(int responseCode) {
        if (fiveOneTab != null)
            fiveOneTab.setIndicatorState(responseCode, false);
    }

    @Override
    public void showAlbums(KwList<AlbumInfo> items) {
        sendPageLog("MAIN_ZHENXUAN");
        // Only the item list inside the KwList wrapper is passed to the tab.
        if (fiveOneTab != null)
            fiveOneTab.setData(items.getItems());
    }

    @Override
    public void showVinylAlbums(List<VinylAlbumInfo> vinylAlbumList) {
        sendPageLog("MAIN_ZHENXUAN");
        if (vinylTab != null)
            vinylTab.setData(vinylAlbumList);
    }

    @Override
    public void showVipSongLists(KwList<VipSongListInfo> items) {
        sendPageLog("MAIN_ZHENXUAN");
        if (songListTab != null) {
            songListTab.setData(items.getItems());
        }
    }

    @Override
    public void showVinylLoading() {
        if (vinylTab != null) {
            vinylTab.releaseStyle();
        }
    }

    @Override
    public void showSongListLoading() {
        if (songListTab != null) {
            songListTab.releaseStyle();
        }
    }

    @Override
    public void showSongListError(int responseCode) {
        if (songListTab != null) {
            songListTab.setIndicatorState(responseCode, false);
        }
    }

    @Override
    public void showVinylError(int responseCode) {
        if (vinylTab != null) {
            vinylTab.setIndicatorState(responseCode, false);
        }
    }

    /**
     * These three callbacks are left empty, so a song request start, a generic failure or a song
     * loading state causes no UI change here.
     */
    @Override
    public void showSongLoading() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int code) {

    }

    /**
     * Song errors appear as toasts rather than tab indicators, because song requests come from
     * play taps rather than from a tab. Any code other than 3 or 2 is reported as a server error.
     */
    @Override
    public void showSongError(int responseCode) {
        if (responseCode == 3) {         //加载结果为空
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.data_empty));
        } else if (responseCode == 2) {      //网络不可用
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_no_available));
        } else {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.server_error));
        }
    }
    @Override
    public void showSongs(List<Music> vipList, long qukuId) {
        sendPageLog("MAIN_ZHENXUAN");
        // Replaces the play queue with the fetched songs and starts at index 0.
        KwPlayController.getInstance().replaceAndPlayTouch(vipList, 0);
        // Saves the source id as text. For example, qukuId 12345 is stored as "12345", so a later
        // play tap on the item with id 12345 matches it and toggles pause or resume instead of
        // fetching again.
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", qukuId + "", true);
    }

    /**
     * Builds the four tabs with the same tab layout and backgrounds, two columns and an item space
     * of 4. Each tab's "more" title leads to its list page, item taps open details, and the style
     * callback reloads that tab's data.
     */
    private void initTabs() {
        // The vinyl tab alone gets its own item decoration and image transform, and it registers
        // no item event listener, so it has no play button handler.
        vinylTab = new TabEntityView.TabEntityBuilder<VinylAlbumInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.home_vinyl_music_title))
                .setItemLayout(R.layout.item_tab_vinyl)
                .setItemDecoration(new TopHorizontalDecoration((int) getResources().getDimension(R.dimen.x13), (int) getResources().getDimension(R.dimen.y8)))
                .setTabLayout(R.layout.layout_tab_entity_zhenxuan)
                .setSelected(true)
                .setImageTransformation(new ItemImageTransform(KwApp.getInstance()))
                .setItemSpace(4)
                .setSpanCount(2)
                .setMoreClickListener(view -> onVinylTitleClick(view))
                .setItemClickListener((adapter, pos) -> onVinylItemClick(adapter, pos))
                .setStyleCallback(() -> reloadVinyl())
                .setTabHeight(R.drawable.background_zhenxuan_tab)
                .setDeepBackground(R.drawable.background_zhenxuan_tab)
                .build();

        // The surround tab sets no item layout of its own, unlike the other three tabs.
        fiveOneTab = new TabEntityView.TabEntityBuilder<AlbumInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.home_surround_title))
                .setTabLayout(R.layout.layout_tab_entity_zhenxuan)
                .setSelected(true)
                .setAdapterPadding(1)
                .setItemSpace(4)
                .setSpanCount(2)
                .setMoreClickListener(view -> onFiveOneTitleClick(view))
                .setItemClickListener((adapter, pos) -> onFiveOneItemClick(adapter, pos))
                .setItemEventListener((adapter, pos) -> onFiveOnePlayClick(adapter, pos))
                .setStyleCallback(() -> reloadFiveOne())
                .setTabHeight(R.drawable.background_zhenxuan_tab)
                .setDeepBackground(R.drawable.background_zhenxuan_tab)
                .build();


        hiResTab = new TabEntityView.TabEntityBuilder<HiResZone.HiResModule>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.home_hires_title))
                .setItemLayout(R.layout.item_tab_hires)
                .setTabLayout(R.layout.layout_tab_entity_zhenxuan)
                .setSelected(true)
                .setAdapterPadding(1)
                .setItemSpace(4)
                .setSpanCount(2)
                .setMoreClickListener(view -> onHiResTitleClick(view))
                .setItemClickListener((adapter, pos) -> onHiResItemClick(adapter, pos))
                .setItemEventListener((adapter, pos) -> onHiResPlayClick(adapter, pos))
                .setStyleCallback(() -> reloadHiRes())
                .setTabHeight(R.drawable.background_zhenxuan_tab)
                .setDeepBackground(R.drawable.background_zhenxuan_tab)
                .build();

        // The song list tab reuses the hi-res item layout.
        songListTab = new TabEntityView.TabEntityBuilder<VipSongListInfo>(getActivity())
                .setTitleVisible(true)
                .setTitle(KwApp.getInstance().getResources().getString(R.string.home_songlist_title))
                .setItemLayout(R.layout.item_tab_hires)
                .setTabLayout(R.layout.layout_tab_entity_zhenxuan)
                .setSelected(true)
                .setAdapterPadding(1)
                .setItemSpace(4)
                .setSpanCount(2)
                .setMoreClickListener(view -> onSongListTitleClick(view))
                .setItemClickListener((adapter, pos) -> onSongListItemClick(adapter, pos))
                .setItemEventListener((adapter, pos) -> onSongListPlayClick(adapter, pos))
                .setStyleCallback(() -> reloadSongList())
                .setTabHeight(R.drawable.background_zhenxuan_tab)
                .setDeepBackground(R.drawable.background_zhenxuan_tab)
                .build();
    }


    @NonNull
    private ConcatAdapter buildTabAdapter() {
        // initTabs must run first, because each container adapter wraps the tab instance that
        // exists at construction time.
        initTabs();
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> tabAdapters = new ArrayList<>();

        ZhenxuanHeaderAdapter headerAdapter = new ZhenxuanHeaderAdapter(R.drawable.icon_zhenxuan_head_left);
        ZhenxuanContainerAdapter vinylTabAdapter = new ZhenxuanContainerAdapter(vinylTab);
        ZhenxuanContainerAdapter fiveOneTabAdapter = new ZhenxuanContainerAdapter(fiveOneTab);
        ZhenxuanContainerAdapter hiResTabAdapter = new ZhenxuanContainerAdapter(hiResTab);
        ZhenxuanContainerAdapter songListTabAdapter = new ZhenxuanContainerAdapter(songListTab);

        // The order of insertion is the scroll order: header, then vinyl, surround, hi-res and
        // song list.
        tabAdapters.add(headerAdapter);
        tabAdapters.add(vinylTabAdapter);
        tabAdapters.add(fiveOneTabAdapter);
        tabAdapters.add(hiResTabAdapter);
        tabAdapters.add(songListTabAdapter);

        return new ConcatAdapter(tabAdapters);
    }

    /**
     * The layout resource is chosen here, before any view is inflated, so orientation is fixed for
     * this instance.
     */
    public HomeZhenxuanFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setLayoutRes(R.layout.fragment_home_zhenxuan_vertical);
        } else {
            setLayoutRes(R.layout.fragment_home_zhenxuan);
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        // The view is attached before the requests go out so that their callbacks can reach this
        // fragment. Each request pairs with one show, loading and error group below.
        presenter.attachView(this);
        presenter.requestVinylAlbums();
        presenter.requestAlbumList();
        presenter.requestHiResZones();
        presenter.requestVipSongLists();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // When the cached ad entry has not expired, the flag stays true, so this check runs again
        // on every later onPageShown.
        if (popupAdPending) {
            final AdType adType = AdType.ZHEN_XUAN_POPUP;
            boolean isExpired = CacheManager.getInstance().isExpired("AD_CACHE", adType.toString());
            if (isExpired) {
                AdApi.fetchPopupAd(adType.getAdId(), new DataCallback<AdInfo>() {
                    @Override
                    public void onResult(ApiResponse<AdInfo> response) {
                        if (response.isOk()) {
                            KwLogManager.infoPlain(TAG, " fetchPopupAdInfo success");
                            AdManager.getInstance().showAdDialog(adType, getContext(), response.getData(), null);
                        } else {
                            KwLogManager.infoPlain(TAG, " fetchPopupAdInfo failed error:" + response.getReason());
                        }
                        // The flag is cleared after any answer, success or failure, so no further
                        // fetch is made once one has replied.
                        popupAdPending = false;
                    }
                });
            } else {
                KwLogManager.infoPlain(TAG, " AdType.ZHEN_XUAN_POPUP isOutFile false");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only the landscape layout gets the play control panel. The vertical layout has none, so
        // getPlayControl is not called there.
        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }

        rvRecommend = initRecyclerView(view, R.id.recycle_view);

        RecyclerView.Adapter adapter;
        // The vertical branch builds no tabs, which leaves the tab fields null for the whole life
        // of the view.
        if (DeviceUtil.isVerticalScreen()) {
            adapter = buildVerticalAdapter();
        } else {
            adapter = buildTabAdapter();
        }
        rvRecommend.setAdapter(adapter);

        super.onViewCreated(view, savedInstanceState);
        // Player state changes are wired to onPlayerStateChanged only after the base setup has
        // run.
        setPlayerStateListener(state -> onPlayerStateChanged(state));
    }

    /**
     * Builds four tiles, each with an icon and a title. A tap on a tile goes to the same
     * destination as the matching tab's "more" title in landscape.
     */
    private ConcatAdapter buildVerticalAdapter() {
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> tabAdapters = new ArrayList<>();

        ZhenxuanVerticalAdapter vinylAdapter = new ZhenxuanVerticalAdapter(R.drawable.icon_vinyl_ver, R.string.home_vinyl_music_title);
        vinylAdapter.setOnItemClickListener((adapter, pos) -> onVinylEntryClick(adapter, pos));
        tabAdapters.add(vinylAdapter);

        ZhenxuanVerticalAdapter fiveOneVerticalAdapter = new ZhenxuanVerticalAdapter(R.drawable.icon_fiveone_vertical, R.string.home_surround_title);
        fiveOneVerticalAdapter.setOnItemClickListener((adapter, pos) -> onFiveOneEntryClick(adapter, pos));
        tabAdapters.add(fiveOneVerticalAdapter);

        ZhenxuanVerticalAdapter hiResAdapter = new ZhenxuanVerticalAdapter(R.drawable.icon_hires_vertical, R.string.home_hires_title);
        hiResAdapter.setOnItemClickListener((adapter, pos) -> onHiResEntryClick(adapter, pos));
        tabAdapters.add(hiResAdapter);

        ZhenxuanVerticalAdapter vipSongVerticalAdapter = new ZhenxuanVerticalAdapter(R.drawable.icon_vip_songlist_ver, R.string.home_songlist_title);
        vipSongVerticalAdapter.setOnItemClickListener((adapter, pos) -> onSongListEntryClick(adapter, pos));
        tabAdapters.add(vipSongVerticalAdapter);

        return new ConcatAdapter(tabAdapters);
    }

    @Override
    public GridLayoutManager createLayoutManager(boolean vertical) {
        // The grid's orientation follows the vertical flag it is given.
        return LayoutManagers.createOrientedGridManager(getActivity(), vertical);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean vertical) {
        // Spacing comes from the x18 and y12 dimensions and also follows the vertical flag.
        return new SpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x18), (int) KwApp.getInstance().getResources().getDimension(R.dimen.y12), vertical);
    }

    @Override
    public String getTabName() {
        return "KwSelectTab";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startPageLog runs here and again before every reload. The matching sendPageLog calls run
        // when data arrives in the show callbacks.
        navController = NavHostFragment.findNavController(this);
        startPageLog();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        // Moves focus to the root view while the fragment is paused. getView is null once the view
        // is gone, hence the check.
        final View view = getView();
        if (view != null) {
            view.requestFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentResume");
    }

    /**
     * Releases each built tab after the base teardown. The tab fields themselves are not cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playerHelper != null) {
            playerHelper.release();
            playerHelper = null;
        }
        if (vinylTab != null) {
            vinylTab.release();
        }
        if (fiveOneTab != null) {
            fiveOneTab.release();
        }

        if (hiResTab != null) {
            hiResTab.release();
        }
        if (songListTab != null) {
            songListTab.release();
        }
        createPresenter().onDestroy();
    }

    private void onVinylTitleClick(View view) {
        navigateWithTitle(R.string.home_vinyl_music_title, R.id.action_mainFragment_to_vinylFragment);
    }

    private void onFiveOneTitleClick(View view) {
        navigateWithTitle(R.string.home_surround_title, R.id.action_mainFragment_to_fiveOneAlbumFragment);
    }

    private void onHiResTitleClick(View view) {
        navigateWithTitle(R.string.home_hires_title, R.id.action_mainFragment_to_hiResFragment);
    }

    private void onSongListTitleClick(View view) {
        navigateWithTitle(R.string.home_songlist_title, R.id.action_mainFragment_to_vipSongListFragment);
    }

    /**
     * Builds a source path from this page's root plus the translated title, passes the title and
     * path as arguments, and navigates by action id with mainFragment given as the expected
     * starting destination. It then logs OPEN_PAGE with the same path.
     */
    private void navigateWithTitle(int resId, int actionId) {
        final String title = getString(resId);
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        sourceType.appendChild(title);
        Bundle arguments = BaseFragment.createArguments(title, sourceType);
        NavControllerUtils.navigateByIdWithArgs(navController, actionId, arguments, R.id.mainFragment);
        logOpenPage(sourceType);
    }

    private void onVinylEntryClick(BaseRecyclerAdapter adapter, int position) {
        navigateWithTitle(R.string.home_vinyl_music_title, R.id.action_mainFragment_to_vinylFragment);
    }

    private void onFiveOneEntryClick(BaseRecyclerAdapter adapter, int position) {
        navigateWithTitle(R.string.home_surround_title, R.id.action_mainFragment_to_fiveOneAlbumFragment);
    }

    private void onHiResEntryClick(BaseRecyclerAdapter adapter, int position) {
        navigateWithTitle(R.string.home_hires_title, R.id.action_mainFragment_to_hiResFragment);
    }

    private void onSongListEntryClick(BaseRecyclerAdapter adapter, int position) {
        navigateWithTitle(R.string.home_songlist_title, R.id.action_mainFragment_to_vipSongListFragment);
    }

    /**
     * The album name is appended to the source path only when it is present. The title passed
     * along may still be null.
     */
    private void onVinylItemClick(BaseRecyclerAdapter adapter, int pos) {
        VinylAlbumInfo info = (VinylAlbumInfo) adapter.getItem(pos);
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        if (info.getAlbumName() != null) {
            sourceType.appendChild(info.getAlbumName());
        }
        final String title = info.getAlbumName();
        NavControllerUtils.navigateByDirectionChecked(navController,
                MainFragmentDirections.actionMainToVinylMusic(info, title, sourceType),
                R.id.mainFragment);
        LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
    }

    private void onFiveOneItemClick(BaseRecyclerAdapter adapter, int pos) {
        AlbumInfo info = (AlbumInfo) adapter.getItem(pos);
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        // makeNoEmptyStr wraps the name here, so a missing name is not appended as is.
        sourceType.appendChild(SourceType.makeNoEmptyStr(info.getName()));
        final String title = info.getName();
        NavControllerUtils.navigateByDirectionChecked(navController,
                MainFragmentDirections.actionMainToFiveOneMusics(info, title, sourceType),
                R.id.mainFragment);
        LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
    }

    /**
     * The tapped album counts as already queued when its id, as text, equals the saved source id.
     * For example, a saved "42" and album id 42 toggle playback; any other id starts a new fetch.
     */
    private void onFiveOnePlayClick(BaseRecyclerAdapter adapter, int pos) {
        AlbumInfo info = (AlbumInfo) adapter.getItem(pos);
        String playFrom = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        sourceType.appendChild(SourceType.makeNoEmptyStr(info.getName()));
        if (playFrom.equals(info.getId() + "")) {
            KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
            // Playback resumes unless the queue is PLAYING or BUFFERING. In those two states the
            // queue is paused instead, and each branch logs its action.
            if (ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.PLAYING && ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
            } else {
                ModuleProvider.getPlayQueue().pause();
                LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
            }
        } else {
            // A false result from the VIP dialog check stops here. Otherwise the album's tracks
            // are requested, and they come back through showSongs, which starts them and saves the
            // album as the new source.
            if (!showVipDialog(true, R.string.dialog_vip_open_listen_quality_tips, true, "vipcontent_fiveonealbum_play")) return;
            presenter.requestAlbumTracks(info, sourceType.generatePath());
        }
    }

    private void onHiResItemClick(BaseRecyclerAdapter adapter, int pos) {
        HiResZone.HiResModule info = (HiResZone.HiResModule) adapter.getItem(pos);
        //临时创建一个SongListInfo，根据SongListInfo去显示专辑下的音乐
        SongListInfo songListInfo = new SongListInfo();
        songListInfo.setName(info.getUrl());
        songListInfo.setUrl(info.getCover());
        songListInfo.setId(String.valueOf(info.getSize()));
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        // Navigation happens only when the module has a url; otherwise only a warning is logged.
        // The OPEN_PAGE log below runs in both cases.
        if (info.getUrl() != null) {
            sourceType.appendChild(SourceType.makeNoEmptyStr(info.getUrl()));
            Bundle bundle = BaseFragment.createArguments(info.getUrl(), sourceType);
            // Besides the title and path, the detail page receives the key_always_deep flag and
            // the built SongListInfo.
            bundle.putBoolean("key_always_deep", true);
            bundle.putSerializable("key_songlist_info", songListInfo);
            NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_mainFragment_to_songListDetailFragment, bundle, R.id.mainFragment);
        } else {
            KwLogManager.warn(TAG, StringUtils.format(" onItemClick item:%s ", info));
        }
        LogReporter.logKeyValue(sourceType.generatePath(true), "OPEN_PAGE");
    }

    //高解析专区播放/暂停
    private void onHiResPlayClick(BaseRecyclerAdapter adapter, int pos) {
        HiResZone.HiResModule info = (HiResZone.HiResModule) adapter.getItem(pos);
        // Only modules whose name is the string "8" or "13" react to the play button; any other
        // name does nothing.
        if ("8".equals(info.getName()) || "13".equals(info.getName())) {
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            if (info.getUrl() != null) {
                sourceType.appendChild(info.getUrl());
            }
            String playFrom = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
            // Here the module's size serves as the id that is compared with the saved source.
            if (playFrom.equals(info.getSize() + "")) {
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                if (ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.PLAYING
                        && ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.BUFFERING) {
                    KwPlayController.getInstance().continuePlay2(1);
                    LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
                } else {
                    // The pause in this handler goes through KwPlayController, while the surround
                    // and song list handlers pause the queue directly.
                    KwPlayController.getInstance().pauseCurrent();
                    LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
                }
            } else {
                // The name chooses the request: "8" fetches songs and "13" fetches album songs,
                // both from offset 0. The results arrive in showSongs.
                if ("8".equals(info.getName())) {
                    presenter.requestSongs(info.getSize(), 0, sourceType);
                } else if ("13".equals(info.getName())) {
                    presenter.requestAlbumSongs(info.getSize(), 0, sourceType);
                }
            }
        }
    }

    private void onSongListItemClick(BaseRecyclerAdapter adapter, int pos) {
        VipSongListInfo info = (VipSongListInfo) adapter.getItem(pos);
        // Only items whose creator is "songlist" open a detail page. Other items ignore the tap,
        // and a null creator would throw here.
        if (info.getCreator().equals("songlist")) {
            // The detail object takes its id from the song list id, its cover from the title, and
            // its name from the cover url.
            SongListInfo songListInfo = new SongListInfo();
            songListInfo.setId(String.valueOf(info.getSongListId()));
            songListInfo.setCover(info.getTitle());
            songListInfo.setName(info.getCoverUrl());
            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            sourceType.appendChild(SourceType.makeNoEmptyStr(songListInfo.getName()));
            NavControllerUtils.navigateByDirectionChecked(navController,
                    MainFragmentDirections.actionMainToVipSongListDetail(songListInfo, songListInfo.getName(), sourceType),
                    R.id.mainFragment);
            LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
        }
    }

    private void onSongListPlayClick(BaseRecyclerAdapter adapter, int pos) {
        VipSongListInfo info = (VipSongListInfo) adapter.getItem(pos);
        String playFrom = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
        SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
        // The path child is the cover url, matching the name used by onSongListItemClick.
        sourceType.appendChild(SourceType.makeNoEmptyStr(info.getCoverUrl()));
        // The comparison is against the song list id as text, using the same toggle rule as the
        // surround play handler.
        if (playFrom.equals(info.getSongListId() + "")) {
            KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
            if (ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.PLAYING && ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
            } else {
                ModuleProvider.getPlayQueue().pause();
                LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
            }
        } else {
            // This handler checks VIP with checkVipAndShowDialog rather than the quality dialog
            // that the surround handler uses. A false result stops before the request.
            if (!checkVipAndShowDialog(true, "vipcontent_vipsong_play")) return;
            presenter.requestVipSongTracks(info, 0, sourceType.generatePath());
        }
    }

    /**
     * Each reload is the style callback of its tab. It restarts the page log and repeats only that
     * tab's request.
     */
    private void reloadVinyl() {
        startPageLog();
        presenter.requestVinylAlbums();
    }

    private void reloadFiveOne() {
        startPageLog();
        presenter.requestAlbumList();
    }

    private void reloadHiRes() {
        startPageLog();
        presenter.requestHiResZones();
    }

    private void reloadSongList() {
        startPageLog();
        presenter.requestVipSongLists();
    }

    /**
     * Refreshes every built tab on any player state change so their items can reflect current
     * playback. The state value itself is not read.
     */
    private void onPlayerStateChanged(PlayerState state) {
        if (vinylTab != null) {
            vinylTab.refresh();
        }
        if (fiveOneTab != null) {
            fiveOneTab.refresh();
        }
        if (hiResTab != null) {
            hiResTab.refresh();
        }
        if (songListTab != null) {
            songListTab.refresh();
        }
    }

    /**
     * Logs with the default path, without the true flag that the play and pause logs pass to
     * generatePath.
     */
    private void logOpenPage(SourceType sourceType) {
        LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
    }
}
