/*
 * Shows a paged grid of song lists, either search results (mType -1, the default) or the type-16
 * list that also syncs cloud lists and follows collect-changed messages. onCreate reads the type
 * from the arguments and subscribes to those messages, and onDestroy unsubscribes. onViewCreated
 * builds the views, and the refresh layout's listener calls loadData. The presenter answers
 * through onListLoaded or onRequestFailed. mList is the shared state: loadData(true) clears it,
 * onListLoaded appends to it, favorite events add or remove entries, and refreshUi pushes it to
 * the adapter and picks the empty or content state.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.SongListPageCallback;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.SongListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.MusicOperationUtil;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.FavoriteSongListPresenter;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import observer.ItemCheckListener;
import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.slots.Slots;
import app.spacing.TopSpacingDecoration;
import app.xpm.XpmManager;

public class SongListFragment extends BaseMvpFragment<SongListPageCallback, FavoriteSongListPresenter> implements SongListPageCallback, StateView.OnStateRetryListener {
    private StateView mStateHelper;
    private MessageCallback mFavoriteListener;
    private RecyclerView mRecycle;
    private SongListAdapter mAdapter;
    private List<SongListInfo> mList = new ArrayList<>();
    private CommonRefreshLayout mRefreshLayout;
    private CommonScrollBar mScrollBar;
    /**
     * -1 selects search mode. Any other value opens details from MyCollectionFragment, and only 16
     * syncs cloud lists and mirrors favorite changes.
     */
    private int mType = -1;
    private String mKw;
    /**
     * Zero-based page to request next. It resets on a full reload and advances only while fewer
     * than the reported total are loaded. It also tells onRequestFailed whether the first page
     * failed.
     */
    private int mPageIndex = 0;
    private int mPageSize = 30;

    {
        // The lambda is cast to ItemCheckListener so it can be stored as a MessageCallback. This
        // one instance is registered in onCreate and removed in onDestroy, so both calls must use
        // this same field.
        mFavoriteListener = (ItemCheckListener) (item, checked) -> this.onFavoriteChanged(item, checked);
        setContentLayoutRes(R.layout.local_only_recycleview);
    }

    /**
     * Adds the item only if no entry already has its id, so a repeated collect event cannot
     * duplicate a card. The cast relies on onFavoriteChanged having checked the type.
     */
    private void addSongItem(BaseQukuItem songInfo) {
        boolean bHas = false;
        for (SongListInfo songListInfo : mList) {
            if (songListInfo.getId() == songInfo.getId()) {
                bHas = true;
                break;
            }
        }
        if (!bHas) {
            mList.add((SongListInfo) songInfo);
            refreshUi();
        }
    }

    private void setupRefresh() {
        mRefreshLayout.startRefresh();
        mRefreshLayout.setScrollBar(mScrollBar);
        // Pull-to-refresh reloads from page 0, while load-more keeps the loaded items and asks for
        // mPageIndex.
        mRefreshLayout.setRefreshListener(new RefreshListener() {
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
     * Removes every entry with a matching id, then refreshes even when nothing matched.
     */
    private void removeSongItem(BaseQukuItem songInfo) {
        Iterator<SongListInfo> iterator = mList.iterator();
        while (iterator.hasNext()) {
            SongListInfo songListInfo = iterator.next();
            if (songListInfo.getId() == songInfo.getId()) {
                iterator.remove();
            }
        }
        refreshUi();
    }

    private void initViews(View view) {
        mStateHelper = new StateView(view, this);
        mStateHelper.showLoading();
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mScrollBar = view.findViewById(R.id.scrollBar);
        mRecycle = view.findViewById(R.id.recycle);
        mAdapter = new SongListAdapter(this);
        // Portrait uses 3 columns and landscape 6. The same count goes to the spacing decoration
        // so that only the top row gets its offset.
        int spanCount = 3;
        if (!DeviceUtil.isVerticalScreen()) {
            spanCount = 6;
        }
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
        TopSpacingDecoration decoration = new TopSpacingDecoration(spanCount, (int) getResources().getDimension(R.dimen.x9), true);
        mRecycle.setLayoutManager(layoutManager);
        mRecycle.addItemDecoration(decoration);
        onRecyclerViewReady(mRecycle);
        mRecycle.setAdapter(mAdapter);
        mRecycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }
                XpmManager.INSTANCE.reportSimple(2, "SONGLIST", newState);
            }
        });
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                SongListInfo songListInfo = (SongListInfo) adapter.getItem(position);
                String name = SourceType.makeNoEmptyStr(songListInfo.getName());
                // The source path is this fragment's root source type with the list name appended.
                // makeNoEmptyStr is used for the name, so the child segment comes from
                // makeNoEmptyStr's result even when getName() returns an empty value.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name);
                NavDirections directions;
                // The checked navigation needs the fragment the action belongs to: searchFragment
                // in search mode, MyCollectionFragment for any other type.
                int destinationId = R.id.searchFragment;

                if (mType == -1) {
                    directions = SearchFragmentDirections.toSongListDetailFragment(songListInfo, name, sourceType);
                } else {
                    destinationId = R.id.MyCollectionFragment;
                    directions = MyCollectionFragmentDirections.actionToSongListDetailFragment(songListInfo, name, sourceType);
                }
                NavController navController = Navigation.findNavController(view);
                NavControllerUtils.navigateByDirectionChecked(navController, directions, destinationId);
            }
        });
        setupRefresh();
    }

    @Override
    public FavoriteSongListPresenter createPresenter() {
        return new FavoriteSongListPresenter();
    }

    /**
     * Only the type-16 list mirrors collect changes, and items that are not SongListInfo are
     * ignored.
     */
    private void onFavoriteChanged(BaseQukuItem item, boolean checked) {
        if (item instanceof SongListInfo) {
            if (mType == 16) {
                if (checked) {
                    addSongItem(item);
                } else {
                    removeSongItem(item);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageDispatcher.getInstance().addTypedListener(Slots.COLLECT_CHANGED, mFavoriteListener);
        Bundle b = getArguments();
        if (b != null) {
            // Without the argument the type stays -1, so the fragment runs in search mode.
            mType = b.getInt("key_musiclist_type", -1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout only exists if initViews ran, hence the null check.
        if (mRefreshLayout != null) {
            mRefreshLayout.release();
        }
        MessageDispatcher.getInstance().removeTypedListener(Slots.COLLECT_CHANGED, mFavoriteListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the throttled cloud sync before the views and the first load are set up.
        if (mType == 16) {
            MusicOperationUtil.syncCloudListThrottled();
        }
        initViews(view);
    }

    @Override
    public void onRetry() {
        // Retry shows the loading state again and reloads from the first page with a fresh page
        // log.
        mStateHelper.showLoading();
        startPageLog();
        loadData(true);
    }

    @Override
    public void onPlayingChanged(boolean visibility) {
        super.onPlayingChanged(visibility);
        if (mStateHelper != null) {
            mStateHelper.refreshTextColor();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        // The view is reattached before loading because the presenter reports results back into
        // this fragment.
        presenter.attachView(this);
        loadData(true);
    }

    @Override
    public void onRequestStart() {
    }

    /**
     * With 30 per page and a total of 75: the first load gives 30 items and page 1, the next gives
     * 60 and page 2, and the third reaches 75, so the footer hides and the page stays 2.
     */
    private void loadData(boolean init) {
        if (init) {
            mPageIndex = 0;
            mList.clear();
        }
        presenter.loadSongLists(mType, mKw, mPageIndex, mPageSize);
    }

    @Override
    public void onRequestFailed(int code) {
        // A first-page failure replaces the grid with a state view. Code 2 shows a network error,
        // 3 shows the empty state, 6 only posts the logout toast, and any other code shows a
        // server error. A later-page failure keeps the loaded items and only ends load-more.
        if (mPageIndex == 0) {
            mRefreshLayout.setRefreshing(false);
            if (code == 2) {
                mStateHelper.showNetworkError();
            } else if (code == 3) {
                mStateHelper.showEmpty();
            } else if (code == 6) {
                ToastUtil.postToast(getString(R.string.logout));
            } else {
                mStateHelper.showServerError();
            }
        } else {
            mRefreshLayout.setLoadingMore(false);
            showError(code);
        }
    }

    @Override
    public void onListLoaded(KwList<SongListInfo> info) {
        mStateHelper.hideState();
        mRefreshLayout.setLoadingMore(true);
        mRefreshLayout.setRefreshing(true);
        List<SongListInfo> albums = info.getItems();
        mList.addAll(albums);
        // The footer stays visible, and the page advances, only while the loaded size differs from
        // the server's total.
        if (mList.size() == info.getCount()) {
            mRefreshLayout.setFooterVisible(false);
        } else {
            mPageIndex++;
            mRefreshLayout.setFooterVisible(true);
        }
        refreshUi();
        // The page log name follows the mode: search or favorite song lists.
        sendPageLog(mType == -1 ? "SEARCH_SONGLIST" : "MINE_FAVORITE_SONGLIST");
    }

    private void refreshUi() {
        // The adapter is null until initViews runs. Favorite events arriving earlier only update
        // mList, and the first refreshUi later shows them.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setData(mList);
        if (pageCallback != null) {
            pageCallback.onPageChanged(mList.size());
        }
        // An empty list shows the empty state. This also covers removing the last favorite.
        if (mList.size() <= 0) {
            mStateHelper.showEmpty();
        } else {
            mStateHelper.hideState();
        }
    }
}
