/*
 * Shows the user's collected books as a paged grid and reloads it whenever collections change.
 * restoreViewState registers for collect-change messages, attaches the presenter and asks for page
 * 0. Results come back through onBookClassifyLoaded, which appends the page to books and pushes
 * the whole list to the adapter, or through onRequestFailed, which either picks an error state for
 * a first page or rolls the page counter back for a later one. Pull-to-refresh, retry and every
 * collect change restart from page 0, while load-more asks for the next page. Most methods first
 * check SwordSwitches and return early when SwordProxy reports the call as supported.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.quku.BaseQukuItem;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.ui.adapter.AlbumAdapter2;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.base2.MessageCallback;
import app.base2.MessageDispatcher;
import app.slots.Slots;
import app.xpm.XpmManager;
import cn.zenrevik.mvp.presenter.SubscribedBooksPresenter;
import callbacks.BookClassifyCallback;
import app.spacing.TopSpacingDecoration;
import observer.ItemCheckListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 合辑收藏
 *
 */
public class BookCollectionFragment extends BaseMvpFragment<BookClassifyCallback, SubscribedBooksPresenter> implements BookClassifyCallback, StateView.OnStateRetryListener {

    private RecyclerView recyclerView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private AlbumAdapter2 bookAdapter; //一层合辑列表的数据适配器
    /**
     * Holds every page received since the last reload. Only loadData(true) clears it, so the
     * adapter is always given the full list so far, not just the latest page.
     */
    private List<BookBean> books = new ArrayList<>();
    private StateView statusView;
    /**
     * Read from the key_musiclist_type argument in onCreate. It stays -1 when there are no
     * arguments or the key is absent, and it is sent unchanged with every request.
     */
    private int musicListType = -1;
    private String listId;

    /**
     * Zero-based index of the last page requested. loadData moves it before each request and
     * onRequestFailed undoes a failed load-more. For example, if page 1 is loaded and the
     * load-more for page 2 fails, page drops back to 1, so the next load-more asks for page 2
     * again.
     */
    private int page = 0;
    private int pageSize = 30;

    public BookCollectionFragment() {
        super();
        // The layout must contain the refreshLayout, scrollBar and recycle views that initViews
        // looks up.
        setContentLayoutRes(R.layout.local_only_recycleview);
    }

