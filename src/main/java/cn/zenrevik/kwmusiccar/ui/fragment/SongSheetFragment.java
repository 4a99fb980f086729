/*
 * Shows the song lists of one category as a paged grid, loading the pages through
 * CategorySongListPresenter and appending each page to songSheets. onViewCreated reads the
 * category from the navigation arguments, sets up the grid, scroll listener and adapter, requests
 * page 0 and shows the loading state; the presenter answers through onSongListLoaded or
 * onRequestFailed. The scroll listener and these callbacks share page, hasMore and loadingMore.
 * Scrolling to the last item while more pages exist and none is loading adds a loading row and
 * requests the next page, and each callback clears the flag and removes that row. Tapping a song
 * list opens its detail page, and the top bar buttons open search, the launcher or relax mode, or
 * go back.
 */
package cn.zenrevik.kwmusiccar.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.SongListCallback;
import cn.zenrevik.base.bean.quku.CategoryListInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.uilib.AutoSplitTextView;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.JumpUtils;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.adapter.SongListAdapter;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.relax.RelaxFragment;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.mvp.presenter.CategorySongListPresenter;
import cn.zenrevik.statistics.SourceType;
import app.xpm.XpmManager;

import com.kuwo.kwmusiccar.alhs.R;

import java.util.ArrayList;
import java.util.List;

public class SongSheetFragment extends BaseMvpFragment<SongListCallback, CategorySongListPresenter> implements SongListCallback, View.OnClickListener, StateView.OnStateRetryListener {
    private CategoryListInfo category;
    private RecyclerView recyclerView;
    private StateView stateView;
    private SongListAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Zero-based page index; it is incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int page = 0;
    /**
     * Used both as the request size and as the threshold that decides whether another page exists.
     */
    private int pageSize = 20;

    private boolean loadingMore; //是否正在加载更多
    /**
     * Stays false until a full page arrives, so the scroll listener cannot ask for page 1 before
     * page 0 has loaded.
     */
    private boolean hasMore; //是否有多下一页

    /**
     * Holds every page loaded so far; a refresh clears it, and the whole list is handed to the
     * adapter after each load.
     */
    private List<SongListInfo> songSheets = new ArrayList<>();

    private NavController navController;

