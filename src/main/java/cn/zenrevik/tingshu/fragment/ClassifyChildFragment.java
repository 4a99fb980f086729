/*
 * Shows one sub-category's books as a paged grid and opens a book's detail page when one is
 * tapped. onViewCreated reads the SubClassifyBean from the arguments, builds the grid, adapter and
 * refresh layout, then attaches the presenter. Pull-to-refresh, load-more and retry all go through
 * loadData, which asks the presenter for a page of pageSize books. The presenter's callbacks,
 * onListLoaded and onRequestFailed, either append to bookList or switch the StateView. Most
 * methods first test a bit in SwordSwitches.switches1; if it is set and SwordProxy reports the
 * call supported, the method returns without running its own body.
 */
package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.spacing.TopSpacingDecoration;

import callbacks.BookPageCallback;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.SubClassifyBean;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.SubClassifyBookPresenter;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.adapter.ArtistAdapter;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 子分类列表fragment
 */
public class ClassifyChildFragment extends BaseListFragment<BookPageCallback, SubClassifyBookPresenter, BookBean> implements BookPageCallback, StateView.OnStateRetryListener {
    /**
     * Argument key under which onViewCreated reads the serialized SubClassifyBean for the page.
     */
    public static final String SUB_CLASSIFY_KEY = "subClassifyBean";
    private static final String TAG = "TingShuClassifyListChildDetailFragment";
    /**
     * Holds every book loaded since the last refresh: loadData(true) clears it, onListLoaded
     * appends each page, and the adapter always receives the whole list.
     */
    private List<BookBean> bookList = new ArrayList<>();
    private NavController navController;
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;
    private StateView statusView;
    private CommonRefreshLayout refreshLayout;
    private SubClassifyBean subClassify;

    /**
     * Page size sent to the presenter, and also the threshold for more pages: a returned page of,
     * say, 10 books out of 24 hides the load-more footer.
     */
    private int pageSize = 24;

    private CommonScrollBar scrollBar;

    /**
     * The layout must contain the recycle, refreshLayout and scrollBar ids that onViewCreated
     * looks up.
     */
    public ClassifyChildFragment() {
        setContentLayoutRes(R.layout.only_recycleview);
    }