    /**
     * Links the scroll bar to the refresh layout and routes its gestures: a pull calls
     * loadData(true) and reaching the end calls loadData(false).
     */
    private void setupRefresh() {
        byte[] switches1 = SwordSwitches.switches1;
        // When this switch bit is set and the proxy reports the call as supported, the method ends
        // here and none of the setup below runs.
        if (switches1 != null && (switches1[294] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2359).isSupported) {
            return;
        }
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[281] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 2254).isSupported) {
                    return;
                }
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[282] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 2257).isSupported) {
                    return;
                }
                loadData(false);
            }
        });
    }

    private void initViews(View root) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[292] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(root, this, 2340).isSupported) {
            return;
        }
        // statusView is created first and set to loading, because onRetry and the request
        // callbacks all use it.
        statusView = new StateView(root, this);
        statusView.showLoading();
        refreshLayout = root.findViewById(R.id.refreshLayout);
        scrollBar = root.findViewById(R.id.scrollBar);
        recyclerView = root.findViewById(R.id.recycle);
        bookAdapter = new AlbumAdapter2(this);
        // Portrait uses 3 columns and landscape uses 6. The same count goes to the spacing
        // decoration so its per-column gaps match the grid.
        int spanCount = DeviceUtil.isPortrait() ? 3 : 6;
        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        TopSpacingDecoration decoration = new TopSpacingDecoration(spanCount, (int) getResources().getDimension(R.dimen.x10), true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(bookAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[281] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 2252).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll-state changes are forwarded only when a pageListener is set, and every
                // change is also reported together with its new state.
                if (pageListener != null) {
                    pageListener.onPageChanged(newState);
                }

                XpmManager.INSTANCE.reportSimple(2, "CHANGTING_COLLECT", newState);
            }
        });
        bookAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[281] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 2256).isSupported) {
                    return;
                }
                BookBean item = (BookBean) adapter.getItem(position);
                // The book name, made non-empty by SourceType, is used twice: as the key of the
                // new fragment's arguments and as the last node appended to this fragment's source
                // path.
                String targetKey = SourceType.makeNoEmptyStr(item.mName);
                Bundle arguments = BaseFragment.createArguments(targetKey,
                        SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(targetKey));
                arguments.putParcelable("bookBean", item);

                // Navigation is checked against MyCollectionFragment and passes the clicked
                // BookBean under the bookBean key to the album detail screen.
                NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(root),
                        R.id.action_collect_to_tsAlbumDetailFragment,
                        arguments,
                        R.id.MyCollectionFragment);

            }
        });
        setupRefresh();
    }

    /**
     * Any collect change, whatever its item or flag, triggers a full reload from page 0. The same
     * instance is given to add and remove, so unregistering in onDestroy matches the registration.
     */
    private MessageCallback collectChangeListener = (ItemCheckListener) (item, bu) -> onCollectChanged(item, bu);

    private void onCollectChanged(BaseQukuItem item, boolean bu) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[301] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{item, bu}, this, 2411).isSupported) {
            return;
        }
        loadData(true);
    }


    /**
     * reload=true restarts at page 0 and empties books before the request, so a refresh replaces
     * the list instead of appending to it. reload=false only advances the page and keeps the books
     * already shown.
     */
    private void loadData(boolean reload) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[295] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(reload, this, 2366).isSupported) {
            return;
        }
        if (reload) {
            this.page = 0;
            this.books.clear();
        } else {
            this.page++;
        }
        // The answer arrives later through onBookClassifyLoaded or onRequestFailed. Both read page
        // to tell a first load apart from a load-more.
        presenter.loadSubscribedBooks(musicListType, listId, page, pageSize);
    }

    private void updateListData() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[299] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2393).isSupported) {
            return;
        }
        // Returns before initViews has created the adapter.
        if (bookAdapter == null) {
            return;
        }
        bookAdapter.setData(books);
        // Reports the total count, not the size of the last page: after two full pages of 30 this
        // is 60.
        if (pageCallback != null) {
            pageCallback.onPageChanged(books.size());
        }
    }

    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[299] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2399).isSupported) {
            return;
        }
        // Shows loading again and restarts from page 0, discarding everything already in books.
        statusView.showLoading();
        loadData(true);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void restoreViewState(Bundle saveInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[291] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(saveInstanceState, this, 2333).isSupported) {
            return;
        }
        super.restoreViewState(saveInstanceState);
        // Registration, presenter attachment and the first load happen together here. The first
        // load's callbacks use statusView and refreshLayout, which initViews creates.
        MessageDispatcher.getInstance().addTypedListener(Slots.collectChange, collectChangeListener);
        presenter.attachView(this);
        loadData(true);
    }

    @Override
    public void onBookClassifyLoaded(List<BookBean> targetBooks) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[298] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(targetBooks, this, 2385).isSupported) {
            return;
        }
        // Clears the loading or error state and hides the footer, then appends the new page to
        // books before handing the full list to the adapter.
        statusView.hideState();
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        refreshLayout.setFooterVisible(false);
        books.addAll(targetBooks);
        updateListData();
    }

    @Override
    public SubscribedBooksPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        // If the proxy supplies a presenter, that presenter is used as it is; otherwise a new
        // SubscribedBooksPresenter is built.
        if (switches1 != null && (switches1[288] >> 0 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 2305);
            if (result.isSupported) {
                return (SubscribedBooksPresenter) result.result;
            }
        }
        return new SubscribedBooksPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[288] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 2312).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            musicListType = arguments.getInt("key_musiclist_type", -1);
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[290] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 2321).isSupported) {
            return;
        }
        super.onDestroy();
        // refreshLayout is still null if the view was never created, so release is guarded. The
        // listener is removed here to pair with its registration in restoreViewState.
        if (refreshLayout != null) {
            refreshLayout.release();
        }
        MessageDispatcher.getInstance().removeTypedListener(Slots.collectChange, collectChangeListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[290] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 2326).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[296] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 2375).isSupported) {
            return;
        }
        // page 0 means the first page or a reload failed, so the whole screen shows an error
        // state. Any other page means only a load-more failed.
        if (page == 0) {
            //加载出错
            refreshLayout.setRefreshing(false);
            // Code 2 shows the network error without touching the list. Code 3 and every other
            // code first push the current books (emptied by the reload) to the adapter, then show
            // the empty or server-error state.
            if (errorCode == 2) {
                //网络错误
                statusView.showNetworkError();
            } else if (errorCode == 3) {
                updateListData();
                statusView.showEmpty();
            } else {
                //其它错误
                updateListData();
                statusView.showServerError();
            }
        } else {
            // Stops the load-more indicator and rolls page back so the next load-more retries the
            // same page. The list already shown stays in place.
            refreshLayout.setLoadingMore(false);
            page--;
            ToastUtil.postToast("网络异常");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[300] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(isVisibleToUser, this, 2405).isSupported) {
            return;
        }
        // Each visibility change rebinds all items through notifyDataSetChanged, once the adapter
        // exists.
        super.setUserVisibleHint(isVisibleToUser);
        if (bookAdapter != null) {
            bookAdapter.notifyDataSetChanged();
        }
    }

}
