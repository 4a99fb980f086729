package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.BookListPageCallback;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.bean.BookBean;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.AlbumAdapter3;
import cn.zenrevik.kwmusiccar.ui.base.BaseFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseListFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.KwGridLayoutManager;
import cn.zenrevik.kwmusiccar.ui.view.refresh.CommonRefreshLayout;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mvp.presenter.SearchBookPresenter;
import cn.zenrevik.open.KwSettingsApi;
import cn.zenrevik.statistics.SourceType;

import com.kuwo.kwmusiccar.alhs.R;

import app.metrics.SearchLogHelper;
import app.spacing.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchBookFragment extends BaseListFragment<BookListPageCallback,SearchBookPresenter,BookBean> implements BookListPageCallback, StateView.OnStateRetryListener{

    private AlbumAdapter3 bookAdapter;
    private RecyclerView recyclerView;

    private CommonRefreshLayout refreshLayout;
    private CommonScrollBar scrollBar;
    private StateView stateLayout;

    private List<BookBean> bookList = new ArrayList<>();

    private int pageSize = 24;
    private String searchKey;

    public SearchBookFragment(){
        setContentLayoutRes(R.layout.only_recycleview);
    }

    private void initViews(View view) {
        if (stateLayout != null) return;
        bookList.clear();
        stateLayout = new StateView(view,this);
        stateLayout.showLoading();
        refreshLayout = view.findViewById(R.id.refreshLayout);
        scrollBar = view.findViewById(R.id.scrollBar);
        recyclerView = view.findViewById(R.id.recycle);
        bookAdapter = new AlbumAdapter3(this,getContext());

        int spanCount = DeviceUtil.isSmallScreen() ? 3 : 4;

        KwGridLayoutManager layoutManager = new KwGridLayoutManager(getContext(),spanCount,RecyclerView.VERTICAL,false);
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(spanCount,(int)getResources().getDimension(R.dimen.x13), true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(topSpacingDecoration);
        onRecyclerViewReady(recyclerView);
        recyclerView.setAdapter(bookAdapter);

        bookAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, int position) {
                BookBean bookBean = (BookBean) adapter.getItem(position);
                String bookName = SourceType.makeNoEmptyStr(bookBean.mName);
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType())
                        .appendChild(bookName);

                Bundle bundle = BaseFragment.createArguments(bookName, sourceType);
                bundle.putParcelable("bookBean", bookBean);
                NavControllerUtils.navigateByIdWithArgs(Navigation.findNavController(view),
                        R.id.action_searchFragment_to_tingShuAlbumDetailFragment,
                        bundle,
                        R.id.searchFragment
                );
            }
        });

        setupRefreshLayout();
    }

    private void setupRefreshLayout() {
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

    private void updateBookList(List<BookBean> books){
        if (bookAdapter != null){
            bookAdapter.setBooks(books);
        }
    }
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onListLoaded(KwList<BookBean> list) {
        super.onListLoaded(list);
        stateLayout.hideState();
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        final List<BookBean> books = list.getItems();
        bookList.addAll(books);
        if (bookList.size() == list.getCount()) {
            refreshLayout.setFooterVisible(false);
        } else {
            refreshLayout.setFooterVisible(true);
        }
        updateBookList(bookList);
        if (pageCallback != null) {
            pageCallback.onPageChanged(bookList.size());
        }
    }

    @Override
    public void onRequestFailed(int code) {
        if (getPage() == 0){
            refreshLayout.setRefreshing(false);
            if (code == 2) {
                stateLayout.showNetworkError();
            } else if (code == 3) {
                stateLayout.showEmpty();
            } else {
                stateLayout.showServerError();
            }
        } else {
            refreshLayout.setLoadingMore(false);
            ToastUtil.postToast("网络异常");
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        super.loadData(isRefresh);
        int page = getPage();

        if (isRefresh) {
            bookList.clear();
        }

        KwSettingsApi.setSource(getPageName());
        SearchLogHelper.reportSearchFrom(getArguments());
        presenter.searchBooks(searchKey,page,pageSize);
    }

    @Override
    public String getPageName() {
        return "SearchResultBook";
    }

    @Override
    public void onRetry() {
        stateLayout.showLoading();
        loadData(true);
    }

    @Override
    public SearchBookPresenter createPresenter() {
        return new SearchBookPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            searchKey =  bundle.getString("key");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(refreshLayout != null){
            refreshLayout.release();
        }
    }

    @Override
    public void onDestroyView() {
        if (bookAdapter != null) {
            bookAdapter.release();
        }
        stateLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        super.onPlayingChanged(playing);
        if (bookAdapter != null) {
            bookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        presenter.attachView(this);
    }
}
