/*
 * Shows the video results for a search key as a paged grid, loading pages through
 * SearchVideoPresenter and opening the MV screen when a result is tapped. onCreate reads the
 * search key and the navigation controller, and onViewCreated builds the views through initView
 * and attaches the presenter. The refresh layout's pull and load-more callbacks then call
 * loadData. Results come back through onListLoaded, which appends each page to videos and gives
 * the adapter the whole accumulated list, or through onRequestFailed, which shows an error state
 * for the first page and a toast for later pages. onDestroyView releases the adapter and refresh
 * layout and clears stateLayout and videos, so the next view is built again from scratch.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.metrics.SearchLogHelper;
import app.spacing.TopSpacingDecoration;
import app.xpm.XpmManager;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.video.Video;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.VideoAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.bean.KwMusic;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.StrongLoginUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.SearchVideoPresenter;
import cn.zenrevik.open.KwSettingsApi;

import callbacks.VideoPageCallback;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class SearchMvResultFragment extends BaseListFragment<VideoPageCallback, SearchVideoPresenter, Video> implements VideoPageCallback, StateView.OnStateRetryListener {


    private static final String TAG = "SearchMVResultFragment";
    private VideoAdapter adapter;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private StateView stateLayout;
    private RecyclerView recyclerView;

    private NavController navController;
    /**
     * All results loaded so far across pages: a refresh empties it, each loaded page is appended,
     * and onDestroyView replaces it with a new list.
     */
    private List<Video> videos = new ArrayList<>();

    /**
     * Search text read from the "key" argument in onCreate; it stays null when there are no
     * arguments and is then sent as null with every request.
     */
    private String searchKey;
    private int pageSize = 30;
    /**
     * Passed to the presenter as-is on every request and never changed in this class; the page
     * actually requested comes from getPage().
     */
    private int page = -1;

    public SearchMvResultFragment() {
        // Only the layout is set here; the views are looked up in initView.
        setContentLayoutRes(R.layout.only_recycleview);
    }

    private void initRefresh() {
        byte[] bArr = SwordSwitches.switches1;
        // Nearly every method is guarded the same way: the body runs when the switch array is null
        // or the bit is clear, otherwise only if SwordProxy reports the call as not supported.
        if (bArr == null || ((bArr[415] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3327).isSupported) {
            // The refresh indicator is started before the listener is set; initView has already
            // put the state view into loading.
            refreshLayout.startRefresh();
            refreshLayout.setScrollBar(scrollBar);
            refreshLayout.setRefreshListener(new RefreshListener() {
                @Override
                public void onRefresh() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[386] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3095).isSupported) {
                        // A pull-to-refresh passes true, which makes loadData drop the results
                        // collected so far.
                        loadData(true);
                    }
                }

                @Override
                public void onLoadMore() {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[387] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3097).isSupported) {
                        // Load-more keeps the collected results; the page requested is whatever
                        // getPage() returns at that point.
                        loadData(false);
                    }
                }
            });
        }
    }

    private void initView(View view) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[413] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(view, this, 3312).isSupported) {
            // Logs whether this is the first initialisation; the view is built only once per
            // created view.
            KwLogManager.infoPlain(TAG, "initView----------" + (stateLayout == null));
            // Returns when stateLayout is already set, so a second call on the same view adds no
            // second decoration, scroll listener or adapter; onDestroyView nulls stateLayout so
            // the next view gets built.
            if (stateLayout != null) {
                return;
            }
            stateLayout = new StateView(view, this);
            stateLayout.showLoading();
            refreshLayout = view.findViewById(R.id.refreshLayout);
            scrollBar = view.findViewById(R.id.scrollBar);
            recyclerView = view.findViewById(R.id.recycle);
            adapter = new VideoAdapter(this);
            // Example: on a phone where x720 resolves to 720 px the grid uses 3 columns, and at
            // 480 px it keeps the default 2; on a pad it is 2 either way.
            int wideSpanCount = DeviceUtil.isPad() ? 2 : 3;
            int spanCount = 2;
            // 屏幕足够宽时才使用更多列
            if (getResources().getDimensionPixelOffset(R.dimen.x720) >= 540) {
                spanCount = wideSpanCount;
            }
            KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(), spanCount, RecyclerView.VERTICAL, false);
            // The decoration gets the same span count so that its gaps line up with the grid
            // columns.
            TopSpacingDecoration spacingDecoration = new TopSpacingDecoration(spanCount, (int) getResources().getDimension(R.dimen.x15), true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(spacingDecoration);
            // The base class hook runs before the adapter is attached.
            onRecyclerViewReady(recyclerView);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[455] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{recyclerView, Integer.valueOf(newState)}, this, 3645).isSupported) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // Each scroll state change is reported to XpmManager under MV_LIST with
                        // the raw state value.
                        XpmManager.INSTANCE.reportSimple(2, "MV_LIST", newState);
                    }
                }
            });
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                    byte[] bArr = SwordSwitches.switches1;
                    if (bArr == null || ((bArr[404] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{adapter, Integer.valueOf(position)}, this, 3234).isSupported) {
                        // When tryStrongLogin returns true the tap is consumed and nothing is
                        // opened.
                        if (StrongLoginUtils.tryStrongLogin()) {
                            return;
                        }
                        KwMusic kwMusic = new KwMusic();
                        kwMusic.setType(3);
                        // The MV screen receives the whole loaded list and the tapped index, so
                        // position must index into videos, the same list last passed to the
                        // adapter.
                        kwMusic.setVideoList(videos);
                        kwMusic.setIndex(position);
                        SearchFragmentDirections.MvAction mvAction = SearchFragmentDirections.toMvFragment(kwMusic);
                        NavControllerUtils.navigateByDirectionChecked(navController, mvAction, R.id.searchFragment);
                    }
                }
            });
            initRefresh();
        }
    }

    private void showVideos(List<Video> videos) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[457] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(videos, this, 3659).isSupported) {
            // Only ever called with the whole accumulated list, so the adapter always gets every
            // page at once, not just the new page.
            adapter.setVideos(videos);
        }
    }

    @Override
    public void onRetry() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[457] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3662).isSupported) {
            // Retry shows the loading state and reloads as a refresh, which clears earlier
            // results.
            stateLayout.showLoading();
            loadData(true);
        }
    }

    /**
     * 避免由于换肤出现空页面  重新设置颜色进行刷新
     */
    @Override
    public void onPlayingChanged(boolean isDeepMode) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[457] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isDeepMode), this, 3663).isSupported) {
            super.onPlayingChanged(isDeepMode);
            if (stateLayout != null) {
                stateLayout.refreshTextColor();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onListLoaded(KwList<Video> videos) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[456] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(videos, this, 3654).isSupported) {
            super.onListLoaded(videos);
            // Both finish calls are made whether the request came from a refresh or a load-more,
            // so whichever indicator is running stops.
            stateLayout.hideState();
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            List<Video> newVideos = videos.getItems();
            // A refresh has already emptied videos in loadData, so right after a refresh this
            // holds only the first page.
            this.videos.addAll(newVideos);
            //已加载数量等于服务器返回的总数就说明到底了
            refreshLayout.setFooterVisible(this.videos.size() != videos.getCount());
            showVideos(this.videos);
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[447] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(isRefresh), this, 3580).isSupported) {
            super.loadData(isRefresh);
            // The base class step runs first, then a refresh drops earlier results before the new
            // request goes out.
            if (isRefresh) {
                videos.clear();
            }
            // The tab name is set as the source and the search entry point is reported before
            // every request, load-more included.
            KwSettingsApi.setSource(getTabName());
            SearchLogHelper.reportSearchFrom(getArguments());
            int requestPage = getPage();
            // Sends the fixed page field, the search key, the page from getPage() and pageSize;
            // the reply comes back through onListLoaded or onRequestFailed.
            presenter.searchVideos(page, searchKey, requestPage, pageSize);
        }
    }

    @Override
    public String getTabName() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[1893] >> 1) & 1) <= 0) {
            return "SearchResultMV";
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 15146);
        // Returns the fixed name unless SwordProxy takes over this call and supplies its own
        // result.
        return proxyOneArg.isSupported ? (String) proxyOneArg.result : "SearchResultMV";
    }

    @Override
    public SearchVideoPresenter createPresenter() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[449] >> 0) & 1) <= 0) {
            return new SearchVideoPresenter();
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 3593);
        // A new presenter is built unless SwordProxy takes over the call and returns one.
        return proxyOneArg.isSupported ? (SearchVideoPresenter) proxyOneArg.result : new SearchVideoPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[389] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(savedInstanceState, this, 3113).isSupported) {
            super.onCreate(savedInstanceState);
            // Looked up once here and reused by every item click.
            navController = NavHostFragment.findNavController(this);
            Bundle bundle = getArguments();
            if (bundle != null) {
                searchKey = bundle.getString("key");
            }
            KwLogManager.infoPlain(TAG, "onCreate----------");
        }
    }

    @Override
    public void onDestroy() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[410] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3281).isSupported) {
            super.onDestroy();
            KwLogManager.infoPlain(TAG, "onDestroy----------");
        }
    }

    @Override
    public void onDestroyView() {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[410] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 3284).isSupported) {
            if (recyclerView != null) {
                // The RecyclerView lets go of the adapter before the adapter and the refresh
                // layout are released.
                recyclerView.setAdapter(null);
            }
            if (refreshLayout != null) {
                refreshLayout.release();
            }
            if (adapter != null) {
                adapter.release();
            }
            // Clearing stateLayout lets initView build again on the next view. videos gets a new
            // list instead of clear(), so anything still holding the old list instance keeps its
            // contents.
            stateLayout = null;
            videos = new ArrayList<>();
            super.onDestroyView();
            KwLogManager.infoPlain(TAG, "onDestroyView----------");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[449] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3598).isSupported) {
            super.onViewCreated(view, savedInstanceState);
            KwLogManager.infoPlain(TAG, "onViewCreated----------");
            initView(view);
            // The presenter is attached after initView, so its callbacks find stateLayout,
            // refreshLayout and adapter already set.
            presenter.attachView(this);
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] bArr = SwordSwitches.switches1;
        if (bArr == null || ((bArr[456] >> 0) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(errorCode), this, 3649).isSupported) {
            // 首页失败显示错误状态，分页失败只提示
            if (getPage() == 0) {
                refreshLayout.finishRefresh(false);
                // The error code picks the state view on the first page: 2 shows the network
                // error, 3 the empty view, and any other code the server error.
                if (errorCode == 2) {
                    stateLayout.showNetworkError();
                } else if (errorCode == 3) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showServerError();
                }
            } else {
                // For later pages the results already shown stay on screen; only the load-more
                // indicator stops with failure and a toast appears.
                refreshLayout.finishLoadMore(false);
                ToastUtil.postToast("网络异常");
            }
        }
    }
}
