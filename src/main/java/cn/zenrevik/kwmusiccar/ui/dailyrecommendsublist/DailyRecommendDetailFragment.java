/*
 * Shows a paged list of recommended songs and plays them when a row is tapped. The presenter
 * fetches pages by pageIndex and categoryId, and replies through displaySongs, which appends a
 * page, or onRequestFailed, which shows an error state or steps pageIndex back. onLoadMore asks
 * for the next page. Three listeners are registered with MessageDispatcher in onViewCreated and
 * removed in onDestroyView, and each one redraws the adapter. A tap goes through onItemClick to
 * playSongAt, which hands the adapter's whole list to the play controller. Most methods begin with
 * a SwordSwitches bit test: when the bit is set and SwordProxy reports isSupported, the body is
 * skipped or the proxied result is returned.
 */
package cn.zenrevik.kwmusiccar.ui.dailyrecommendsublist;

import app.listener.NoOpMusicListListener;
import app.listener.NoOpPlaybackListener;
import app.download.model.DownloadItem;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import app.xpm.XpmManager;
import app.spacing.GridSpacingDecoration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwLinearLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.PlayerEventAdapter;
import cn.zenrevik.mod.download.DownloadState;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import observer.DownloadObserver;
import observer.PlayEventListener;

/**
 * 每日推荐详情页面
 */