    public SongSheetFragment() {
        setTopLayoutRes(R.layout.fragment_title);
        setContentLayoutRes(R.layout.fragment_songsheet);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.release(getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category must be present in the arguments, because the title and every request use
        // it.
        SongSheetFragmentArgs args = SongSheetFragmentArgs.fromBundle(getArguments());
        category = args.getCategoryListInfo();

        recyclerView = super.initRecyclerView(view, R.id.recycle_view);
        stateView = new StateView(view, this);
        RelativeLayout contentContainer = view.findViewById(R.id.rl_content);
        gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        // Must be set before initAdapter runs, which is why the lookup checks for a null adapter;
        // the loading row spans the full width and every other item takes one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter != null && adapter.isLoadingItem(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //-- 加载更多
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                XpmManager.INSTANCE.reportSimple(2, "SONGLIST_CATEGORY_LIST", newState);
                if (!hasMore) {
                    return;
                }
                // With 20 items loaded, the last index is 19, so seeing item 19 triggers a load,
                // while loadingMore blocks repeat triggers until the callback clears it.
                int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = gridLayoutManager.getItemCount();
                if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1 && !loadingMore) {
                    loadingMore = true;
                    // The loading row is added before the request, so it sits at the end of the
                    // grid while the next page is fetched.
                    adapter.addLoadingItem();
                    loadSongSheets(false);
                }
            }
        });
        AutoSplitTextView textView = view.findViewById(R.id.text_title);
        textView.setText(category.getName());

        initAdapter();
        recyclerView.setAdapter(adapter);
        // Page 0 is requested before the loading state is shown; both callbacks later hide or
        // replace that state.
        loadSongSheets(true);

        stateView.showLoading();
        // Applies the current skin background once at startup, using the same path as later skin
        // changes.
        onPlayingChanged(SkinManager.getInstance().isDeepMode());
    }

    private void initAdapter() {
        adapter = new SongListAdapter(this);
        adapter.setOnItemClickListener((adapter, i) -> onSongSheetClick(adapter, i));
    }

    private void loadSongSheets(boolean refresh) {
        // A refresh resets to page 0 and drops all accumulated items, so the next result starts a
        // new list.
        if (refresh) {
            page = 0;
            songSheets.clear();
        } else {
            page++;
        }
        presenter.loadSongLists(category, page, pageSize);
    }

    /**
     * The adapter always receives the full accumulated list, not just the latest page.
     */
    private void updateAdapter(List<SongListInfo> songLists) {
        adapter.setData(songLists);
    }

    @Override
    public void onRetry() {
        stateView.showLoading();
        // Repeats the current page number as it is; the state view only shows errors for page 0,
        // so this retries the first page.
        presenter.loadSongLists(category, page, pageSize);
    }

    @Override
    public void onPlayingChanged(boolean isDeep) {
        super.onPlayingChanged(isDeep);
        if (isDeep) {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background),
                    getRootView());
        } else {
            ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.main_background_color),
                    getRootView());
        }
        // Existing rows are rebound so that they pick up the new skin; the adapter is null if this
        // runs before initAdapter.
        RecyclerView.Adapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public CategorySongListPresenter createPresenter() {
        return new CategorySongListPresenter();
    }

    @Override
    public void restoreViewState(Bundle saveInstanceState) {
        super.restoreViewState(saveInstanceState);
        // Reattaches this fragment as the presenter's view when view state is restored.
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                SearchFragment.openSearch(v);
                break;
            case R.id.iv_top_home:
                JumpUtils.jumpToLauncher(this.getContext());
                break;
            case R.id.iv_top_relax:
                RelaxFragment.navigateToRelax(v, this.getSourceType());
                break;
            case R.id.tv_icon_back:
                navController.popBackStack();
                break;
        }
    }

    private void onSongSheetClick(BaseRecyclerAdapter adapter, int position) {
        SongListInfo songListInfo = (SongListInfo) adapter.getItem(position);
        String name = SourceType.makeNoEmptyStr(songListInfo.getName());
        SourceType newSource = SourceType.makeSourceTypeWithRoot(getSourceType()).appendChild(name);
        SongSheerFragmentDirections.ActionSongSheerToSongListDetail action = SongSheerFragmentDirections
                .actionToSongListDetail(songListInfo, name, newSource);
        NavControllerUtils.navigateByDirectionChecked(navController, action, R.id.songSheetFragment);

        LogReporter.logKeyValue(newSource.generatePath(), "OPEN_PAGE");
    }


    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(int errcode) {
        // A failure on page 0 replaces the grid with a state view: errcode 2 shows the network
        // error, 3 shows the empty state, and any other code shows the server error. A failure on
        // a later page rolls page back, so the next scroll asks for the same page again.
        if (page == 0) {
            if (errcode == 2) {
                stateView.showNetworkError();
            } else if (errcode == 3) {
                stateView.showEmpty();
            } else stateView.showServerError();
        } else {
            page--;
            ToastUtil.postToast("网络异常");
        }
        // Clearing the flag and removing the loading row lets the next scroll to the end start
        // another attempt.
        loadingMore = false;
        if (adapter != null) adapter.removeLoadingItem();
    }

    @Override
    public void onSongListLoaded(List<SongListInfo> songLists) {
        if (adapter != null) {
            // The loading row is removed before the new items are merged in, so it does not stay
            // between pages.
            adapter.removeLoadingItem();
        }
        stateView.hideState();
        songSheets.addAll(songLists);
        // For example, a page of 20 items keeps paging on, while 13 items stops it; an empty page
        // also stops it.
        hasMore = songLists.size() >= pageSize; //是否有多下一页
        loadingMore = false; //加载完成
        updateAdapter(songSheets);
    }
}
