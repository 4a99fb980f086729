/*
 * Shows a pageable grid of 5.1 surround albums below a header row, and either opens an album's
 * track page or plays it when tapped. onCreate gets the NavController. onViewCreated builds a
 * ConcatAdapter of header plus FiveOneAlbumAdapter, wires the click and refresh listeners and
 * starts the first load. restoreViewState creates the state view and attaches the presenter. The
 * presenter answers through onRequestStart, onRequestFailed, showAlbums and showMusics. The id of
 * the last album played is kept in the app config, so a second tap on that album toggles play and
 * pause instead of loading again. Each method begins with a switch-bit check that hands the call
 * to a proxy and returns early when the proxy reports it as handled.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.fiveone;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.module.ModuleProvider;
import app.xpm.XpmManager;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.LayoutManagers;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.ZhenxuanHeaderAdapter;
import cn.zenrevik.kwmusiccar.ui.homezhenxuan.ZhenxuanVerticalAdapter;
import cn.zenrevik.kwmusiccar.ui.view.CommonScrollBar;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshController;
import cn.zenrevik.kwmusiccar.ui.view.refresh.RefreshListener;
import cn.zenrevik.kwmusiccar.util.KwPlayController;
import cn.zenrevik.kwmusiccar.util.NavControllerUtils;
import cn.zenrevik.kwmusiccar.util.ToastUtil;
import cn.zenrevik.mod.skin.SkinManager;
import cn.zenrevik.service.PlayProxy;
import cn.zenrevik.statistics.SourceType;
import cn.zenrevik.unkeep.base.bean.PlayFrom;
import app.spacing.SpanSpacingDecoration;

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 5.1 专辑列表
 */
public class FiveOneAlbumFragment extends BaseMvpFragment<FiveOneAlbumView, FiveOneAlbumPresenter> implements FiveOneAlbumView {

    /**
     * Created in restoreViewState only when a root view exists, so onRequestStart and
     * onRequestFailed null-check it before use.
     */
    private StateView loadingStateView;
    private RefreshController refreshLayout;

    /**
     * Nulled in onDestroyView; showAlbums returns early when it is null, so a result that arrives
     * after the view is gone is dropped.
     */
    private FiveOneAlbumAdapter albumAdapter;

    private StateView.OnStateRetryListener retryListener;
    private RefreshListener refreshListener;
    private FiveOneAlbumAdapter.OnItemClickListener itemClickListener;

    private NavController navController;

    /**
     * Reset to 0 on refresh and incremented on each load-more in loadAlbums.
     */
    private int page = 0;
    private RecyclerView recyclerView;

    /**
     * Reassigned in onViewCreated and cleared in onDestroyView along with the adapter's reference
     * to it.
     */
    private BaseRecyclerAdapter.OnItemClickListener bindListener = this::onAlbumItemClick;

