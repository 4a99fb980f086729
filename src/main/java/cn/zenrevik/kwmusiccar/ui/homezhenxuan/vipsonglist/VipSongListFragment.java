/*
 * Shows a paged grid of VIP song lists, with one ad entry at the front when ads are available, and
 * lets the user open a list or play it directly. onViewCreated builds the grid and adapter, wires
 * the listeners, and calls requestData(true). requestData resets or advances pageIndex and asks
 * the presenter for ads and a page of lists. The answers come back through showSongLists, showAds,
 * showSongs and onRequestFailed, and showSongLists2 merges the ad entry in front of page 0
 * whichever of the two answers arrives first. Playing a list stores its id under
 * key_pre_play_list_from, and later play clicks compare against that id to toggle pause and play
 * instead of reloading.
 */
package cn.zenrevik.kwmusiccar.ui.homezhenxuan.vipsonglist;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ad.AdInfo;
import callbacks.PageCallback;
import app.module.ModuleProvider;
import app.spacing.HalfSpanSpacingDecoration;
import app.spacing.TopSpacingDecoration;
import app.xpm.XpmManager;
import cn.zenrevik.base.bean.KwList;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.VipSongListInfo;
import cn.zenrevik.base.bean.quku.SongListInfo;
import cn.zenrevik.base.config.ConfigManager2;
import cn.zenrevik.base.log.sevicelevel.LogReporter;
import cn.zenrevik.base.util.ActivityTracker;
import cn.zenrevik.base.util.DeviceUtil;
import cn.zenrevik.base.util.ViewUtils;
import cn.zenrevik.commercialization.api.entity.VipAdQukuItem;
import cn.zenrevik.kwmusiccar.KwApp;
import cn.zenrevik.kwmusiccar.KwCarPlay.KwCarPlay;
import cn.zenrevik.kwmusiccar.ui.StateView;
import cn.zenrevik.kwmusiccar.ui.base.BaseMvpFragment;
import cn.zenrevik.kwmusiccar.ui.base.BaseRecyclerAdapter;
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

import com.kuwo.kwmusiccar.alhs.R;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the MVP view that the presenter calls back and as a PageCallback for show and hide;
 * the presenter comes from createPresenter and is attached in restoreViewState.
 */
public class VipSongListFragment extends BaseMvpFragment<VipSongListView, VipSongListPresenter> implements VipSongListView, PageCallback {

    /**
     * Holds the last page received so a late showAds can rebuild the grid with the ad entry in
     * front; after a merge its items already include that entry.
     */
    private KwList<VipSongListInfo> songListData;

    /**
     * Stays null until showAds gets a non-empty list, then holds a single VipAdQukuItem that wraps
     * all the ads.
     */
    private List<VipAdQukuItem> adItems;

    private RefreshController refreshLayout;
    private View smallPlayControl;
    private StateView stateView;
    private RecyclerView recyclerView;
    private VipSongListAdapter adapter;

    /**
     * Zero-based page sent to the presenter: set to 0 on refresh, incremented on load more, and
     * stepped back by onRequestFailed when a later page fails.
     */
    private int pageIndex = 0;
    /**
     * Lists asked for per request; showSongLists treats fewer than 20 returned as the last page.
     */
    private int pageSize = 30;
    private NavController navController;

    private StateView.OnStateRetryListener retryListener;
    private RefreshListener refreshListener;
    private VipSongListAdapter.OnPlayClickListener itemClickListener;

    /**
     * Layouts are picked before any view exists; vertical screens get the _ver content layout.
     */
    public VipSongListFragment() {
        super.setTopLayoutRes(R.layout.fragment_title_deep);
        if (DeviceUtil.isVerticalScreen()) {
            setContentLayoutRes(R.layout.fragment_vip_songlist_ver);
        } else {
            setContentLayoutRes(R.layout.fragment_vip_songlist);
        }
    }

