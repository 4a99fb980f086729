/*
 * Shows the vinyl album page: a RecyclerView whose ConcatAdapter puts a description header ahead
 * of the album grid, plus a StateView for loading, empty and error states. The constructor chooses
 * the layouts by screen orientation, onViewCreated builds the list and adapters, and
 * restoreViewState creates the StateView, attaches the presenter and starts loading. The
 * presenter's callbacks then drive the screen: onRequestStart shows loading, showAlbums hides the
 * state and fills the adapter, and onRequestFailed picks an error state. Tapping an album
 * navigates to its music page with a source path and logs it; tapping the header opens a
 * description dialog.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vinyl;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.zenrevik.base.bean.vinylquku.VinylAlbumInfo;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.ItemDecorations;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.ZhenxuanHeaderAdapter;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.statistics.SourceType;

import app.xpm.XpmManager;

import com.kuwo.kwmusiccar.alhs.R;

import callbacks.PageCallback;

import java.util.List;

public class VinylFragment extends BaseMvpFragment<VinylAlbumListView, VinylAlbumPresenter> implements VinylAlbumListView, PageCallback {
    private RecyclerView recyclerView;
    private VinylAdapter adapter;
    private ConcatAdapter concatAdapter;
    private NavController navController;
    private StateView stateView;

    /**
     * Layouts are chosen here, before any view is built; vertical screens get the vertical content
     * layout, others the standard one.
     */
    public VinylFragment() {
        setTopLayoutRes(R.layout.fragment_title_deep);
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_vinyl_vertical);
        } else
            setContentLayoutRes(R.layout.fragment_vinyl);
    }

    /**
     * Called from onViewCreated before setAdapter. deepTheme is true, so album names keep the
     * layout's text color on the deep background this page sets. Vertical screens get a
     * ZhenxuanHeaderAdapter with vertical assets, others the header adapter of the same simple
     * name from the parent package; both open the description dialog on click.
     */
    private void initAdapters() {
        adapter = new VinylAdapter(this, true, DeviceUtil.isVerticalScreen());
        adapter.setOnItemClickListener(this::onAlbumClick);
        BaseRecyclerAdapter headerAdapter;
        if (DeviceUtil.isVerticalScreen()) {
            headerAdapter = new ZhenxuanHeaderAdapter(R.drawable.icon_vinyl_head_vertical, R.layout.layout_vinly_vertical);
        } else {
            headerAdapter = new cn.zenrevik.kwmusiccar.ui.homezhenxuan.VinylAdapter();
        }
        headerAdapter.setOnItemClickListener(this::onDescClick);
        concatAdapter = new ConcatAdapter(headerAdapter, adapter);
    }

    /**
     * getItem is called on the adapter the click came from, the album adapter, so it yields a
     * VinylAlbumInfo. The source path starts from this page's source type and gains the album name
     * as a child when there is one; that same path goes into the navigation arguments and the
     * OPEN_PAGE log entry.
     */
    private void onAlbumClick(BaseRecyclerAdapter adapter, int index) {
        VinylAlbumInfo item = (VinylAlbumInfo) adapter.getItem(index);
        SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType());
        // A null album name is left out of the source path and passed on as an empty
        // keyPageName, because the directions constructor throws on null.
        if (item.getAlbumName() != null) {
            type.appendChild(item.getAlbumName());
        }
        // navController is set in onCreate, so it is in place before any click can arrive.
        NavControllerUtils.navigateByDirectionChecked(navController, VinylFragmentDirections.actionToVinylMusicFragment(item, item.getAlbumName() != null ? item.getAlbumName() : "", type), R.id.vinylFragment);
        LogReporter.logKeyValue(type.generatePath(),"OPEN_PAGE");
    }

    /**
     * Both arguments are ignored: any header click shows the same one-button dialog, with a null
     * listener for its close button.
     */
    private void onDescClick(BaseRecyclerAdapter adapter, int index) {
        DialogUtils.showThemedOneButtonDialog(getContext(), true, getString(R.string.vinyl_des_title),
                getString(R.string.vinyl_des), getString(R.string.dialog_close),null);
    }

    /**
     * Passed to the StateView as its retry action, so retrying from an error state runs the same
     * load as the first one.
     */
    private void onRetryClick() {
        presenter.loadAlbums();
    }

    @Override
    public void showAlbums(List<VinylAlbumInfo> albums) {
        // stateView stays null when the root view was missing in restoreViewState.
        if (stateView != null) {
            stateView.hideState();
        }
        // setData copies the list and refreshes the grid; the header rows stay ahead of it in the
        // ConcatAdapter.
        adapter.setData(albums);
    }

    @Override
    public VinylAlbumPresenter createPresenter() {
        return new VinylAlbumPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up once, before the view exists, and reused for every album click.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ActivityTracker.unregister(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only landscape pages get the title bar and its page path; the title text and the hidden
        // search button below are set in both orientations.
        if (!DeviceUtil.isVerticalScreen()) {
            initTitleBar(view);
            getTitleBar().setPagePath(getSourceType());
        }
        ((TextView) view.findViewById(R.id.text_title_deep)).setText(KwApp.getInstance().getString(R.string.home_vinyl_music_title));
        ((LinearLayout) view.findViewById(R.id.iv_search_deep)).setVisibility(View.GONE);
        recyclerView = initRecyclerView(view, R.id.rv_content);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change is reported under the VINYL_LIST key together with the
                // new state value.
                XpmManager.INSTANCE.reportSimple(2,"VINYL_LIST",newState);
            }
        });
        // Adapters are built after initRecyclerView and set as one ConcatAdapter, so header and
        // albums scroll as a single list.
        initAdapters();
        recyclerView.setAdapter(concatAdapter);
        // The background always uses the deep color, matching the deepTheme flag given to the
        // album adapter.
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        super.restoreViewState(savedInstanceState);
        View view = getRootView();
        if (view != null) {
            // The StateView wraps the root view and calls onRetryClick on retry; it is made only
            // when a root view exists, which is why every later use checks for null.
            stateView = new StateView(view, true, this::onRetryClick);
        }
        // attachView comes before loadAlbums, so the load runs with this fragment registered as
        // the presenter's view.
        presenter.attachView(this);
        presenter.loadAlbums();
    }

    @NonNull
    @Override
    public GridLayoutManager createLayoutManager(boolean vertical) {
        // Returns a grid from LayoutManagers for the given orientation flag; its spacing comes
        // from createItemDecoration below.
        return LayoutManagers.createSpanSizeGridManager(getActivity(), vertical);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean vertical) {
        return ItemDecorations.createEdgeDecoration(vertical);
    }

    @Override
    public void onPageVisible(boolean visible) {
    }

    @Override
    public void onRequestStart() {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int code) {
        // Nothing is shown when no StateView was created; otherwise the current state, such as
        // loading, is hidden before the matching error state is shown.
        if (stateView == null) {
            return;
        }
        stateView.hideState();
        // 3 shows the empty state, 2 the network error state, anything else the server error state
        if (code == 3) {
            stateView.showEmpty();
        } else if (code == 2) {
            stateView.showNetworkError();
        } else {
            stateView.showServerError();
        }
    }
}