public class DailyRecommendDetailFragment extends BaseMvpFragment<DailyRecommendView, DailyRecommendPresenter> implements DailyRecommendView, StateView.OnStateRetryListener,
        BaseRecyclerAdapter.OnItemClickListener, RefreshListener {

    /**
     * Tag for the download-state log lines written by downloadObserver.
     */
    private static final String TAG = DailyRecommendDetailFragment.class.getSimpleName();

    /**
     * 播放列表对应的分类 ID
     */
    private int categoryId;

    /**
     * Assigned in onViewCreated from initRecyclerView, after the adapter exists, so setAdapter
     * never receives null.
     */
    private RecyclerView recyclerView;
    /**
     * Created in initAdapter at the start of onViewCreated. The dispatcher listeners call
     * notifyDataSetChanged on it without a null check, which works because they are registered
     * only after it is created.
     */
    private DailyRecommendMusicAdapter adapter;
    /**
     * Null until onViewCreated, which is why onRequestStart, onPlayingChanged and onRequestFailed
     * check it before use.
     */
    private StateView stateView;

    /**
     * setLoadingMore(true) is called on it after both successful and failed loads, and it is
     * released in onDestroyView.
     */
    private CommonRefreshLayout refreshLayout;

    private CommonScrollBar scrollBar;

    /**
     * Null until the first page arrives in displaySongs, and it only grows after that.
     * onRequestFailed reads its size to decide whether a failure gets a full-page error state or
     * only a page rollback.
     */
    private List<Music> musicList;
    /**
     * 分页索引
     */
    private int pageIndex = 0;

    /**
     * 是否自动播放第一首
     */
    private boolean autoPlay = false;

    /**
     * Leaves categoryId at 0, which is the only value that lets onFirstLoad auto-play.
     */
    public DailyRecommendDetailFragment() {
        super();
        setLayoutRes(R.layout.fragment_daily_recommend_detail);
    }

    /**
     * categoryId decides whether onFirstLoad may play; a fragment built with the no-argument
     * constructor has categoryId 0.
     */
    public DailyRecommendDetailFragment(int categoryID) {
        super();
        this.categoryId = categoryID;
        setLayoutRes(R.layout.fragment_daily_recommend_detail);
    }

    /**
     * Redraws every row when the list named "我喜欢听" changes, because each row's favorite label is
     * computed from membership in that same list during binding.
     */
    private NoOpMusicListListener collectionListener = new NoOpMusicListListener() {
        @Override
        public void onListSongsChanged(String listname, List<Music> addmusics, List<Music> removemusics) {
            // Proxy gate: when the switch array exists and the bit is set, a supported proxy
            // result makes the callback return before its body.
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[224] >> 5 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{listname, addmusics, removemusics}, this, 1798).isSupported) {
                return;
            }
            // The name must match exactly, so changes to any other list leave the rows alone.
            if (listname.equals("我喜欢听")) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Each of the three overridden callbacks redraws the whole list so that every row rebinds.
     * Binding reads the current playing song and player status, so the playing indicator and
     * highlighted background follow playback.
     */
    private PlayEventListener musicActionListener = new NoOpPlaybackListener() {

        @Override
        public void N1(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[225] >> 0 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 1801).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void B0(Music music) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[225] >> 5 & 1) > 0
                    && SwordProxy.proxyOneArg(music, this, 1806).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void d() {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[226] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 1811).isSupported) {
                return;
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * 下载状态改变回调
     */
    private DownloadObserver downloadObserver = new PlayerEventAdapter() {
        // Logs every state change but redraws only when a download reaches Finished, so that rows
        // rebind their download label from isDownloaded.
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onStateChanged(DownloadItem downloadItem) {
            byte[] switches1 = SwordSwitches.switches1;
            if (switches1 != null && (switches1[226] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(downloadItem, this, 1810).isSupported) {
                return;
            }
            // Empty strings stand in when the item or its music is null, so the log line never
            // dereferences null.
            KwLogManager.infoPlain(TAG, StringUtils.format(
                    " IDownloadObserver_OnStateChanged music:%s downloadState:%s",
                    downloadItem != null && downloadItem.music != null
                            ? downloadItem.music.name
                            : "",
                    downloadItem != null ? downloadItem.state : ""));
            if (downloadItem != null) {
                if (downloadItem.state == DownloadState.Finished) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Must run after refreshLayout and scrollBar have been found in onViewCreated. It registers
     * this fragment as the refresh listener, which is how onLoadMore and onRefresh get called.
     */
    private void setupRefreshLayout() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[232] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1857).isSupported) {
            return;
        }
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(this);
    }

    /**
     * Registers this fragment as the row-click listener, so taps arrive at onItemClick.
     */
    private void initAdapter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[233] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1868).isSupported) {
            return;
        }
        adapter = new DailyRecommendMusicAdapter();
        adapter.setOnItemClickListener(this);
    }

    /**
     * Starts playback at position using the adapter's current list, then redraws and reports the
     * play. Both onItemClick and onFirstLoad come here.
     */
    public void playSongAt(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[235] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(position), this, 1887).isSupported) {
            return;
        }
        // Bounds are checked against getItemCount, so an out-of-range position, such as 0 on an
        // empty list from onFirstLoad, returns without doing anything.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        // Passes the adapter's own list object, not a copy, with position as the start index. For
        // example, position 3 of a 20-song page queues all 20 songs and starts the fourth.
        KwPlayController.getInstance().replaceAndPlayTouch(adapter.getMusicList(), position);
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", "", true);
        // Redraw so that the newly playing row picks up its indicator and background.
        adapter.notifyDataSetChanged();
        Music music = adapter.getItem(position);
        // The report is skipped when the song has no name. Otherwise the path is the source-type
        // root plus the song name, reported as "PLAY".
        if (music != null && !TextUtils.isEmpty(music.name)) {
            LogReporter.logKeyValue(SourceType.makeSourceTypeWithRoot(getSourceType())
                    .appendChild(music.name)
                    .generatePath(true), "PLAY");
        }
    }

    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[235] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1883).isSupported) {
            return;
        }
        // Retrying always restarts from the first page, no matter how far paging had gone.
        pageIndex = 0;
        presenter.loadDailyRecommend(pageIndex, categoryId);
    }

    /**
     * 切换皮肤
     *
     * @param isDarkMode 是否是黑色皮肤
     */
    @Override
    public void onPlayingChanged(boolean isDarkMode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[232] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(isDarkMode), this, 1859).isSupported) {
            return;
        }
        if (stateView != null) {
            stateView.refreshTextColor();
        }
        if (adapter != null) {
            adapter.setDarkMode(isDarkMode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[234] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1873).isSupported) {
            return;
        }
        // Skipped when the state view does not exist yet, that is, before onViewCreated.
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[233] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(bundle, this, 1870).isSupported) {
            return;
        }
        // Re-attaches this view to the presenter and reloads at the current pageIndex, not page 0.
        // For example, after two load-mores pageIndex is 2 and page 2 is requested again.
        super.restoreViewState(bundle);
        presenter.attachView(this);
        presenter.loadDailyRecommend(pageIndex, categoryId);
    }

    @Override
    public void displaySongs(List<Music> musicList) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[234] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(musicList, this, 1879).isSupported) {
            return;
        }
        // Handles a successful page: clears the loading or error state, tags the songs with this
        // page's source type, then appends them.
        if (stateView != null) {
            stateView.hideState();
        }
        if (refreshLayout != null) {
            refreshLayout.setLoadingMore(true);
        }
        if (this.musicList == null) {
            this.musicList = new ArrayList<>();
        }
        // Tagging happens before either append, so the local list and the adapter list hold the
        // same tagged Music objects.
        MusicOperationUtil.applyMusicSource(musicList, getSourceType(), true);
        // The local list and the adapter's list are separate lists that receive the same elements.
        // The local one is read only by the emptiness check in onRequestFailed.
        this.musicList.addAll(musicList);
        this.adapter.appendMusicList(musicList);
    }

    /**
     * Sets up the list with a vertical linear layout, a spacing decoration and scroll-state
     * reporting. When proxied, the proxy's RecyclerView is returned instead and none of this setup
     * runs.
     */
    @Override
    public RecyclerView initRecyclerView(View view, int resId) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[233] >> 0 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{view, Integer.valueOf(resId)}, this, 1865);
            if (proxyResult.isSupported) {
                return (RecyclerView) proxyResult.result;
            }
        }
        RecyclerView recyclerView = view.findViewById(resId);
        recyclerView.setLayoutManager(new KwLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new GridSpacingDecoration(5, 0));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[225] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, Integer.valueOf(newState)}, this, 1804).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change is reported under the "DAILYRECOMMEND" tag along with
                // the new state value.
                XpmManager.INSTANCE.reportSimple(2, "DAILYRECOMMEND", newState);
            }
        });
        // Base-class hook, called once the recycler view is configured and before it is returned.
        onRecyclerViewReady(recyclerView);
        return recyclerView;
    }

    @Override
    public DailyRecommendPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[231] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 1853);
            if (proxyResult.isSupported) {
                return (DailyRecommendPresenter) proxyResult.result;
            }
        }
        return new DailyRecommendPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[231] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 1850).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Without arguments, or without the key, autoPlay stays false, because Bundle.getBoolean
        // returns false for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            autoPlay = bundle.getBoolean("key_auto_play");
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[232] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1864).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[232] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1860).isSupported) {
            return;
        }
        // Unregisters the same three listeners that onViewCreated registered, so dispatches no
        // longer reach the adapter of a destroyed view.
        super.onDestroyView();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        MessageDispatcher.getInstance().removeListener(MessageType.PLAY_OBSERVER, musicActionListener);
        MessageDispatcher.getInstance().removeListener(MessageType.DOWNLOAD_OBSERVER, downloadObserver);
        MessageDispatcher.getInstance().removeListener(MessageType.LIST_OBSERVER, collectionListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[231] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 1856).isSupported) {
            return;
        }
        // Order matters: the adapter is built first, the recycler view is attached, the refresh
        // layout is wired, the loading state is shown, and the listeners are registered last
        // because they dereference adapter.
        super.onViewCreated(view, savedInstanceState);
        initAdapter();
        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        setupRefreshLayout();

        // This fragment is passed as the retry listener, so the state view's retry action lands in
        // onRetry.
        stateView = new StateView(view, this);
        stateView.showLoading();

        MessageDispatcher.getInstance().addTypedListener(MessageType.PLAY_OBSERVER, musicActionListener);
        MessageDispatcher.getInstance().addTypedListener(MessageType.DOWNLOAD_OBSERVER, downloadObserver);
        MessageDispatcher.getInstance().addTypedListener(MessageType.LIST_OBSERVER, collectionListener);
    }

    /**
     * Pull-to-refresh does nothing here. Reloading happens only through onRetry, restoreViewState
     * or onLoadMore.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[238] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1906).isSupported) {
            return;
        }
        // pageIndex is incremented before the request. From 0 this requests page 1, and
        // onRequestFailed moves it back if that request fails.
        presenter.loadDailyRecommend(++pageIndex, categoryId);
    }

    @Override
    public void onRequestFailed(int type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[234] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(type), this, 1874).isSupported) {
            return;
        }
        // Before the view exists there is nothing to update, so pageIndex is not rolled back
        // either.
        if (stateView == null) {
            return;
        }
        stateView.hideState();
        if (refreshLayout != null) {
            refreshLayout.setLoadingMore(true);
        }
        // When nothing has loaded yet, type chooses the state: 3 shows empty, 2 shows a network
        // error, and any other value, such as 5, shows a server error.
        if (musicList == null || musicList.size() == 0) {
            if (type == 3) {
                stateView.showEmpty();
            } else if (type == 2) {
                stateView.showNetworkError();
            } else {
                stateView.showServerError();
            }
        } else {
            // Songs are already showing, so this was a failed load-more. Stepping back means the
            // next onLoadMore asks for the same page again: a failed page 1 resets pageIndex to 0,
            // and the next load requests 1.
            --pageIndex;
        }
    }

    @Override
    public void onFirstLoad() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[235] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 1881).isSupported) {
            return;
        }
        // Auto-play needs both categoryId 0 and key_auto_play set to true. It starts at row 0, and
        // on an empty list playSongAt simply returns.
        if (categoryId == 0 && autoPlay) {
            onItemClick(adapter, 0);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onItemClick(BaseRecyclerAdapter baseRecyclerAdapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[235] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{baseRecyclerAdapter, Integer.valueOf(position)}, this, 1884).isSupported) {
            return;
        }
        // The passed adapter is only checked for null. Playback always uses this fragment's own
        // adapter.
        if (baseRecyclerAdapter != null) {
            playSongAt(position);
        }
    }
}