    /**
     * The layouts are picked once, at construction, from the screen orientation.
     */
    public FiveOneAlbumFragment() {
        setTopLayoutRes(R.layout.fragment_title_deep);
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_five_one_album_vertical);
        } else {
            setContentLayoutRes(R.layout.fragment_five_one_album);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[463] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 3708).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());

        View playView = view.findViewById(R.id.layout_small_playcontrol);
        if (playView != null) {
            // Hidden on vertical screens, where the play control is not initialised further down.
            playView.setVisibility(DeviceUtil.isVerticalScreen() ? View.GONE : View.VISIBLE);
        }
        TextView title = view.findViewById(R.id.text_title_deep);
        title.setText(KwApp.getInstance().getString(R.string.home_surround_title));
        LinearLayout searchLayout = view.findViewById(R.id.iv_search_deep);
        searchLayout.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        CommonScrollBar scrollBar = view.findViewById(R.id.scrollBar);
        this.recyclerView = initRecyclerView(view, R.id.recycle_view);
        albumAdapter = new FiveOneAlbumAdapter(this);
        // The header adapter goes first in the ConcatAdapter so it sits above the albums. Vertical
        // screens get a titled header built from an icon and a string, and landscape gets a header
        // built from an image only.
        ConcatAdapter adapter;
        if (DeviceUtil.isVerticalScreen()) {
            ZhenxuanVerticalAdapter horizontalAdapter = new ZhenxuanVerticalAdapter(R.drawable.icon_fiveone_vertical, R.string.home_surround_title);
            adapter = new ConcatAdapter(horizontalAdapter, albumAdapter);
        } else {
            ZhenxuanHeaderAdapter verticalAdapter = new ZhenxuanHeaderAdapter(R.drawable.icon_five_one_left);
            adapter = new ConcatAdapter(verticalAdapter, albumAdapter);
        }
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[453] >> 3 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 3628).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change is reported under the FIVEONE_LIST key.
                XpmManager.INSTANCE.reportSimple(2, "FIVEONE_LIST", newState);
            }
        });

        // bindListener sends taps to onAlbumItemClick, which opens the album. itemClickListener
        // sends them to onPlayClick, which plays the album or toggles its playback.
        bindListener = this::onAlbumItemClick;
        albumAdapter.setItemClickListener(bindListener);
        itemClickListener = this::onPlayClick;
        albumAdapter.setOnItemClickListener(itemClickListener);

        if (!DeviceUtil.isVerticalScreen()) {
            initPlayControlWithFlag(view, true);
            getPlayControl().setSourceType(getSourceType());
        }

        // initRefresh dereferences refreshLayout directly, so it must run after the lookup above;
        // the first load then clears the list and starts from page 0.
        initRefresh();
        loadAlbums(true);
    }

    private void initRefresh() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[465] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3728).isSupported) {
            return;
        }
        // The controller is reset and its refresh indicator started before the first load. A pull
        // to refresh reloads from page 0, and a load-more asks for the next page.
        refreshLayout.reset();
        refreshLayout.startRefresh();
        refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[453] >> 6 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 3631).isSupported) {
                    return;
                }
                loadAlbums(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[453] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 3632).isSupported) {
                    return;
                }
                loadAlbums(false);
            }
        };
        refreshLayout.setRefreshListener(refreshListener);
        if (refreshLayout != null) {
            refreshLayout.setEnabled2(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[461] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 3696).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Kept for onAlbumItemClick, which navigates from this fragment's destination.
        navController = NavHostFragment.findNavController(this);
    }

    @NonNull
    @Override
    public GridLayoutManager createLayoutManager(boolean vertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[464] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(vertical, this, 3719);
            if (result.isSupported) {
                return (GridLayoutManager) result.result;
            }
        }
        return LayoutManagers.createSpanSizeGridManager(getActivity(), vertical);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(boolean vertical) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[465] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(vertical, this, 3722);
            if (result.isSupported) {
                return (RecyclerView.ItemDecoration) result.result;
            }
        }
        // Vertical and landscape grids use different pairs of horizontal and vertical spacing
        // dimensions.
        if (vertical) {
            return new SpanSpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x20), (int) KwApp.getInstance().getResources().getDimension(R.dimen.y16), vertical);
        }
        return new SpanSpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x18), (int) KwApp.getInstance().getResources().getDimension(R.dimen.y13), vertical);
    }

    @Override
    public void onDestroyView() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[467] >> 0 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3737).isSupported) {
            return;
        }
        super.onDestroyView();
        // Tears down the presenter and drops the listeners, the refresh controller and the
        // adapter, so the fragment holds none of them once its view is gone.
        if (null != presenter) {
            presenter.onDestroy();
        }
        if (retryListener != null) {
            retryListener = null;
        }
        if (refreshListener != null) {
            refreshListener = null;
        }
        if (refreshLayout != null) {
            refreshLayout.release();
            refreshLayout = null;
        }

        if (albumAdapter != null) {
            albumAdapter.release();
            albumAdapter.setItemClickListener(null);
            bindListener = null;
            albumAdapter.setOnItemClickListener((FiveOneAlbumAdapter.OnItemClickListener) null);
            itemClickListener = null;
            albumAdapter = null;
        }
        ActivityTracker.onViewDestroyed(getContext());
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[467] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 3741).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);
        // The state view is created only when a root view exists; its retry action reloads from
        // the first page through retryLoad.
        View view = getRootView();
        if (view != null) {
            retryListener = this::retryLoad;
            loadingStateView = new StateView(view, true, retryListener);
        }
        // The presenter is attached on each restore so its results reach this fragment's
        // callbacks.
        presenter.attachView(this);
    }

    private void onAlbumItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[473] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 3789).isSupported) {
            return;
        }
        // The item is cast to AlbumInfo. The album name is appended to the source path, so the
        // opened page and the OPEN_PAGE log share the same path.
        AlbumInfo info = (AlbumInfo) adapter.getItem(position);
        SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType());
        type.appendChild(SourceType.makeNoEmptyStr(info.getName()));
        // The navigation call is checked against fiveOneAlbumFragment as the current destination
        // and passes the album, its name and the source path.
        NavControllerUtils.navigateByDirectionChecked(navController, FiveOneAlbumFragmentDirections.actionToFiveOneMusicsFragment(info, info.getName(), type), R.id.fiveOneAlbumFragment);
        LogReporter.logKeyValue(type.generatePath(), "OPEN_PAGE");
    }

    private void retryLoad() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[471] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3776).isSupported) {
            return;
        }
        loadAlbums(true);
    }

    private void onPlayClick(int position) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[472] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 3778).isSupported) {
            return;
        }
        AlbumInfo info = albumAdapter.getItem(position);

        // Holds the id of the album that showMusics last stored, or an empty string when none was
        // stored. For example, after album 42 was played the stored value is "42"; info.getId() +
        // "" is also "42", so the play/pause branch runs instead of a new load.
        String albumId = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");
        SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType());
        type.appendChild(SourceType.makeNoEmptyStr(info.getName()));
        if (albumId.equals(info.getId() + "")) {
            KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
            // Any status other than playing or buffering counts as stopped, so playback resumes;
            // otherwise it pauses. Each case is logged with its own key.
            if (ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.PLAYING && ModuleProvider.getPlayQueue().getStatus() != PlayProxy.Status.BUFFERING) {
                KwPlayController.getInstance().continuePlay2(1);
                LogReporter.logKeyValue(type.generatePath(true), "PLAY");
            } else {
                ModuleProvider.getPlayQueue().pause();
                LogReporter.logKeyValue(type.generatePath(true), "PAUSE");
            }
        } else {
            // A new album is requested only when showVipDialog returns true; the presenter's
            // result arrives in showMusics.
            if (showVipDialog(true, R.string.dialog_vip_open_listen_quality_tips, true, "vipcontent_fiveonealbum_play")) {
                presenter.loadMusics(info, type.generatePath());
            }
        }
    }

    private void loadAlbums(boolean isRefresh) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[466] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(isRefresh, this, 3732).isSupported) {
            return;
        }
        // For example, after two load-mores page is 2. A refresh sets it back to 0 and clears the
        // adapter before the request, so the list only holds the new results.
        if (isRefresh) {
            page = 0;
            albumAdapter.clearData();
        } else {
            page++;
        }
        presenter.loadAlbums();
    }

    @Override
    public void onRequestStart() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[468] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 3748).isSupported) {
            return;
        }
        if (loadingStateView != null) {
            loadingStateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[468] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 3751).isSupported) {
            return;
        }
        if (loadingStateView == null) return;
        loadingStateView.hideState();
        // With an empty list, the error replaces the content as a full-screen state: code 3 shows
        // empty, code 2 shows a network error and any other code a server error. When albums are
        // already shown, showError posts a toast instead, so the list stays visible.
        if (albumAdapter != null && albumAdapter.getItemCount() <= 0) {
            if (errorCode == 3) {
                loadingStateView.showEmpty();
            } else if (errorCode == 2) {
                loadingStateView.showNetworkError();
            } else {
                loadingStateView.showServerError();
            }
        } else {
            showError(errorCode);
        }
        // Both the load-more and refresh indicators are stopped whichever branch ran.
        if (refreshLayout != null) {
            refreshLayout.setLoadingMore(false);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(int errorCode) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[470] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(errorCode, this, 3768).isSupported) {
            return;
        }
        // Uses the same code mapping as onRequestFailed, but shows the message as a toast.
        if (errorCode == 3) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.data_empty));
        } else if (errorCode == 2) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_no_available));
        } else {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.server_error));
        }
    }

    @Override
    public void showAlbums(KwList<AlbumInfo> albums) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[469] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(albums, this, 3757).isSupported) {
            return;
        }
        // Returns early when the view was destroyed before the result arrived.
        if (albumAdapter == null) return;
        loadingStateView.hideState();
        refreshLayout.setFooterVisible(false);
        refreshLayout.setHeaderVisible(false);
        albumAdapter.setData(albums);
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void showMusics(KwList<Music> musics, AlbumInfo albumInfo) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[470] >> 0 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{musics, albumInfo}, this, 3761).isSupported) {
            return;
        }
        // Playback starts at the first track, then the album id is stored so a later onPlayClick
        // on the same album toggles playback.
        KwPlayController.getInstance().playMusics(musics.getItems(), 0);
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", albumInfo.getId() + "", true);
        List<Music> list = musics.getItems();
        // Only the first track is logged, and only when it has a non-empty name.
        if (list != null && musics.getItems().size() > 0) {
            Music musc = list.get(0);
            if (musc != null && !TextUtils.isEmpty(musc.name)) {
                SourceType type = SourceType.makeSourceTypeWithRoot(getSourceType());
                type.appendChild(musc.name);
                LogReporter.logKeyValue(type.generatePath(), "PLAY");
            }

        }
    }

    @Override
    public FiveOneAlbumPresenter createPresenter() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[462] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 3699);
            if (result.isSupported) {
                return (FiveOneAlbumPresenter) result.result;
            }
        }
        return new FiveOneAlbumPresenter();
    }
}
