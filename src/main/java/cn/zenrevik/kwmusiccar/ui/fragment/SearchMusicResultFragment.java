/*
 * Shows the music results of a search as a paged list, with a horizontal strip of direct hits
 * (artist, playlist, album or video) and an ad banner above it. After the view is created,
 * initViews wires the adapters and the refresh layout. The presenter is then attached and asked
 * for direct hits. Pull-to-refresh and load-more call loadData, which asks the presenter for one
 * page; the presenter answers through onListLoaded or onRequestFailed. musicList collects the
 * loaded pages and is the shared source for item clicks, play-all and tab selection. Player,
 * download and list listeners are registered in restoreViewState and removed in onDestroyView, and
 * each of them redraws the adapter.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.AdUrlUtils;
import ad.AdInfo;
import callbacks.SearchResultCallback;
import app.download.model.DownloadItem;
import observer.DownloadObserver;
import observer.PlayEventListener;
import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.metrics.SearchLogHelper;
import app.module.ModuleProvider;
import app.module.PlayMusicHelper;
import app.toast.ToastHelper;
import app.spacing.TopSpacingDecoration;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicList;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.SearchDirectInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.AdBannerViewHolderFactory;
import cn.zenrevik.commercialization.AdItemClickListener;
import cn.zenrevik.commercialization.AdType;
import cn.zenrevik.commercialization.BannerRecyclerView;
import cn.zenrevik.commercialization.PageChangeListener;
import cn.zenrevik.commercialization.PageScrollListener;
import cn.zenrevik.kwmusiccar.ad.AdLogReporter;
import cn.zenrevik.kwmusiccar.ad.AdOpenActivity;
import cn.zenrevik.kwmusiccar.ui.MainActivity;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.MusicResultAdapter2;
import cn.zenrevik.kwmusiccar.ui.adapter.SearchDirectAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.kwmusiccar.util.StrongLoginUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.mod.playcontrol.PlayerState;
import cn.zenrevik.mod.playcontrol.PlayerStateManager;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.SearchMusicResultPresenter;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.service.PlayDelegate;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's own callback view and as the retry listener of its state view, so search
 * results, direct hits, ads and failures all come back to this class.
 */
public class SearchMusicResultFragment extends BaseListFragment<SearchResultCallback, SearchMusicResultPresenter, Music> implements SearchResultCallback, StateView.OnStateRetryListener {
    private static final String TAG = SearchMusicResultFragment.class.getSimpleName();
    /**
     * Bundle key whose parcelable list replaces musicList in onViewStateRestored.
     */
    private static final String MUSIC_LIST_KEY = "music_list";
    private MusicResultAdapter2 musicAdapter;
    private String searchKey;
    // 搜索类型
    private int searchKind = -1;
    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private StateView playStateView;
    private TextView playStateText;
    private LinearLayout playAllLayout;
    /**
     * Read from the arguments in initViews; when true, the first page that arrives starts playback
     * from index 0.
     */
    private boolean autoPlay;
    private NavController navController;
    private BannerRecyclerView adBanner;
    private View searchDirectLayout;
    private RecyclerView searchDirectRecyclerView;
    private SearchDirectAdapter searchDirectAdapter;

