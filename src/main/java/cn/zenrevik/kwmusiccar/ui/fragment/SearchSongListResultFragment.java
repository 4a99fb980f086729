/*
 * Shows song-list results for a search term, or a collection list when listType is not -1, in a
 * paged grid backed by FavoriteSongListPresenter. onCreate reads the "key" argument, and
 * onViewCreated builds the views once and attaches the presenter. Pull-to-refresh and load-more
 * call loadData, which asks the presenter for a page of pageSize items. The presenter answers
 * through onListLoaded or onRequestFailed. Loaded pages build up in songList, and refreshListState
 * pushes that list to the adapter, the page callback and the state view.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.AlbumAdapter4;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.FavoriteSongListPresenter;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import app.metrics.SearchLogHelper;
import app.xpm.XpmManager;
import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.slots.Slots;
import callbacks.SongListPageCallback;
import app.spacing.TopSpacingDecoration;
import observer.ItemCheckListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// 歌单列表
public class SearchSongListResultFragment extends BaseListFragment<SongListPageCallback, FavoriteSongListPresenter, SongListInfo> implements SongListPageCallback, StateView.OnStateRetryListener {
    private static final String TAG = "SearchSongListResultFragment";
    /**
     * Number of items requested per page; passed unchanged to the presenter on every load.
     */
    private int pageSize = 30;
    private String searchKey;

    private StateView stateView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private RecyclerView recyclerView;
    private AlbumAdapter4 adapter;
    /**
     * -1 selects the search flow for navigation and the "SEARCH_SONGLIST" page log; any other
     * value selects the collection flow and "MINE_FAVORITE_SONGLIST".
     */
    private int listType = -1;
    /**
     * Every page loaded so far, plus items added by check events; this list is handed to the
     * adapter.
     */
    private List<SongListInfo> songList = new ArrayList<>();

    /**
     * Typed as ItemCheckListener so the dispatcher delivers item and checked values; this same
     * instance must be passed to removeListener.
     */
    private MessageCallback listener = (ItemCheckListener) (baseItem, checked) -> onItemCheckChanged(baseItem, checked);

    public SearchSongListResultFragment() {
        setContentLayoutRes(R.layout.only_recycleview);
    }

    @Override
    public void onDestroyView() {
        // Releases the refresh layout and adapter and unregisters the check listener added in
        // restoreViewState. Nulling stateView lets initViews rebuild everything on the next view
        // creation.
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        MessageDispatcher.getInstance().removeListener(Slots.ITEM_CHECK, listener);
        if (adapter != null) {
            adapter.release();
        }
        stateView = null;
        // Replaced with a fresh list, not cleared, so the next view starts with no items.
        songList = new ArrayList<>();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        presenter.attachView(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            searchKey = bundle.getString("key");
        }
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        // The ITEM_CHECK listener is registered here and removed in onDestroyView, so the two
        // calls must stay paired.
        super.restoreViewState(bundle);
        startPageLog();
        MessageDispatcher.getInstance().addTypedListener(Slots.ITEM_CHECK, listener);
    }

    private void initViews(View view) {
        // Guard against building the views twice; it resets only when onDestroyView nulls
        // stateView.
        if (stateView != null) {
            return;
        }
        stateView = new StateView(view, this);
        stateView.showLoading();

        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle);

        adapter = new AlbumAdapter4(this);
        // Three columns when DeviceUtil.isVerticalScreen() is true, otherwise four; the spacing
        // decoration uses the same count so the top row lines up.
        int numColumns = DeviceUtil.isVerticalScreen() ? 3 : 4;
        RecyclerView.LayoutManager layoutManger = new KwGridLayoutManager(getContext(), numColumns, 1, false);

        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(numColumns, (int) getResources().getDimension(R.dimen.x13), true);

        recyclerView.setLayoutManager(layoutManger);
        recyclerView.addItemDecoration(topSpacingDecoration);
        onRecyclerViewReady(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Forwards each scroll state to pageListener if one is set, then reports it under
                // "SONGLIST".
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }
                XpmManager.INSTANCE.reportSimple(2, "SONGLIST", newState);
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                SongListInfo songListInfo = (SongListInfo) adapter.getItem(position);
                NavDirections navDirections;
                int resId = R.id.searchFragment;
                // The list name becomes the child of this fragment's source path and is also
                // passed as the detail page name.
                String sourceName = SourceType.makeNoEmptyStr(songListInfo.getName());
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(sourceName);
                // Search results navigate with the search graph's action from searchFragment; any
                // other listType uses the collection graph's action and destination id.
                if (listType == -1) {
                    navDirections = SearchFragmentDirections.toSongListDetailFragment(songListInfo, sourceName, sourceType);
                } else {
                    resId = R.id.MyCollectionFragment;
                    navDirections = MyCollectionFragmentDirections.actionToSongListDetailFragment(songListInfo, sourceName, sourceType);
                }
                try {
                    NavControllerUtils.navigateByDirectionChecked(Navigation.findNavController(view), navDirections, resId);
                } catch (Exception e) {
                    // navigation failures are ignored
                }
            }
        });
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        // Starts a refresh at once, which leads to the first loadData(true) through the listener
        // set below.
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

    private void onItemCheckChanged(BaseQukuItem baseQukuItem, boolean checked) {
        if (baseQukuItem instanceof SongListInfo) {
            // only list type 16 follows check changes
            if (listType == 16) {
                if (checked) {
                    addSongListItem(baseQukuItem);
                } else {
                    removeSongListItem(baseQukuItem);
                }
            }
        }
    }

    private void addSongListItem(BaseQukuItem baseQukuItem) {
        boolean exist = false;
        // Items match by id, so checking an already listed song list again adds nothing and causes
        // no refresh.
        for (SongListInfo songListInfo : songList) {
            if (songListInfo.getId() == baseQukuItem.getId()) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            songList.add((SongListInfo) baseQukuItem);
            refreshListState();
        }
    }

    private void removeSongListItem(BaseQukuItem baseQukuItem) {
        // Removes every entry with the same id, and the list is refreshed even when nothing
        // matched.
        for (Iterator<SongListInfo> it = songList.iterator(); it.hasNext(); ) {
            SongListInfo itemTemp = it.next();
            if (itemTemp.getId() == baseQukuItem.getId()) {
                it.remove();
            }
        }

        refreshListState();
    }

    private void refreshListState() {
        // With no adapter only a log line is written. Otherwise an empty list shows the empty
        // state and any other size hides it.
        if (adapter != null) {
            adapter.setSongLists(songList);
            if (pageCallback != null) {
                pageCallback.onPageChanged(songList.size());
            }
            if (songList.size() <= 0) {
                stateView.showEmpty();
            } else {
                stateView.hideState();
            }
        } else {
            KwLogManager.infoPlain(TAG, " upDataView adapter is null");
        }
    }

    @Override
    public void loadData(boolean refresh) {
        super.loadData(refresh);
        // The page index is read after the base class's loadData has run.
        int pageIndex = getPage();

        if (refresh) {
            // A refresh empties the list first so the new first page replaces, rather than
            // extends, the old items.
            songList.clear();
        }
        // 设置来源
        KwSettingsApi.setSource(getPageName());
        SearchLogHelper.reportSearchFrom(getArguments());
        presenter.loadSongLists(listType, searchKey, pageIndex, pageSize);
    }

    @Override
    public FavoriteSongListPresenter createPresenter() {
        return new FavoriteSongListPresenter();
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onListLoaded(KwList<SongListInfo> data) {
        super.onListLoaded(data);
        stateView.hideState();
        // Ends both the pull-refresh and load-more indicators before the new items are merged.
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);

        List<SongListInfo> newDatas = data.getItems();
        songList.addAll(newDatas);
        // The footer hides once the local count equals the server's total. For example, 30 loaded
        // of 30 hides it, while 30 of 75 keeps it for load-more.
        if (songList.size() == data.getCount()) {
            refreshLayout.setFooterVisible(false);
        } else {
            refreshLayout.setFooterVisible(true);
        }
        refreshListState();
        sendPageLog(listType == -1 ? "SEARCH_SONGLIST" : "MINE_FAVORITE_SONGLIST");
    }

    @Override
    public String getPageName() {
        return "SearchResultList";
    }

    @Override
    public void onRequestFailed(int errorCode) {
        // A failure on page 0 replaces the whole screen: code 2 shows the network error, code 3
        // the empty state, and any other code the server error. Later pages only stop load-more
        // and post a toast.
        if (getPage() == 0) {
            refreshLayout.setRefreshing(false);
            if (errorCode == 2) {
                stateView.showNetworkError();
            } else if (errorCode == 3) {
                stateView.showEmpty();
            } else {
                stateView.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("网络异常");
        }
    }

    @Override
    public void onPlayingChanged(boolean visible) {
        super.onPlayingChanged(visible);
        if (stateView != null) {
            stateView.refreshTextColor();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRetry() {
        // Shows loading again and reloads with refresh, so the list restarts from empty.
        stateView.showLoading();
        startPageLog();
        loadData(true);
    }
}