    private void initRefresh() {
        // When this switch bit is set and SwordProxy reports the call as supported, the method
        // returns without running its own body; the same guard opens most methods here.
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[515] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4122).isSupported) {
            return;
        }
        // Starts the refresh indicator for the first load, which onViewCreated requests right
        // after this method returns.
        refreshLayout.startRefresh();
        this.refreshListener = new RefreshListener() {
            @Override
            public void onRefresh() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[505] >> 7 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 4048).isSupported) {
                    return;
                }
                // Pull to refresh reloads from page 0, clears the adapter and, while
                // clearOnRefresh is true, reloads ads as well.
                requestData(true);
            }

            @Override
            public void onLoadMore() {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[506] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 4050).isSupported) {
                    return;
                }
                // Load more asks for the next page without clearing what is shown.
                requestData(false);
            }
        };
        refreshLayout.setRefreshListener(refreshListener);

        if (refreshLayout != null) {
            refreshLayout.setEnabled2(true);
        }
    }

    /**
     * Replaced by an equivalent lambda in onViewCreated and nulled in onDestroyView.
     */
    private BaseRecyclerAdapter.OnItemClickListener itemBindListener = (adapter, position) -> onItemClick(adapter, position);

    /**
     * Ads are reloaded only when both this field and the argument to requestData are true.
     */
    private boolean clearOnRefresh = true;

    @Override
    public void showSongLists(KwList<VipSongListInfo> kwList) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[520] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(kwList, this, 4161).isSupported) {
            return;
        }
        stateView.hideState();
        // A short page is taken as the last one, so the load-more footer is hidden: 30 items show
        // it, 12 hide it.
        if (kwList.size() < 20) {
            refreshLayout.setFooterVisible(false);
        } else {
            refreshLayout.setFooterVisible(true);
        }
        refreshLayout.setHeaderVisible(false);

        showSongLists2(kwList);
        refreshLayout.setLoadingMore(true);
        refreshLayout.setRefreshing(true);
        // Opened by the launcher action vip.PLAY_ALL_MUSIC: the first list plays as its play button
        // does, unless it plays already (the button would pause it).
        if (getArguments() != null && getArguments().getBoolean("key_autoS_play")) {
            getArguments().remove("key_autoS_play");
            // Index 0 holds the ad entry when ads were merged into page 0, so the first real list
            // is then at 1.
            int first = adapter.getItem(0) instanceof VipAdQukuItem ? 1 : 0;
            PlayProxy.Status status = ModuleProvider.getPlayQueue().getStatus();
            // Counts as already playing only if the queue is playing or buffering and the last
            // list started here is this one; another list playing does not block auto play.
            boolean playing = (status == PlayProxy.Status.PLAYING || status == PlayProxy.Status.BUFFERING)
                    && ConfigManager2.getString("appconfig", "key_pre_play_list_from", "")
                    .equals(adapter.getItem(first).getSongListId() + "");
            if (!playing) {
                onPlayItemClick(first);
            }
        }
    }

    private void showSongLists2(KwList<VipSongListInfo> kwList) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[520] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(kwList, this, 4165).isSupported) {
            return;
        }

        // The adapter is null after onDestroyView, so a page that arrives late is dropped.
        if (adapter == null) return;

        songListData = kwList;
        // ads are placed in front of the first page
        if (adItems != null && pageIndex < 1) {
            List<VipSongListInfo> lists = new ArrayList<>();
            lists.addAll(adItems);
            lists.addAll(songListData.getItems());
            songListData.setItems(lists);
        }
        adapter.setData(kwList);
    }

    private void onItemClick(BaseRecyclerAdapter adapter, int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[525] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{adapter, position}, this, 4203).isSupported) {
            return;
        }
        // Taps on the ad entry do nothing here; only items whose creator is "songlist" open a
        // detail page.
        if (!(adapter.getItem(position) instanceof VipAdQukuItem)) {
            VipSongListInfo songListInfo = (VipSongListInfo) adapter.getItem(position);
            if (songListInfo.getCreator().equals("songlist")) {
                SongListInfo songList = new SongListInfo();
                songList.setId(String.valueOf(songListInfo.getSongListId()));
                songList.setCover(songListInfo.getTitle());
                songList.setName(songListInfo.getCoverUrl());

                // The source path is the page's root source type with the new SongListInfo's name
                // appended. It is passed to the detail page and also logged as OPEN_PAGE.
                SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
                sourceType.appendChild(SourceType.makeNoEmptyStr(songList.getName()));

                NavControllerUtils.navigateByDirectionChecked(navController,
                        VipSongListFragmentDirections.actionToVipSongListDetail(songList, songList.getName(), sourceType),
                        R.id.vipSongListFragment);

                LogReporter.logKeyValue(sourceType.generatePath(), "OPEN_PAGE");
            }
        }
    }

    /**
     * Used as the StateView retry action; always a full refresh from page 0.
     */
    private void reloadData() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[523] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4185).isSupported) {
            return;
        }
        requestData(true);
    }

    private void onPlayItemClick(int position) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[523] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(position, this, 4188).isSupported) {
            return;
        }
        // The ad entry has no play action; only real song lists get past the instanceof check.
        VipSongListInfo songListInfo = adapter.getItem(position);
        if (!(songListInfo instanceof VipAdQukuItem)) {
            // Id of the last list started from this page, stored by showSongs, or the empty
            // default when none was stored.
            String key = ConfigManager2.getString("appconfig", "key_pre_play_list_from", "");

            SourceType sourceType = SourceType.makeSourceTypeWithRoot(getSourceType());
            sourceType.appendChild(SourceType.makeNoEmptyStr(songListInfo.getCoverUrl()));

            // If the stored key is "123" and this list's id is 123, the click toggles playback;
            // any other id loads the list anew.
            if (key.equals((songListInfo.getSongListId() + ""))) {
                // same song list as the last one played: toggle play/pause
                KwCarPlay.setPlayFrom(PlayFrom.TOUCHSCREEN);
                if (ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.PLAYING || ModuleProvider.getPlayQueue().getStatus() == PlayProxy.Status.BUFFERING) {
                    ModuleProvider.getPlayQueue().pause();

                    LogReporter.logKeyValue(sourceType.generatePath(true), "PAUSE");
                } else {
                    KwPlayController.getInstance().continuePlay2(1);

                    LogReporter.logKeyValue(sourceType.generatePath(true), "PLAY");
                }
            } else {
                // Starting a different list needs the VIP check to pass; when it returns false the
                // click ends here.
                if (!checkVipAndShowDialog(true, "vipcontent_vipsong_play"))
                    return;
                // The presenter answers through showSongs, which replaces the queue and records
                // this list's id.
                presenter.loadSongs(songListInfo, 0, sourceType.generatePath());
            }
        }
    }

    private void requestData(boolean clearOnRefresh) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[515] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(clearOnRefresh, this, 4125).isSupported) {
            return;
        }
        // A refresh empties the adapter before the request. If the request then fails,
        // onRequestFailed finds no items and shows a full-page state instead of a toast.
        if (clearOnRefresh) {
            pageIndex = 0;

            adapter.clearData();
        } else {
            // The page is incremented before the request; onRequestFailed undoes this so the next
            // load more asks for the same page again.
            pageIndex++;
        }
        if (this.clearOnRefresh && clearOnRefresh) {
            presenter.loadAds();
        }
        presenter.requestSongLists(pageIndex, pageSize);
    }

    @Override
    public VipSongListPresenter createPresenter() {
        byte[] switches = SwordSwitches.switches1;
        // Unlike the other guards, a supported proxy result here supplies the presenter instance
        // itself.
        if (switches != null && (switches[513] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 4106);
            if (result.isSupported)
                return (VipSongListPresenter) result.result;
        }
        return new VipSongListPresenter();
    }

    @Override
    public void onPageShown() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[516] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4132).isSupported) {
            return;
        }
        super.onPageShown();
        // The adapter may already be gone if the page is shown or hidden after its view was
        // destroyed.
        if (adapter != null) {
            adapter.setPageVisible(true);
        }
    }

    @Override
    public void onPageHidden() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[517] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4137).isSupported) {
            return;
        }
        super.onPageHidden();
        if (adapter != null) {
            adapter.setPageVisible(false);
        }
    }

    @Override
    public void onRequestStart() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[519] >> 0 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4153).isSupported) {
            return;
        }
        // stateView exists only after restoreViewState found a root view.
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    @Override
    public void onRequestFailed(int code) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[519] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(code, this, 4155).isSupported) {
            return;
        }
        if (stateView == null)
            return;
        stateView.hideState();
        // With nothing shown, the error fills the page: code 3 shows empty, code 2 a network
        // error, and any other code a server error, the same mapping showError uses for toasts.
        if (adapter != null && adapter.getItemCount() <= 0) {
            if (code == 3) {
                stateView.showEmpty();
            } else if (code == 2) {
                stateView.showNetworkError();
            } else {
                stateView.showServerError();
            }
        } else {
            // With data already shown, only a toast appears and a failed load more is undone. For
            // example, page 2 fails, pageIndex goes back to 1, and the next load more asks for 2
            // again.
            if (pageIndex > 0) pageIndex--;
            showError(code);
        }
        // Both indicators are stopped whichever branch ran above.
        if (refreshLayout != null) {
            refreshLayout.setLoadingMore(false);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showSongs(KwList<Music> kwList, VipSongListInfo songListInfo) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[520] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{kwList, songListInfo}, this, 4168).isSupported) {
            return;
        }
        // Replaces the play queue with the loaded songs and starts at the first one, so the
        // previous queue is dropped.
        KwPlayController.getInstance().replaceAndPlayTouch(kwList.getItems(), 0);

        // save last collection id
        ConfigManager2.putString("appconfig", "key_pre_play_list_from", "" + songListInfo.getSongListId(), true);
    }

    @Override
    public void showAds(List<AdInfo> ads) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[521] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(ads, this, 4175).isSupported) {
            return;
        }
        // A null or empty ad list leaves any earlier adItems in place.
        if (ads != null && ads.size() > 0) {
            adItems = new ArrayList<>();
            VipAdQukuItem adItem = new VipAdQukuItem();
            adItem.setItems(ads);
            adItems.add(adItem);

            // If the page came first it is shown again so the ad entry is merged in front, as long
            // as pageIndex is still 0. Otherwise showSongLists merges it when the page arrives.
            if (songListData != null && songListData.size() > 0)
                showSongLists2(songListData);
        }
    }

    @Override
    public void showError(int code) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[521] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(code, this, 4171).isSupported) {
            return;
        }
        // Codes 3 and 2 get their own messages; every other code falls back to the server error
        // text.
        if (code == 3) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.data_empty));//数据为空
        } else if (code == 2) {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.network_no_available));//网络不可用
        } else {
            ToastUtil.postToast(KwApp.getInstance().getString(R.string.server_error));//服务器异常
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onCreate(Bundle saveInstance) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[512] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(saveInstance, this, 4102).isSupported) {
            return;
        }
        super.onCreate(saveInstance);
        // Looked up once here and used by onItemClick to navigate to the detail page.
        navController = NavHostFragment.findNavController(this);
    }

    @Override
    public void restoreViewState(Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[518] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(savedInstanceState, this, 4147).isSupported) {
            return;
        }
        super.restoreViewState(savedInstanceState);

        // The StateView wraps the root view and runs reloadData on retry; without a root view,
        // stateView stays null and the state calls that check it are skipped.
        View containerView = getRootView();
        if (containerView != null) {
            retryListener = () -> reloadData();
            stateView = new StateView(containerView, true, retryListener);
        }
        // The presenter is attached only here, so its callbacks reach this fragment only after
        // this step.
        presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[517] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 4142).isSupported) {
            return;
        }

        // After super.onDestroyView, the presenter is torn down and refreshLayout and adapter are
        // set to null. onRequestFailed, showSongLists2 and the page visibility callbacks check
        // these for null.
        super.onDestroyView();
        if (presenter != null) {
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
        // Listeners are removed from the adapter before it is dropped, so it keeps no link back to
        // this fragment.
        if (adapter != null) {
            adapter.release();
            adapter.setOnItemClickListener(null);
            itemBindListener = null;
            adapter.setOnPlayClickListener(null);
            itemClickListener = null;
            adapter = null;
        }

        ActivityTracker.release(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[513] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{view, savedInstanceState}, this, 4110).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // Paints the root view with the current skin's deep background color.
        ViewUtils.setBackgroundColors(SkinManager.getInstance().getColor(R.color.deep_background), getRootView());

        TextView textTitle = view.findViewById(R.id.text_title_deep);
        textTitle.setText(KwApp.getInstance().getString(R.string.home_songlist_title));
        LinearLayout smallSearch = view.findViewById(R.id.iv_search_deep);

        smallPlayControl = view.findViewById(R.id.layout_small_playcontrol);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        CommonScrollBar scrollBar = view.findViewById(R.id.scrollBar);

        recyclerView = initRecyclerView(view, R.id.recycle_view);

        final StaggeredGridLayoutManager linearLayoutManager;
        RecyclerView.ItemDecoration itemDecoration;
        // Vertical screens use 3 columns scrolling vertically with half-span spacing and hide the
        // small search. Landscape uses 2 rows scrolling horizontally with top spacing and shows
        // it.
        if (DeviceUtil.isVerticalScreen()) {
            linearLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            itemDecoration = new HalfSpanSpacingDecoration((int) KwApp.getInstance().getResources().getDimension(R.dimen.x20), (int) KwApp.getInstance().getResources().getDimension(R.dimen.y16), true);
            smallSearch.setVisibility(View.GONE);
        } else {
            linearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            itemDecoration = new TopSpacingDecoration(2, (int) getResources().getDimension(R.dimen.x15), true);
            smallSearch.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // The adapter is created before onRecyclerViewReady and setAdapter are called on the grid.
        adapter = new VipSongListAdapter(this);
        onRecyclerViewReady(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && (switches[505] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{recyclerView, newState}, this, 4045).isSupported) {
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);

                // Every scroll state change is reported under VIP_SONGLIST with the raw state
                // value.
                XpmManager.INSTANCE.reportSimple(2, "VIP_SONGLIST", newState);

                // the mini play control is only shown while the list is idle
                if (smallPlayControl != null) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        smallPlayControl.setVisibility(View.VISIBLE);
                    } else {
                        smallPlayControl.setVisibility(View.GONE);
                    }
                }
            }
        });
        // A tap on an item opens its detail page; a tap on its play button goes to onPlayItemClick
        // with the adapter position.
        itemBindListener = (adapter, position) -> onItemClick(adapter, position);
        adapter.setOnItemClickListener(itemBindListener);
        itemClickListener = position -> onPlayItemClick(position);
        adapter.setOnPlayClickListener(itemClickListener);

        // The title bar is set up, with the page's source path, only in landscape.
        if (!DeviceUtil.isVerticalScreen()) {
            initTitleBar(view);
            getTitleBar().setPagePath(getSourceType());
        }

        // Listeners are wired and the indicator started before the first request for page 0, which
        // also asks for ads.
        initRefresh();
        requestData(true);
    }
}