    /**
     * The layout resource is chosen by screen orientation here, so it is fixed before the base
     * class inflates the view.
     */
    public SearchMusicResultFragment() {
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_search_music_result_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_search_music_result);
        }
    }

    /**
     * Holds every page loaded so far. A refresh clears it, saved state can replace it, and
     * onDestroyView swaps in a new list. Click positions from the music adapter are looked up in
     * this list.
     */
    private ArrayList<Music> musicList = new ArrayList<>();
    /**
     * Number of items requested per page in each presenter search.
     */
    private int pageSize = 30;

    // 给音乐附加上资源路径
    private void fillSourceType(List<Music> musics) {
        if (musics != null) {
            SourceType root = SourceType.makeSourceTypeWithRoot(getSourceType());
            String path = root.generatePath();
            for (Music music : musics) {
                if (music != null) {
                    music.psrc = path;
                    music.albumArtist = path;
                }
            }
        }
    }

    private void initRefresh() {
        // Shows the refreshing state at once. The listener maps pull-down to loadData(true), which
        // clears musicList first, and load-more to loadData(false), which appends the next page.
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
    }

    /**
     * Reads the play mode from the shared player state. Only modes 4 and 5 count as playing, and a
     * missing state counts as not playing.
     */
    private boolean isPlayingMusic() {
        boolean isPlaying = false;

        PlayerState currentPlayState = PlayerStateManager.getInstance().getPlayerState();
        if (currentPlayState != null) {
            int playMode = currentPlayState.getPlayMode2();
            if (playMode == 4 || playMode == 5) {
                isPlaying = true;
            }
        }

        return isPlaying;
    }

    /**
     * Stops the queue and the player and restores the previous play list. It then hands a one-item
     * list to replaceAndPlayTouch at index 0, so only the tapped track is queued from this page. A
     * null track does nothing.
     */
    private void playMusic(Music music) {
        if (music == null) {
            return;
        }
        ModuleProvider.getPlayQueue().stop();
        ModuleProvider.getPlayControl().stop();

        MusicOperationUtil.restorePreviousPlayList();

        List<Music> playlist = new ArrayList<>();
        playlist.add(music);

        KwPlayController.getInstance().replaceAndPlayTouch(playlist, 0);
    }

    private void initViews(View view) {
        // playStateView marks whether the views are built; a repeat call for the same view returns
        // here, and onDestroyView clears it so the next view is built again.
        if (playStateView != null) {
            return;
        }
        playStateView = new StateView(view, this);
        // The loading state stays until onListLoaded hides it or onRequestFailed shows an error
        // view.
        playStateView.showLoading();

        playStateText = (TextView) view.findViewById(R.id.text_play_state);

        // 初始化中间部分的Banner广告
        adBanner = view.findViewById(R.id.search_music_banner);

        playAllLayout = (LinearLayout) view.findViewById(R.id.ll_play);

        playAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play-all queues the whole accumulated list from its first item; nothing happens
                // while the list is empty.
                if (musicList.size() > 0) {
                    KwPlayController.getInstance().replaceAndPlayTouch(musicList,0);
                }
            }
        });

        ImageView playAllImage = view.findViewById(R.id.img_play_all);
        playAllImage.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.playall));

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle_view);

        KwGridLayoutManager musicLayoutManager;//卡片布局管理器
        // A single-column vertical grid, so rows fill the full width.
        musicLayoutManager = new KwGridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);
        TopSpacingDecoration itemDecoration = new TopSpacingDecoration(1, (int) getResources().getDimension(R.dimen.x1));
        recyclerView.setLayoutManager(musicLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        musicAdapter = new MusicResultAdapter2(this);

        // Lets the base list fragment see the recycler view before the adapter is attached.
        onRecyclerViewReady(recyclerView);
        recyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int position) {
                Music musicItem = null;

                // The position is resolved against musicList rather than the adapter, so an index
                // past its end leaves musicItem null and falls to the toast branch.
                if (musicList != null && position < musicList.size()) {
                    musicItem = musicList.get(position);
                }

                if (musicItem != null) {
                    // If the player is in mode 4 or 5, or the current queue is a radio list, the
                    // track goes through playMusic and is queued alone. Otherwise PlayMusicHelper
                    // handles it.
                    if (isPlayingMusic()) {
                        playMusic(musicItem);
                    } else {
                        MusicList musicList = ModuleProvider.getPlayQueue().getCurrentList();
                        if (musicList != null && musicList.getType() == ListType.LIST_RADIO) {
                            playMusic(musicItem);
                        } else {
                            PlayMusicHelper.playMusic(musicItem);
                        }
                    }
                }else{
                    ToastHelper.showText("");
                }
            }
        });
        initRefresh();

        // Applies the current skin's deep or shallow colours as soon as the views exist.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());

        if (getArguments() != null) {
            // A missing key reads as false, so auto-play is off by default.
            autoPlay = getArguments().getBoolean("key_autoS_play");
        }

        searchDirectLayout = view.findViewById(R.id.layout_search_direct);
        searchDirectRecyclerView = view.findViewById(R.id.rv_search_direct);
        // Direct hits scroll horizontally and reuse the same item decoration as the music list.
        KwLinearLayoutManager layoutManager = new KwLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        searchDirectRecyclerView.setLayoutManager(layoutManager);
        searchDirectRecyclerView.addItemDecoration(itemDecoration);
        searchDirectAdapter = new SearchDirectAdapter(this);
        searchDirectRecyclerView.setAdapter(searchDirectAdapter);
        searchDirectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter baseAdapter, final int position) {

                final SearchDirectInfo searchDirectInfo = searchDirectAdapter.getItem(position);
                // The tapped hit goes straight to openSearchDirect, which picks the destination by
                // its keyword.
                openSearchDirect(searchDirectInfo);
            }
        });
        // Also starts the ad request, so adBanner must be found before this call.
        setAdListeners();
    }

    /**
     * The keyword selects a destination. Each branch copies the id, name and cover into that
     * destination's bean and navigates, expecting searchFragment to be the current destination. A
     * keyword that matches no case does nothing.
     */
    private void openSearchDirect(final SearchDirectInfo searchDirectInfo) {
        switch (searchDirectInfo.getKeyword()) {
            case "artist":
                ArtistInfo artistInfo = new ArtistInfo();
                artistInfo.setId(String.valueOf(searchDirectInfo.getId()));
                artistInfo.setName(String.valueOf(searchDirectInfo.getName()));
                artistInfo.setImageUrl(searchDirectInfo.getCover());
                // The artist title is forced non-empty and appended to the source-type path. The
                // bundle carries the title, the source type and artistInfo, and only this branch
                // writes an OPEN_PAGE log for the path.
                String artistTitle = SourceType.makeNoEmptyStr(artistInfo.getName());
                SourceType artistSourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(artistTitle);
                Bundle args = BaseFragment.createArguments(artistTitle, artistSourceType);
                args.putSerializable("artistInfo", artistInfo);
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_searchFragment_to_artistMusicFragment, args, R.id.searchFragment);
                LogReporter.logKeyValue(artistSourceType.generatePath(), "OPEN_PAGE");
                break;
            case "playlist":
                SongListInfo songListInfo = new SongListInfo();
                songListInfo.setName(searchDirectInfo.getName());
                songListInfo.setId(String.valueOf(searchDirectInfo.getId()));
                songListInfo.setImageUrl(searchDirectInfo.getCover());
                // The playlist gets the same non-empty title and extended source type, passed
                // through the generated directions.
                String title = SourceType.makeNoEmptyStr(songListInfo.getName());
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title);
                SearchFragmentDirections.SongListDetailAction action = SearchFragmentDirections.toSongListDetailFragment(songListInfo, title, sourceType);
                NavControllerUtils.navigateByDirectionChecked(navController, action, R.id.searchFragment);
                break;
            case "album":
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.setName(searchDirectInfo.getName());
                albumInfo.setId(String.valueOf(searchDirectInfo.getId()));
                albumInfo.setImageUrl(searchDirectInfo.getCover());
                // The album action takes only the bean, with no title or source type.
                SearchFragmentDirections.AlbumMusicAction albumAction = SearchFragmentDirections.toAlbumMusicFragment(albumInfo);
                NavControllerUtils.navigateByDirectionChecked(navController, albumAction, R.id.searchFragment);
                break;
            case "":
                // Stops when tryStrongLogin returns true. Otherwise it wraps one video of type "8"
                // into a KwMusic of type 3 at index 0 and opens the mv destination.
                if (StrongLoginUtils.tryStrongLogin()) return;
                KwMusic kwMusic = new KwMusic();
                Video video = new Video();
                video.setId(searchDirectInfo.getId());
                video.setImageUrl(searchDirectInfo.getCover());
                video.setName(searchDirectInfo.getName());
                video.setTitle(searchDirectInfo.getName());
                video.setType("8");
                List<Video> videoList = new ArrayList<>();
                videoList.add(video);
                kwMusic.setType(3);
                kwMusic.setVideoList(videoList);
                kwMusic.setIndex(0);
                SearchFragmentDirections.MvAction mvAction = SearchFragmentDirections.toMvFragment(kwMusic);
                NavControllerUtils.navigateByDirectionChecked(navController, mvAction, R.id.searchFragment);
                break;
        }
    }

    /**
     * set是否允许自动滑动
     */
    private void setAdBannerPlaying(boolean enable) {
        // The banner is null until initViews has run, so page in and out reports made earlier are
        // ignored.
        if (adBanner != null) {
            adBanner.setAutoScrollEnabled(enable);
        }
    }

    /**
     * 设置广告监听
     */
    private void setAdListeners() {
        // 设置轮播监听
        adBanner.addPageScrollListener(new PageScrollListener() {
            @Override
            public void onPageScrollStateChanged(RecyclerView recyclerView, int newState, int mOldState) {

            }

            @Override
            public void onPageScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        adBanner.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int currentPosition) {
            }
        });
        // The answer to this ad request arrives in onSearchAdsLoaded.
        presenter.loadSearchHistoryAd();
    }

    private void refreshMusicList() {
        // Called after each page is appended, so the adapter always gets the full accumulated
        // list.
        if (musicAdapter != null) {
            musicAdapter.setMusics(musicList);
        }
    }

    @Override
    public void onTabSelected(int pos) {
        // Plays the accumulated list starting at the selected index; an out-of-range position is
        // ignored.
        if (musicList != null && pos >= 0 && pos < musicList.size()) {
            KwPlayController.getInstance().replaceAndPlayTouch(musicList,pos);
        }
    }

    @Override
    public void reportPageOut() {
        super.reportPageOut();
        // Banner auto-scroll stops while the page is reported out and resumes in reportPageIn.
        setAdBannerPlaying(false);
    }

    @Override
    public void reportPageIn() {
        super.reportPageIn();
        setAdBannerPlaying(true);
    }

    @Override
    public void onPlayingChanged(boolean isDeepMode) {
        super.onPlayingChanged(isDeepMode);
        // Picks the deep or shallow text colour for the play-state label, then refreshes the state
        // view and the adapter theme. The null checks cover calls made before the views exist.
        if (isDeepMode) {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.deep_text_c1), playStateText);
        } else {
            ViewUtils.setTextColors(SkinManager.getInstance().getColor(R.color.shallow_text_c1), playStateText);
        }
        if (playStateView != null) {
            playStateView.refreshTextColor();
        }
        if (musicAdapter != null) {
            musicAdapter.setDarkTheme(isDeepMode);
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        // Each typed message channel gets one listener here; onDestroyView removes the same three,
        // so every registration has a matching removal.
        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_CONTROL, playerListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, musicChangeListener);
    }

    @Override
    public String getTabName() {
        return "SearchResultMusic";
    }

    /**
     * Redraws the whole adapter when one particular list id changes; changes to any other list are
     * ignored.
     */
    private final NoOpMusicListListener musicChangeListener = new NoOpMusicListListener() {
        @Override
        public void onListChanged(String listId, List<Music> addSongs, List<Music> deleteSongs) {
            if (listId.equals("")) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };

    // 监听下载情况,刷新图标状态
    private final DownloadObserver downloadObserver = new PlayerEventAdapter() {
        @Override
        public void onStateChanged(DownloadItem item) {

            Log.e("IDownloadMgrObserver", item.music.name + " " + item.state);

            if (item.state == DownloadState.Finished) {
                musicAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * Every playback event (resume, pause, start, track change, error) redraws the whole list, so
     * the rows follow the player state.
     */
    private PlayEventListener playerListener = new NoOpPlaybackListener() {
        @Override
        public void onResume() {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onMusicChanged(Music music) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayError(PlayDelegate.ErrorCode error) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPause() {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPlayStart(Music music) {
            if (musicAdapter != null) {
                musicAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDirectResultsLoaded(List<SearchDirectInfo> list) {
        // A null or empty result leaves the direct-hit strip at whatever visibility the layout
        // set.
        if (list != null && list.size() > 0) {
            ViewUtils.setVisibilities(View.VISIBLE, searchDirectRecyclerView, searchDirectLayout);
            searchDirectAdapter.setItems(list);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up once here and used later by openSearchDirect for every direct-hit navigation.
        navController = NavHostFragment.findNavController(SearchMusicResultFragment.this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The search term comes from the "key" argument and stays null when there are no
            // arguments.
            searchKey = bundle.getString("key");
        }
    }

    @Override
    public void onDestroyView() {
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_CONTROL, playerListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, musicChangeListener);
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        if (musicAdapter != null) {
            musicAdapter.release();
        }
        // Clearing the marker makes initViews rebuild for the next view, and the new list makes
        // that view start with no results.
        playStateView = null;
        musicList = new ArrayList<>();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are built before the presenter is attached, and direct hits are requested only
        // after attachView, so the presenter has a view to call back.
        initViews(view);
        presenter.attachView(this);

        presenter.loadSearchDirect(searchKey);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A saved list replaces the one in memory. The null fallback keeps musicList non-null for
        // the later addAll and size checks.
        if (savedInstanceState != null) {
            musicList = savedInstanceState.getParcelableArrayList(MUSIC_LIST_KEY);
        }
        if (musicList == null) {
            musicList = new ArrayList<>();
        }
    }

    @Override
    public void onListLoaded(@NonNull KwList<Music> kwMusicKwList) {
        super.onListLoaded(kwMusicKwList);
        Log.e("", "");
        playStateView.hideState();
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoadingMore(true);
        List<Music> currentDataList = kwMusicKwList.getItems();
        fillSourceType(currentDataList);
        musicList.addAll(currentDataList);
        refreshLayout.setFooterVisible(kwMusicKwList.getCount() != musicList.size());
        // Auto-play runs only for the first page, so later pages add rows without restarting
        // playback.
        if (getPage() == 0) {
            if (autoPlay) {
                KwPlayController.getInstance().replaceAndPlayTouch(musicList,0);
            }
        }
        refreshMusicList();
    }

    @Override
    public void loadData(boolean isDown) {
        super.loadData(isDown);
        // The page is read after super.loadData, so the request uses whatever page number the base
        // class has set for this direction.
        int nextPage = getPage();
        if (isDown) {
            // A refresh empties the list first, so the next onListLoaded starts from an empty list
            // instead of appending.
            musicList.clear();
        }
        // Kind 16 returns before the source tab is set, the search origin is reported and the
        // presenter is called.
        if(searchKind == 16){
            ModuleProvider.getListManager().loadList("");
            return;
        }
        KwSettingsApi.setSource(getTabName());

        SearchLogHelper.reportSearchFrom(getArguments());

        Log.e("", "");
        presenter.searchMusics(searchKind, searchKey, nextPage, pageSize);
    }

    @Override
    public void onRequestFailed(int errcode) {
        Log.e("", "");
        int nextPage = getPage();
        // A failure on the first page replaces the list with a state view: code 2 shows the
        // network error, code 3 shows the empty view and any other code shows the server error. A
        // failure on a later page only ends load-more, with a toast for code 2.
        if (nextPage == 0) {
            refreshLayout.setRefreshing(false);
            if (errcode == 2) {
                playStateView.showNetworkError();
            }else if(errcode == 3){
                playStateView.showEmpty();
            } else {
                playStateView.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            if (2 == errcode) {
                ToastUtil.postToast("");
            }
        }

    }

    @Override
    public SearchMusicResultPresenter createPresenter() {
        return new SearchMusicResultPresenter();
    }

    @Override
    public void onRetry() {
        // Retry shows loading again and reloads as a refresh, which clears the list first.
        playStateView.showLoading();
        loadData(true);
    }

    @Override
    public void onSearchAdsLoaded(List<AdInfo> adInfoList) {
        KwLogManager.infoPlain(TAG, " fetchSearchAdInfo success");
        // With no banner or no ads, the banner is hidden (when it exists) and nothing is logged.
        if (adBanner == null || adInfoList == null || adInfoList.size() == 0) {
            if (adBanner != null) {
                adBanner.setVisibility(View.GONE);
            }
            return;
        }
        adBanner.setVisibility(View.VISIBLE);
        // The factory builds the banner's view holders for the search-music ad type. After the
        // items are set, the first ad's log URL, built with 0, is queued once per load.
        AdBannerViewHolderFactory factory = new AdBannerViewHolderFactory(getContext(), adInfoList, AdType.SEARCH_MUSIC_AD);
        adBanner.setItems(factory, adInfoList);
        adBanner.setOnAdItemClickListener(new AdItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked item is read back from the banner adapter's data rather than from
                // adInfoList. Data that is not an AdInfo is only logged.
                Object data = adBanner.getBannerAdapter().getData().get(position);
                if (data instanceof AdInfo) {
                    final AdInfo adInfo = (AdInfo) data;
                    Activity activity = MainActivity.getInstance();
                    // The ad page opens only when skipUrl is non-empty and MainActivity has an
                    // instance. In that case a log URL built with 1 is queued after the activity
                    // starts.
                    if (StringUtils.isNotEmpty(adInfo.skipUrl) && activity != null) {
                        Intent i = new Intent(activity, AdOpenActivity.class).addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("url", adInfo.skipUrl);
                        activity.startActivity(i);
                        //保存上报
                        AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfo, 1),"");
                    } else {
                        KwLogManager.infoPlain("SearchMusicResultFragment", " AdInfo skipUrl is null");
                    }
                } else {
                    KwLogManager.infoPlain("SearchMusicResultFragment", " unknown ad type ");
                }
            }
        });
        // 保存上报
        AdLogReporter.addLog(AdUrlUtils.buildAdLogUrl(adInfoList.get(0), 0),"");
    }
}
