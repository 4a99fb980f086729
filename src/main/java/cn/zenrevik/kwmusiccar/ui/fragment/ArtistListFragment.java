package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.quku.ArtistInfo;
import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.ArtistAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.ArtistListPresenter2;
import cn.zenrevik.statistics.SourceType;

import app.xpm.XpmManager;
import callbacks.ArtistListCallback;
import util.StringDecoder;
import app.spacing.TopSpacingDecoration;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class ArtistListFragment extends BaseListFragment<ArtistListCallback, ArtistListPresenter2, ArtistInfo>
        implements ArtistListCallback, StateView.OnStateRetryListener {
    private RecyclerView recyclerView;
    private ArtistAdapter adapter;
    private List<ArtistInfo> artists = new ArrayList<>();

    private NavController navController;
    private StateView statusView;
    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private int pageSize = 24;

    private int categoryId;
    private String listIndex;
    
    public ArtistListFragment() {
        StringDecoder.decode("", "");
        setContentLayoutRes(R.layout.only_recycleview);
    }

    private void setupRefresh() {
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

    private ArtistAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onRetry() {
        statusView.showLoading();
        loadData(true);
    }

    @Override
    public void onPlayingChanged(boolean isDark) {
        super.onPlayingChanged(isDark);
        if (statusView != null) {
            statusView.refreshTextColor();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void restoreViewState(Bundle bundle) {
        super.restoreViewState(bundle);
        presenter.attachView(this);
    }

    @Override
    public void onListLoaded(KwList<ArtistInfo> result) {
        super.onListLoaded(result);
        statusView.hideState();
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        List<ArtistInfo> list = result.getItems();
        artists.addAll(list);
        if (artists.size() == result.getCount()) {
            refreshLayout.setFooterVisible(false);
        } else {
            refreshLayout.setFooterVisible(true);
        }
        adapter.setArtists(artists);
    }

    @Override
    public void loadData(boolean isFrash) {
        super.loadData(isFrash);
        int page = getPage();
        if (isFrash) {
            artists.clear();
        }
        presenter.searchArtists(categoryId,
                listIndex,
                page,
                pageSize);
    }

    @Override
    public ArtistListPresenter2 createPresenter() {
        return new ArtistListPresenter2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        Bundle bundle = getArguments();
        if (bundle!=null){
            categoryId=bundle.getInt("id",-1);
            listIndex=bundle.getString("mIndex","");
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusView != null) return;
        statusView = new StateView(view, this);
        statusView.showLoading();
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.recycle);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            scrollBar = view.findViewById(R.id.scrollBar);
            KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), DeviceUtil.isVerticalScreen() ? 3 : 4, RecyclerView.VERTICAL, false);
            TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(4,
                    (int) getResources().getDimension(R.dimen.x29), true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(topSpacingDecoration);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    XpmManager.INSTANCE.reportSimple(2, "ARTIST_LIST", newState);

                }
            });
        }
        adapter = new ArtistAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter host, int position) {
                ArtistInfo artistInfo = (ArtistInfo) host.getItem(position);
                String title = SourceType.makeNoEmptyStr(artistInfo.getName());
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title);
                Bundle arguments = BaseFragment.createArguments(title, sourceType);
                arguments.putSerializable("artistInfo", artistInfo);
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_artistFragment_to_artistMusicFragment, arguments, R.id.artistFragment);
                LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
            }
        });
        setupRefresh();
    }

    @Override
    public void onRequestFailed(int reason) {
        if (getPage() == 0) {
            refreshLayout.setRefreshing(false);
            if (reason == 2) {
                statusView.showNetworkError();
            } else if (reason == 3) {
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
    public void onFragmentPause() {
        super.onFragmentPause();
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " " + "onFragmentPause");
        if (getView() != null) getView().requestFocus();
        ArtistAdapter adapter = getAdapter();
        if (adapter != null)
            adapter.hideCovers();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " " + "onFragmentResume"+categoryId+"--"+listIndex);
        ArtistAdapter adapter = getAdapter();
        if (adapter != null)
            adapter.showCovers();
    }
}