    /**
     * Needs refreshLayout and scrollBar already found, which is why onViewCreated calls it only
     * after the view lookups; pull-to-refresh maps to loadData(true) and load-more to
     * loadData(false).
     */
    private void initRefreshLayout() {
        // When this bit of the shared switch table is set and SwordProxy reports the call
        // supported, the proxy takes over and the normal body is skipped.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[853] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6831).isSupported) {
            return;
        }
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[846] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6776).isSupported) {
                    return;
                }
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[847] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6779).isSupported) {
                    return;
                }
                loadData(false);
            }
        });
    }

    /**
     * Called by the StateView built in onViewCreated with this fragment as its retry listener; it
     * reloads from the first page, so any loaded books are dropped.
     */
    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[856] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6852).isSupported) {
            return;
        }
        statusView.showLoading();
        loadData(true);
    }

    /**
     * Redraws every grid item after the base class handles the playback change; adapter is null
     * until onViewCreated has run.
     */
    @Override
    public void onPlayingChanged(boolean isPlaying) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[856] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(isPlaying, this, 6855).isSupported) {
            return;
        }
        super.onPlayingChanged(isPlaying);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing, because the loading state is already shown by onViewCreated and onRetry.
     */
    @Override
    public void onRequestStart() {

    }


    @Override
    public void restoreViewState(Bundle biz) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[852] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(biz, this, 6822).isSupported) {
            return;
        }
        super.restoreViewState(biz);
    }

    /**
     * Appends a loaded page to the accumulated list and redraws the grid. An empty or null result
     * stops load-more, and shows the empty state only when no books have been loaded.
     */
    @Override
    public void onListLoaded(KwList<BookBean> list) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[854] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(list, this, 6839).isSupported) {
            return;
        }
        super.onListLoaded(list);
        // A non-empty page hides any state view and is appended to bookList, so setData below
        // always gets page one onward, not only the newest page.
        if (list != null && list.size() > 0) {
            statusView.hideState();
            refreshLayout.setLoadingMore(true);
            refreshLayout.setRefreshing(true);
            List<BookBean> newList = list.getItems();
            bookList.addAll(newList);
            // A short page is taken as the last one, so the footer is hidden; a full page keeps it
            // visible for another load-more.
            if (list.size() < pageSize) {
                refreshLayout.setFooterVisible(false);
            } else {
                refreshLayout.setFooterVisible(true);
            }
            adapter.setData(bookList);
        } else {
            refreshLayout.setLoadingMore(true);
            if (bookList.isEmpty()) {
                statusView.showEmpty();
            }
        }
    }

    /**
     * The page index is read from getPage() after super.loadData(isRefresh), so it is whatever the
     * base class holds at that point.
     */
    @Override
    public void loadData(boolean isRefresh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[854] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(isRefresh, this, 6835).isSupported) {
            return;
        }
        super.loadData(isRefresh);
        int nextPage = getPage(); //分页
        if (isRefresh) {
            // Clearing before the request means the first page of a refresh replaces the old books
            // instead of being appended to them.
            bookList.clear();
        }
        // The answer comes back through onListLoaded or onRequestFailed.
        presenter.loadSubClassifyBooks(subClassify, nextPage, pageSize);
    }

    /**
     * Builds the presenter that loadData and onViewCreated use; when the guard applies, the
     * proxy's result is cast and returned instead.
     */
    @Override
    public SubClassifyBookPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[852] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6820);
            if (result.isSupported) {
                return (SubClassifyBookPresenter) result.result;
            }
        }
        SubClassifyBookPresenter presenter = new SubClassifyBookPresenter();
        return presenter;
    }


    /**
     * 初始化
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[850] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 6806).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Looked up once per fragment and reused by every item click to open the detail page.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[850] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6808).isSupported) {
            return;
        }
        // The null check covers destruction before onViewCreated has found the refresh layout.
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[851] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(outState, this, 6811).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[853] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 6826).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, subClassify keeps its previous value.
        if (getArguments() != null) {
            subClassify = (SubClassifyBean) getArguments().getSerializable(SUB_CLASSIFY_KEY);
        }

        // A new StateView is made for each created view, with this fragment handling retries, and
        // it starts in the loading state.
        statusView = new StateView(view, this);
        statusView.showLoading();

        // Lookups and grid setup run only while recyclerView is null, so the layout manager and
        // spacing decoration are added once per fragment instance.
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.recycle);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            scrollBar = view.findViewById(R.id.scrollBar);
            // The column count follows screen width: 3 on narrow screens and 4 otherwise. The
            // decoration gets the same count, so spacing lines up with the columns.
            KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), DeviceUtil.isNarrowScreen() ? 3 : 4,
                    GridLayoutManager.VERTICAL, false);
            TopSpacingDecoration decoration = new TopSpacingDecoration(!DeviceUtil.isNarrowScreen() ? 4 : 3,
                    (int) getResources().getDimension(R.dimen.x29), true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(decoration);
        }

        // A fresh adapter is set on every view creation; onListLoaded later fills it with
        // bookList.
        adapter = new ArtistAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[853] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 6828).isSupported) {
                    return;
                }
                BookBean book = (BookBean) adapter.getItem(position);
                String pageName = SourceType.makeNoEmptyStr(book.mName);
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(pageName);
                Bundle bundle = BaseFragment.createArguments(pageName, sourceType);
                bundle.putParcelable("bookBean", book);
                NavControllerUtils.navigateByIdWithArgs(navController,
                        R.id.action_tingShuClassifyFragment_to_tingShuAlbumDetailFragment,
                        bundle,
                        R.id.tingShuClassifyFragment);
                LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
            }
        });
        // Runs last, because results from the refresh listener and the presenter flow into the
        // views and adapter set up above.
        initRefreshLayout();
        presenter.attachView(this);
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[851] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 6814).isSupported) {
            return;
        }
        super.onViewStateRestored(savedInstanceState);
        // Logs the instance hash together with the sub-category's class name and id.
        KwLogManager.infoPlain(TAG, hashCode() + " onViewStateRestored" + subClassify.className + subClassify.id);
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[855] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 6847).isSupported) {
            return;
        }
        // A failure on page 0 replaces the grid with a state view: code 2 shows the network error,
        // 3 the empty state, and any other code the server error. Later pages keep their books,
        // stop load-more and show a toast.
        if (getPage() == 0) {
            refreshLayout.setRefreshing(false);
            if (errorCode == 2) {
                statusView.showNetworkError();
            } else if (errorCode == 3) {
                statusView.showEmpty();
            } else {
                statusView.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("网络异常");
        }
    }

    @Override
    public void onPageHidden() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[857] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6864).isSupported) {
            return;
        }
        super.onPageHidden();
        KwLogManager.infoPlain(TAG, getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        // After logging, focus moves to the root view whenever one exists.
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void onPageShown() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[857] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6858).isSupported) {
            return;
        }
        super.onPageShown();
    }
}
