package cn.zenrevik.tingshu.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.log.KwLogManager;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.bean.KwList;
import cn.zenrevik.bean.TSChildTagListInfo;
import cn.zenrevik.bean.TSTagInfo;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.ChildTagBookPresenter;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.tingshu.adapter.RankBookAdapter;

import callbacks.BookListCallback;

import util.StringDecoder;

import app.spacing.TopSpacingDecoration;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声书Tab 分区列表tag 展示
 */

public class TingShuRankFragment2 extends BaseMvpFragment<BookListCallback, ChildTagBookPresenter> implements BookListCallback, StateView.OnStateRetryListener {

    private NavController navController;
    private CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonScrollBar scrollBar;
    private TSTagInfo tagInfo;
    private RankBookAdapter adapter;
    private StateView stateView;
    private TSChildTagListInfo childTagListInfo;
    private List<BookBean> books = new ArrayList<>();
    private int page = 1;
    private int pageSize = 24;
    private int selectPosition;

    public TingShuRankFragment2() {
        StringDecoder.decode("", "");
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.only_recycleview_ver);
        } else {
            setContentLayoutRes(R.layout.only_recycleview);
        }
    }

    @Override
    public ChildTagBookPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[865] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 6922);
            if (result.isSupported) {
                return (ChildTagBookPresenter) result.result;
            }
        }
        return new ChildTagBookPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[864] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(savedInstanceState, this, 6913).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tagInfo = (TSTagInfo) arguments.getSerializable("tsTagInfo");
            childTagListInfo = (TSChildTagListInfo) arguments.getSerializable("tSChildTagListInfo");
            selectPosition = arguments.getInt("select");
        }
    }

    @Override
    public void onDestroy() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[864] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6920).isSupported) {
            return;
        }
        super.onDestroy();
        if (refreshLayout != null) {
            refreshLayout.release();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[865] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 6926).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        stateView = new StateView(view, this);
        stateView.showLoading();
        if (recyclerView == null) {
            recyclerView = view.findViewById(R.id.recycle);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            scrollBar = view.findViewById(R.id.scrollBar);
            KwGridLayoutManager gridLayoutManager = new KwGridLayoutManager(getContext(), 1, 1, false);
            TopSpacingDecoration itemDecoration = new TopSpacingDecoration(4, (int) getResources().getDimension(R.dimen.x29), true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter = new RankBookAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter recyclerAdapter, int position) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[859] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerAdapter, position}, this, 6876).isSupported) {
                    return;
                }
                BookBean item = (BookBean) recyclerAdapter.getItem(position);
                String title = SourceType.makeNoEmptyStr(item.mName);
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(title);
                Bundle bundle = BaseFragment.createArguments(title, sourceType);
                bundle.putParcelable("bookBean", item);
                NavControllerUtils.navigateByIdWithArgs(navController, R.id.action_tsRankFragment_to_tingShuAlbumDetailFragment, bundle, R.id.tsRankingFragment);
                LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
            }
        });
        setupRefresh();
        this.presenter.attachView(this);
        loadData(true);
    }

    private void setupRefresh() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[866] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6936).isSupported) {
            return;
        }
        refreshLayout.startRefresh();
        refreshLayout.setScrollBar(scrollBar);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[860] >> 0 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6881).isSupported) {
                    return;
                }
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[860] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 6883).isSupported) {
                    return;
                }
                loadData(false);
            }
        });
    }

    private void loadData(boolean refresh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[867] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(refresh, this, 6939).isSupported) {
            return;
        }
        if (refresh) {
            page = 1;
            books.clear();
        } else {
            page++;
        }
        presenter.loadChildTagBooks(childTagListInfo, tagInfo.getId(), page, pageSize);
    }


    @Override
    public void onRetry() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[869] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6954).isSupported) {
            return;
        }
        stateView.showLoading();
        loadData(true);
    }

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[868] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(code, this, 6949).isSupported) {
            return;
        }
        // first page: show a state view, later pages: only a toast
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            if (code == 2) {
                stateView.showNetworkError();
            } else if (code == 3) {
                stateView.showEmpty();
            } else {
                stateView.showServerError();
            }
        } else {
            page--;
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("\u7f51\u7edc\u5f02\u5e38");
        }
    }

    @Override
    public void onBookListLoaded(KwList<BookBean> data) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[867] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(data, this, 6943).isSupported) {
            return;
        }
        Log.e("kuwolog", "onFragmentResume hideStateView");
        stateView.hideState();
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        List<BookBean> list = data.getList();
        books.addAll(list);
        if (books.size() < data.getTotal()) {
            refreshLayout.setFooterVisible(false);
        } else {
            refreshLayout.setFooterVisible(true);
        }
        adapter.setData(books);
        if (selectPosition > 0 && page == 1) {
            recyclerView.scrollToPosition(selectPosition - 1);
        }
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[870] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 6962).isSupported) {
            return;
        }
        KwLogManager.error("kuwolog", getClass().getSimpleName() + "@" + getPageTag() + " onFragmentPause");
        if (getView() != null) {
            getView().requestFocus();
        }
    }

    @Override
    public void restoreViewState(Bundle args) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[865] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(args, this, 6923).isSupported) {
            return;
        }
        super.restoreViewState(args);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[869] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(playing, this, 6959).isSupported) {
            return;
        }
        super.onPlayingChanged(playing);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
