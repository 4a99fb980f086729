/*
 * Shows a paged grid of artists for one kind of music list, selected by the int argument
 * "key_musiclist_type" read in onCreate. onViewCreated builds the views, and setupRefreshLayout
 * ties refresh and load-more gestures to loadData, which asks ArtistListPresenter for one page.
 * The presenter answers through onListLoaded or onRequestFailed, which merge pages into artistList
 * and update the refresh layout, the state view and the adapter. pageIndex and refreshing are
 * shared between a request and its callback, so loadData sets them before calling the presenter.
 * The two message listeners registered in onViewCreated trigger reloads and are removed in
 * onDestroyView.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ArtistPageCallback;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.ArtistAdapter3;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mvp.presenter.ArtistListPresenter;
import cn.zenrevik.statistics.SourceType;
import app.listener.NoOpMusicListListener;
import app.base2.MessageDispatcher;
import app.base2.MessageType;
import observer.OnDataChangedListener;
import app.slots.Slots;
import app.spacing.TopSpacingDecoration;
import app.xpm.XpmManager;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment2 extends BaseMvpFragment<ArtistPageCallback, ArtistListPresenter> implements ArtistPageCallback, StateView.OnStateRetryListener{

    private ArtistAdapter3 adapter;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private StateView statusViewHelper;
    private RecyclerView recyclerView;
    /**
     * True while the pending request was started as a reset; onListLoaded reads it to decide
     * whether to clear artistList before appending.
     */
    private boolean refreshing;
    /**
     * Accumulates every page loaded since the last reset; showArtists hands this same list to the
     * adapter.
     */
    private List<ArtistInfo> artistList = new ArrayList<>();
    /**
     * Zero-based page sent to the presenter. Only onListLoaded advances it, when items remain, and
     * loadData(true) resets it to 0. onRequestFailed uses the value 0 to tell a first-page failure
     * from a load-more failure.
     */
    private int pageIndex = 0;
    private String sourceKey;
    /**
     * Stays -1 until onCreate reads the argument, and remains -1 if the argument is absent. It
     * selects the presenter query, the navigation target and which messages cause a reload.
     */
    private int musicListType = -1;
    private int pageSize = 30;
    public ArtistListFragment2() {
        super();
        // initView looks up refreshLayout, scrollBar and recycle inside this layout.
        setContentLayoutRes(R.layout.local_only_recycleview);
    }

    /**
     * Must run after initView has found refreshLayout and scrollBar, because it uses both;
     * initView calls it as its last step.
     */
    private void setupRefreshLayout() {
        byte[] switches = SwordSwitches.switches1;
        // As in every method here, a set switch bit together with a supported proxy call returns
        // early and skips the body.
        if (switches != null && (switches[322] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2582).isSupported) {
            return;
        }
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[311] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 2495).isSupported) {
                    return;
                }
                // A pull-to-refresh restarts from page 0 and replaces the list.
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[312] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 2502).isSupported) {
                    return;
                }
                // Load-more asks for the current pageIndex, which onListLoaded has already moved
                // past the last page received.
                loadData(false);
            }
        });
    }

    private void initView(View rootView) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[320] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(rootView, this, 2566).isSupported) {
            return;
        }
        // The loading state shows from the start and is hidden when onListLoaded or showArtists
        // runs.
        statusViewHelper = new StateView(rootView, this);
        statusViewHelper.showLoading();

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        scrollBar = rootView.findViewById(R.id.scrollBar);
        recyclerView = rootView.findViewById(R.id.recycle);
        recyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[310] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2485).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                XpmManager.INSTANCE.reportSimple(2, "ARTIST_LIST", newState);
                // pageListener comes from the base class and may be unset, so it is null-checked
                // before each scroll-state change is forwarded.
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }
            }
        });
        adapter = new ArtistAdapter3(this);
        // Portrait uses 3 columns and landscape 6, and the decoration gets the same span. A
        // 30-item page therefore fills 10 rows in portrait and 5 in landscape.
        int mSpan = DeviceUtil.isVerticalScreen() ? 3 : 6;
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), mSpan, LinearLayoutManager.VERTICAL, false);
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(mSpan,
                (int) getResources().getDimension(R.dimen.x10), true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            /**
             * 列表点击事件回调
             */
            @Override
            public void onItemClick(BaseRecyclerAdapter recyclerAdapter, int position) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[312] >> 0 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerAdapter, position}, this, 2497).isSupported) {
                    return;
                }
                // Assumes the adapter holds ArtistInfo items; any other item type fails this cast.
                BaseQukuItem data = (ArtistInfo) recyclerAdapter.getItem(position);
                // The non-empty name serves both as the page label and as the child of the source
                // path.
                String sourceName = SourceType.makeNoEmptyStr(data.getName());
                Bundle bundle = BaseFragment.createArguments(sourceName,
                        SourceType.makeSourceTypeWithRoot(getSourceType())
                                .appendChild(sourceName));
                bundle.putSerializable("artistInfo", data);
                // Type 16 opens the artist's music screen from MyCollectionFragment with the
                // bundle built above. Every other type navigates from LocalHomeFragment using
                // generated directions that carry musicListType and the clicked position, so the
                // bundle goes unused.
                if (musicListType == 16) {
                    NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(rootView),
                            R.id.action_myCollectionFragment_to_artistMusicFragment, bundle,
                            R.id.MyCollectionFragment);
                } else {
                    // The inherited pageName is set first so the title and the source path child
                    // use the same string.
                    pageName = SourceType.makeNoEmptyStr(data.getName());
                    SourceType sourceType =
                            SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName);

                    MainFragmentDirections.ActionLocalHomeFragmentToMusicListFragment directions =
                            MainFragmentDirections
                                    .actionLocalHomeFragmentToMusicListFragment(musicListType,
                                            position,
                                            pageName, pageName, sourceType);
                    NavControllerUtils.navigateByDirectionChecked(NavHostFragment.findNavController(ArtistListFragment2.this),
                            directions, R.id.LocalHomeFragment);
                }
            }
        });
        setupRefreshLayout();

    }

    @Override
    public ArtistListPresenter createPresenter() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[326] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2615);
            if (proxyResult.isSupported) {
                return (ArtistListPresenter) proxyResult.result;
            }
        }
        return new ArtistListPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[320] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2561).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read here, before onViewCreated, which branches on it; -1 is kept if the key is
            // absent.
            musicListType =
                    bundle.getInt("key_musiclist_type", -1);
        }
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * 加载歌手列表
     */
    private void loadData(boolean needRest) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[323] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(needRest, this, 2588).isSupported) {
            return;
        }
        // Must be set before the presenter call, because onListLoaded reads it when the answer
        // arrives.
        refreshing = needRest;

        // 首次加载数据需要清空页次
        if (needRest) {
            pageIndex = 0;
        }
        // After a first page that leaves more items, pageIndex is 1, so a load-more requests page
        // 1 with 30 items.
        presenter.loadArtists(musicListType,sourceKey, pageIndex, pageSize);
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[324] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2599).isSupported) {
            return;
        }
        super.onDestroyView();
        if (refreshLayout != null) {
            // Lets the refresh layout drop what it holds once the view is gone.
            refreshLayout.release();
        }
        // Undoes the registrations made in onViewCreated, so messages arriving after the view is
        // destroyed no longer call loadData; a recreated view registers again.
        MessageDispatcher.getInstance().removeListener(MessageType.MUSIC_LIST, musicEventListener);
        MessageDispatcher.getInstance().removeListener(Slots.DATA_CHANGED, loginEventListener);
    }

    private final NoOpMusicListListener musicEventListener = new NoOpMusicListListener() {
        @Override
        public void onMusicListChanged(String album, List<Music> removes, List<Music> adds) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[312] >> 7 & 1) > 0
                    && SwordProxy.proxyMoreArgs(new Object[]{album, removes, adds}, this, 2504).isSupported) {
                return;
            }
            // Reload rules by type: 16 reloads when the album equals a fixed album name, 19 when
            // both change lists are null, and 12 when the album is "download.finish". Every other
            // type ignores the message.
            switch (musicListType) {
                case 16:
                    if (album.equals("\u6211\u559c\u6b22\u542c")) {
                        loadData(true);
                    }
                    break;
                case 19:
                    if (removes == null && adds == null) {
                        loadData(true);
                    }
                    break;

                case 12:
                    if (album.equals("download.finish")) {
                        loadData(true);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private final OnDataChangedListener loginEventListener = new OnDataChangedListener() {
        @Override
        public void onDataChanged() {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null && (switches[312] >> 2 & 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 2499).isSupported) {
                return;
            }
            // Any DATA_CHANGED message restarts the list from page 0.
            loadData(true);
        }

    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[324] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2595).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        if (musicListType == 16) {
            // For type 16, a throttled cloud list sync starts before the views are built.
            MusicOperationUtil.syncCloudListThrottled();
        }

        initView(view);
        // Registration happens after initView, so a reload triggered by a message finds
        // refreshLayout and statusViewHelper already set.
        MessageDispatcher.getInstance().addTypedListener(MessageType.MUSIC_LIST, musicEventListener);
        MessageDispatcher.getInstance().addTypedListener(Slots.DATA_CHANGED, loginEventListener);
    }

    @Override
    public void onRetry() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[332] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2661).isSupported) {
            return;
        }
        // Shows loading again before a full reload from page 0.
        statusViewHelper.showLoading();
        loadData(true);
    }

    /**
     * 播放状态切换回调
     * @param isPlaying
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[333] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isPlaying, this, 2667).isSupported) {
            return;
        }
        super.onPlayingChanged(isPlaying);
        if (statusViewHelper != null) {
            // 刷新文字颜色
            statusViewHelper.refreshTextColor();
        }

        if (adapter != null) {
            // Rebinds every visible item so it reflects the new playing state.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 状态恢复回调
     */
    @Override
    public void restoreViewState(Bundle bundle) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[325] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(bundle, this, 2608).isSupported) {
            return;
        }
        super.restoreViewState(bundle);
        // 重新绑定 presenter
        presenter.attachView(this);
        // The presenter has to be reattached before this call, because loadData uses it right
        // away.
        loadData(true);
    }

    /**
     * 刷新歌手列表数据
     */
    private void showArtists(List<ArtistInfo> artists) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[331] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(artists, this, 2650).isSupported) {
            return;
        }
        if (adapter != null) {
            // The adapter receives artistList itself, not a copy made here.
            adapter.setData(artists);
        }
        if (pageCallback != null) {
            // Reports the total item count, not the size of the last page.
            pageCallback.onPageChanged(artists.size());
        }
        // An empty list shows the empty state instead of a blank grid.
        if (artists.size() > 0) {
            statusViewHelper.hideState();
        } else {
            statusViewHelper.showEmpty();
        }
    }

    /**
     * 歌手列表返回成功回调
     */
    @Override
    public void onListLoaded(KwList<ArtistInfo> quKuList) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[329] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(quKuList, this, 2633).isSupported) {
            return;
        }
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        statusViewHelper.hideState();
        List<ArtistInfo> list = quKuList.getItems();
        // A reset answer replaces the old items; a load-more answer is appended.
        if (refreshing) {
            artistList.clear();
        }
        artistList.addAll(list);
        // getCount is compared with the number of items gathered so far. For a total of 75: after
        // page 0, 30 ≠ 75 so pageIndex becomes 1; after page 1, 60 makes it 2; after page 2, 75
        // equals 75, the footer hides and pageIndex stays 2.
        if (artistList.size() == quKuList.getCount()) {
            refreshLayout.setFooterVisible(false);
        } else {
            pageIndex ++;
            refreshLayout.setFooterVisible(true);
        }
        showArtists(artistList);
    }

    /**
     * 歌手列表返回失败处理
     */
    @Override
    public void onRequestFailed(int error) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[327] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(error, this, 2621).isSupported) {
            return;
        }
        // pageIndex 0 means either no page has arrived yet or a reset just failed, so the whole
        // screen shows the error. Otherwise only the load-more stops, and the loaded items stay.
        if (pageIndex == 0) {
            refreshLayout.setRefreshing(false);
            // Code 2 shows the network error, code 3 clears the list and shows the empty state
            // through showArtists, and any other code shows the server error.
            if (error == 2) {
                statusViewHelper.showNetworkError();
            } else if (error == 3){
                artistList.clear();
                showArtists(artistList);
            } else {
                statusViewHelper.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            // showError is inherited and receives the raw error code.
            showError(error);
        }
    }
}
